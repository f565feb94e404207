// Stand-in for React Native's RCTEventEmitter (the RN bridge can't run here): an event a native view sends
// to its JS component. Got from ReactContext.getJSModule; every event sent is kept in SENT_EVENTS so a
// caller or test can read what went to JS.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public interface RCTEventEmitter extends JavaScriptModule {
    /** Every event sent, oldest first. */
    List<Event> SENT_EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    void receiveEvent(int targetTag, String eventName, @Nullable WritableMap event);

    /** One sent event: the view id it came from, its name and its data (may be null). */
    final class Event {
        public final int targetTag;
        public final String eventName;
        public final @Nullable WritableMap event;

        public Event(int targetTag, String eventName, @Nullable WritableMap event) {
            this.targetTag = targetTag;
            this.eventName = eventName;
            this.event = event;
        }

        @Override
        public String toString() {
            return eventName + "@" + targetTag + " " + event;
        }
    }
}
