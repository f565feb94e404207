// Stand-in for React Native's ReactApplication (the RN host can't run here): the application that owns the
// ReactNativeHost the host activities read their packages from.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
