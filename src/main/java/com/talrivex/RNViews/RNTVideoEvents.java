package com.talrivex.RNViews;

/**
 * Events the RN video view (RNTVideo / SjTextureView) sends to JS. RNTVideoManager registers each
 * value as a direct event whose registration name is its toString(), so a JS video component
 * listens with the prop of the same name (e.g. onVideoLoadStart).
 */
public enum RNTVideoEvents {
    EVENT_LOAD_START("onVideoLoadStart"),
    EVENT_LOAD("onVideoLoad"),
    EVENT_ERROR("onVideoError"),
    EVENT_PROGRESS("onVideoProgress"),
    EVENT_FULLSCREEN_WILL_PRESENT("onVideoFullscreenPlayerWillPresent"),
    EVENT_FULLSCREEN_DID_PRESENT("onVideoFullscreenPlayerDidPresent"),
    EVENT_FULLSCREEN_WILL_DISMISS("onVideoFullscreenPlayerWillDismiss"),
    EVENT_FULLSCREEN_DID_DISMISS("onVideoFullscreenPlayerDidDismiss");

    private final String mName;

    RNTVideoEvents(final String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
