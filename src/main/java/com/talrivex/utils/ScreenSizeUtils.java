/*
 * Snapshots the display width and height in pixels once, when the instance is built; the getters
 * return those saved values, which do not change after a rotation.
 */
package com.talrivex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, read when getInstance is called.
 */
public class ScreenSizeUtils {

    private final int screenWidth;
    private final int screenHeight;

    private ScreenSizeUtils(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * Builds a new instance on each call, so each call rereads the current metrics.
     */
    public static ScreenSizeUtils getInstance(Context context) {
        return new ScreenSizeUtils(context);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
