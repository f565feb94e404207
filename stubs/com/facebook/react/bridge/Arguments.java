// Stand-in for React Native's Arguments (the real one needs RN's native runtime): createMap() gives a
// plain Java map-backed WritableMap.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }
}
