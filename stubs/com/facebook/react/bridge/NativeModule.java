// Stand-in for React Native's NativeModule (the RN bridge can't run here): a Java module made by a
// ReactPackage, known to JS by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
