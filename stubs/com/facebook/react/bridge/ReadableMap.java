// Stand-in for React Native's ReadableMap (the RN bridge can't run here): a map of props or event data,
// backed by a plain Java map (JavaOnlyMap).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    HashMap<String, Object> toHashMap();
}
