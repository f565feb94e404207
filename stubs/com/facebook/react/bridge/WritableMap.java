// Stand-in for React Native's WritableMap (the RN bridge can't run here): event data built by native code,
// backed by a plain Java map (JavaOnlyMap).
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {
    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);
}
