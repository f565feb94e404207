// Stand-in for React Native's ReactContext (the RN bridge can't run here): a ContextWrapper that knows the
// host activity, hands the host's resume/pause/destroy to LifecycleEventListeners and the results it gets
// to ActivityEventListeners, and gives out the two
// JS modules the project sends events through. Those record every event in their SENT_EVENTS lists
// (RCTEventEmitter.SENT_EVENTS, DeviceEventManagerModule.RCTDeviceEventEmitter.SENT_EVENTS) instead of
// reaching JS.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.annotation.Nullable;

public class ReactContext extends ContextWrapper {
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    private @Nullable WeakReference<Activity> mCurrentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == RCTEventEmitter.class) {
            return jsInterface.cast(new RCTEventEmitter() {
                @Override
                public void receiveEvent(int targetTag, String eventName, @Nullable WritableMap event) {
                    SENT_EVENTS.add(new RCTEventEmitter.Event(targetTag, eventName, event));
                }
            });
        }
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return jsInterface.cast(new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, @Nullable Object data) {
                    SENT_EVENTS.add(new DeviceEventManagerModule.RCTDeviceEventEmitter.Event(eventName, data));
                }
            });
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName() + " in the React Native stand-in");
    }

    public @Nullable Activity getCurrentActivity() {
        return mCurrentActivity == null ? null : mCurrentActivity.get();
    }

    void setCurrentActivity(@Nullable Activity activity) {
        mCurrentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.add(listener);
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        mLifecycleEventListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    /** Called by the host activity when a result comes back to it. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** Called by the host activity when it resumes. */
    public void onHostResume(@Nullable Activity activity) {
        setCurrentActivity(activity);
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    /** Called by the host activity when it pauses. */
    public void onHostPause() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    /** Called by the host activity when it is destroyed. */
    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        setCurrentActivity(null);
    }
}
