// Stand-in for React Native's ReactContextBaseJavaModule (the RN bridge can't run here): a native module
// built with the host's ReactApplicationContext.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
