// Stand-in for React Native's ReactConstants (the RN bridge can't run here): the log tag.
package com.facebook.react.common;

public class ReactConstants {
    public static final String TAG = "ReactNative";
}
