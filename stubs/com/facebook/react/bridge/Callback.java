// Stand-in for React Native's Callback (the RN bridge can't run here): a JS function handed to a
// @ReactMethod.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
