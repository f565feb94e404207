// Stand-in for React Native's LifecycleEventListener (the RN host can't run here): the host activity's
// resume/pause/destroy, handed on by ReactContext.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
