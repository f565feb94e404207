// Stand-in for Umeng's ShareAction (the Umeng share service and the platforms' apps can't be had here).
// share() sends the media to the chosen platform: the share is kept in SHARED and reported to the listener
// (onStart, then onResult). open() shows the share board, a list of the display platforms; a choice shares.
package com.umeng.socialize;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    /** Every share sent, oldest first: the platform and the media object. */
    public static final List<Object[]> SHARED = new ArrayList<>();

    private final Context context;
    private Object media;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private UMShareListener callback;

    public ShareAction(Context context) {
        this.context = context;
    }

    public ShareAction withMedia(Object media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        SHARED.add(new Object[]{target, media});
        if (callback != null) {
            callback.onStart(target);
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(target));
        }
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> {
            platform = displayList[which];
            share();
        }).show();
    }
}
