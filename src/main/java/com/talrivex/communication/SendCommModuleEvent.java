package com.talrivex.communication;

import com.facebook.react.bridge.WritableMap;

/**
 * Sends named events from native screens to the JS side, through the device event emitter of
 * CommModule's context.
 */
public class SendCommModuleEvent {

    public static void sendEvent(String eventName) {
        CommModule.emit(eventName, null);
    }

    public static void sendCustomEvent(String eventName, WritableMap params) {
        CommModule.emit(eventName, params);
    }
}
