/*
 * Base TextureView for a React Native video view that turns player milestones into events sent to
 * JavaScript. Each protected method sends a named RNTVideoEvents event through RCTEventEmitter,
 * keyed by this view's id. Timing values are divided by 1000 before sending, and subclasses call
 * these methods as playback changes.
 */
package com.talrivex.RNViews;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public abstract class RNTVideo extends TextureView implements LifecycleEventListener {
    /**
     * Keys used in the progress event's payload.
     */
    public static final String EVENT_PROP_CURRENT_TIME = "currentPosition";
    public static final String EVENT_PROP_PLAYABLE_DURATION = "playableDuration";
    public static final String EVENT_PROP_SEEKABLE_DURATION = "videoDuration";
    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;

    /**
     * Uses the current activity as the view context, which backFullScreenEvent casts to Activity.
     * This is the only constructor that sets the emitter that every event method calls.
     */
    public RNTVideo(ThemedReactContext themedReactContext){
        super(themedReactContext.getCurrentActivity());
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
    }

    public RNTVideo(Context context) {
        super(context);
    }

    public RNTVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RNTVideo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RNTVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void progressChange(int currentPosition, int mVideoBufferedDuration, int mVideoDuration) {
        WritableMap event = Arguments.createMap();
        // Each value is divided by 1000, so 2500 becomes 2.5.
        event.putDouble(RNTVideo.EVENT_PROP_CURRENT_TIME, currentPosition/1000.0);
        event.putDouble(RNTVideo.EVENT_PROP_PLAYABLE_DURATION, mVideoBufferedDuration/1000.0);
        event.putDouble(RNTVideo.EVENT_PROP_SEEKABLE_DURATION, mVideoDuration/1000.0);
        mEventEmitter.receiveEvent(getId(), RNTVideoEvents.EVENT_PROGRESS.toString(), event);
    }


    protected void loadStartEvent() {
        mEventEmitter.receiveEvent(getId(), RNTVideoEvents.EVENT_LOAD_START.toString(), null);
        Log.e("LOADSTARTEVENT", "----开始加载----");
    }

    protected void loadEndEvent() {
        mEventEmitter.receiveEvent(getId(), RNTVideoEvents.EVENT_LOAD.toString(), null);
        Log.e("LOADSTARTEVENT", "----加载完成----");
    }

    protected void fullScreenEvent() {
        // Will-present and did-present are sent back to back, both without a payload.
        mEventEmitter.receiveEvent(getId(), RNTVideoEvents.EVENT_FULLSCREEN_WILL_PRESENT.toString(), null);
        mEventEmitter.receiveEvent(getId(), RNTVideoEvents.EVENT_FULLSCREEN_DID_PRESENT.toString(), null);
    }

    protected void backFullScreenEvent(boolean isPause) {
        ((Activity)getContext()).getWindow();
        WritableMap event = Arguments.createMap();
        // Only the did-dismiss event carries the pause flag; will-dismiss is sent with a null
        // payload.
        event.putBoolean("pause", isPause);
        mEventEmitter.receiveEvent(getId(), RNTVideoEvents.EVENT_FULLSCREEN_WILL_DISMISS.toString(), null);
        mEventEmitter.receiveEvent(getId(), RNTVideoEvents.EVENT_FULLSCREEN_DID_DISMISS.toString(), event);
    }

    protected void errorEvent() {
        mEventEmitter.receiveEvent(getId(), RNTVideoEvents.EVENT_ERROR.toString(), null);
    }
}
