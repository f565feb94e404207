/*
 * startListen registers one ContentObserver on internal and one on external image content, both
 * delivering on the main looper. Each change queries the newest image by DATE_ADDED. That image
 * must be added since the listen start, be at most 10 seconds old, have a path containing a
 * screenshot keyword and not be reported before. When it passes, its path is posted to the
 * listener. stopListen unregisters both observers and resets the start time and the reported list,
 * so a later startListen begins afresh.
 */
package com.talrivex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches the media store while listening and reports each new screenshot (an image added after
 * startListen, taken within the last 10 seconds, whose path names it a screenshot) to the
 * listener on the main thread.
 */
public class ScreenShotListenManager {

    private static final String TAG = "ScreenShotListen";

    /**
     * Matched as substrings of the lowercased path, so any folder or file name containing one of
     * these counts.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏", "截图"
    };

    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };

    /** How recent (ms) an image must be to count as just taken. */
    private static final long MAX_AGE = 10 * 1000;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Paths already handed to the listener since startListen, so repeated change notifications for
     * the same newest image report it once.
     */
    private final List<String> reported = new ArrayList<>();
    private OnScreenShotListener listener;
    /**
     * 0 while not listening; handleMediaRowData drops every row while it is 0.
     */
    private long startTime;
    private MediaObserver internalObserver;
    private MediaObserver externalObserver;

    private ScreenShotListenManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        this.context = context;
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // A non-null internalObserver means listening is already on, so a second call keeps the
        // original start time and reported paths.
        if (internalObserver != null) {
            return;
        }
        startTime = System.currentTimeMillis();
        reported.clear();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentResolver resolver = context.getContentResolver();
        // notifyForDescendants is true so changes to single image rows under each URI also reach
        // onChange.
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        ContentResolver resolver = context.getContentResolver();
        if (internalObserver != null) {
            resolver.unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            resolver.unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
        startTime = 0;
        reported.clear();
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorting descending and reading only the first row means only the newest image is
            // checked; another image added in the same burst is not looked at.
            cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // DATE_ADDED is in seconds.
            long added = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
            handleMediaRowData(path, added);
        } catch (Exception e) {
            Log.e(TAG, "cannot read the media store", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(final String path, long addedTime) {
        if (path == null || startTime == 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // DATE_ADDED has whole seconds, so one second of slack before startTime.
        if (addedTime < startTime - 1000 || now - addedTime > MAX_AGE) {
            return;
        }
        if (!isScreenShotPath(path) || reported.contains(path)) {
            return;
        }
        reported.add(path);
        // Copied to a final local so the posted Runnable calls the listener that was set when the
        // screenshot was detected, even if it changes before the post runs.
        final OnScreenShotListener l = listener;
        if (l != null) {
            // Posting keeps onShot on the main thread; the observers already run there, since
            // uiHandler is their handler.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    l.onShot(path);
                }
            });
        }
    }

    private static boolean isScreenShotPath(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            // Giving uiHandler to ContentObserver makes onChange run on the main looper.
            super(uiHandler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(contentUri);
        }
    }
}
