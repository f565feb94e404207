package com.talrivex.utils;

/**
 * Guards against repeated taps.
 */
public class NotclickUtils {

    private static final long INTERVAL = 1000;
    private static long lastClickTime;
    private static int lastId = 0;

    /**
     * True when the same id was clicked less than a second ago; such a click should be ignored.
     * A click on another id always passes.
     */
    public static synchronized boolean isFastDoubleClick(int id) {
        long now = System.currentTimeMillis();
        boolean fast = id == lastId && now - lastClickTime < INTERVAL;
        if (!fast) {
            lastId = id;
            lastClickTime = now;
        }
        return fast;
    }
}
