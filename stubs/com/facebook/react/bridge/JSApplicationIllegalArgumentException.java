// Stand-in for React Native's JSApplicationIllegalArgumentException (the RN bridge can't run here): a bad
// value sent from JS.
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends RuntimeException {
    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
