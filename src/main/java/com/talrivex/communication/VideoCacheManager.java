package com.talrivex.communication;

import android.app.Activity;

/**
 * Gives the URL a video view plays. A caching proxy would hand back a local proxy URL here; no
 * cache proxy library is part of this build, so the source URL is returned unchanged and the
 * player streams it directly.
 */
public class VideoCacheManager {
    private static VideoCacheManager instance;

    public static synchronized VideoCacheManager getCacheManager() {
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }

    public String getSettingCacheProxyUrl(Activity activity, String url) {
        return url;
    }
}
