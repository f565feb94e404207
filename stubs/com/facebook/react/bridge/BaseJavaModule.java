// Stand-in for React Native's BaseJavaModule (the RN bridge can't run here): base of the Java native modules.
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {
}
