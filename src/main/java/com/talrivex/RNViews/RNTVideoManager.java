/*
 * Exposes SjTextureView to React Native under the name RNTWMVideo and turns each JS prop into a
 * call on the view. Every RNTVideoEvents value is exported as a direct event whose registration
 * name is its own string, the same name RNTVideo uses when it emits. Source URIs go through
 * VideoCacheManager's proxy before they reach the view, and dropping a view releases its player
 * resources.
 */
package com.talrivex.RNViews;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talrivex.communication.VideoCacheManager;

import java.util.Map;

import javax.annotation.Nullable;

public class RNTVideoManager extends SimpleViewManager<SjTextureView> {
    public static final String REACT_CLASS = "RNTWMVideo";
    public static final String PROP_SRC_URI = "uri";
    public static final String PROP_SRC_TITLE = "title";

    /**
     * Context of the most recently created view; it is shared by all instances and used by setSrc
     * to reach the current activity.
     */
    public ThemedReactContext mContext;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected SjTextureView createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        SjTextureView rntVideo = new SjTextureView(mContext);
        return rntVideo;
    }

    @Nullable
    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (RNTVideoEvents v: RNTVideoEvents.values()) {
            // The registration name is the handler prop name on the JS side, and here it equals
            // the event name itself.
            builder.put(v.toString(), MapBuilder.of("registrationName", v.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "src")
    public void setSrc(SjTextureView video, @Nullable ReadableMap src) {
        // A null map leaves the current source unchanged.
        if (src == null) {
            return;
        }
        String uriString = src.getString(PROP_SRC_URI);
        // The raw uri is swapped for a proxy URL from VideoCacheManager, and the view receives
        // that URL together with the title.
        String proxyUrl = VideoCacheManager.getCacheManager().getSettingCacheProxyUrl(mContext.getCurrentActivity(), uriString);
        video.setSrc(proxyUrl, src.getString(PROP_SRC_TITLE));
    }

    @ReactProp(defaultBoolean = false, name = "pause")
    public void setPause(SjTextureView video, boolean pause) {
        // A false value maps to start, so clearing pause resumes playback.
        if(pause) {
            video.pause();
        } else {
            video.start();
        }
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(SjTextureView video, final String resizeMode) {
        // A null mode keeps whatever resize mode the view already has.
        if (resizeMode == null) {
            return;
        }
        video.setResizeMode(resizeMode);
    }

    @ReactProp(defaultBoolean = false, name = "repeat")
    public void setRepeat(SjTextureView video, boolean repeat) {
        video.setRepeat(repeat);
    }

    @ReactProp(defaultBoolean = false, name = "muted")
    public void setMuted(SjTextureView video, final boolean muted) {
        video.setMuted(muted);
    }

    @ReactProp(defaultFloat = 1, name = "volume")
    public void setVolume(SjTextureView video, final float volume) {
        video.setVolume(volume);
    }

    @ReactProp(defaultBoolean = true, name = "controls")
    public void setControls(SjTextureView video, final boolean controls) {

    }

    @ReactProp(defaultFloat = 1, name = "rate")
    public void setRate(SjTextureView video, final float rate) {

    }

    //设置进度
    @ReactProp(defaultFloat = 0, name = "currentTime")
    public void setSeek(SjTextureView video, final float currentTime) {
        video.setSeek(currentTime);
    }

    @ReactProp(defaultBoolean = false, name = "fullscreen")
    public void setFullscreen(SjTextureView video, final boolean fullscreen) {
        // True enters full screen and false returns to the inline view, so each prop update drives
        // one transition.
        if(fullscreen) {
            video.fullScreen();
        } else {
            video.backFullScreen();
        }
    }

    @Override
    public void onDropViewInstance(SjTextureView view) {
        // The base cleanup runs first, and then the view's player resources are released.
        super.onDropViewInstance(view);
        view.cleanupMediaPlayerResources();
    }
}
