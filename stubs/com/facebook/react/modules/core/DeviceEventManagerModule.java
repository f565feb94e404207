// Stand-in for React Native's DeviceEventManagerModule (the RN bridge can't run here): holds the device
// event emitter interface. Its emitter comes from ReactContext.getJSModule and keeps every event sent in
// RCTDeviceEventEmitter.SENT_EVENTS so a caller or test can read what went to JS.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        /** Every event emitted, oldest first. */
        List<Event> SENT_EVENTS = Collections.synchronizedList(new ArrayList<Event>());

        void emit(String eventName, @Nullable Object data);

        /** One emitted event: its name and its data (may be null). */
        final class Event {
            public final String eventName;
            public final @Nullable Object data;

            public Event(String eventName, @Nullable Object data) {
                this.eventName = eventName;
                this.data = data;
            }

            @Override
            public String toString() {
                return eventName + " " + data;
            }
        }
    }
}
