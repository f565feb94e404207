// Stand-in for React Native's Promise (the RN bridge can't run here): the answer a @ReactMethod hands back
// to the JS promise that called it.
package com.facebook.react.bridge;

import javax.annotation.Nullable;

public interface Promise {
    void resolve(@Nullable Object value);

    void reject(String code, String message);
}
