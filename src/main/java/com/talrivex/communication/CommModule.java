package com.talrivex.communication;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * The app's native module for the RN UI. It keeps the ReactApplicationContext it was created with,
 * so native screens can tell the JS side what happened through device events (the static calls
 * below, and SendCommModuleEvent).
 */
public class CommModule extends ReactContextBaseJavaModule {
    public static final String NAME = "CommModule";

    /** The IH data area changed: {type} 1 = the data screen was left, 2 = replies were read. */
    public static final String EVENT_IH_DATA = "LBIHDataNotification";
    /** The "my questions" screen was left; the JS side refreshes its question state. */
    public static final String EVENT_MY_QUESTION = "LBMyQuestionNotification";
    /** A push notification arrived while the app is running. */
    public static final String EVENT_PUSH_RECEIVED = "LBReceivePushNotification";
    /** A customer-service (Udesk) message arrived: {content, time}. */
    public static final String EVENT_UDESK_MESSAGE = "LBUdeskMessageNotification";

    private static ReactApplicationContext mContext;

    public CommModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Emits an event through the device event emitter. Without an RN host (e.g. a push while only
     * native screens run) there is nobody to tell, and nothing is sent.
     */
    static void emit(String eventName, Object data) {
        ReactApplicationContext context = mContext;
        if (context == null) {
            return;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
    }

    public static void IHdate(int type) {
        WritableMap map = Arguments.createMap();
        map.putInt("type", type);
        emit(EVENT_IH_DATA, map);
    }

    public static void myquest() {
        emit(EVENT_MY_QUESTION, null);
    }

    public static void commend() {
        emit(EVENT_PUSH_RECEIVED, null);
    }

    public static void setrnview(String content, long time) {
        WritableMap map = Arguments.createMap();
        map.putString("content", content);
        map.putDouble("time", time);
        emit(EVENT_UDESK_MESSAGE, map);
    }
}
