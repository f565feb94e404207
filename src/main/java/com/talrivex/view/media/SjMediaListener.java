/*
 * Declares the callbacks NewMediaView implements: events carrying a BaseMedia, argument-free
 * pause, start, host, loading and reset notices, and progress ticks given as three integers.
 */
package com.talrivex.view.media;

public interface SjMediaListener {
    void onPrepared(BaseMedia mp);

    void onSeekComplete(BaseMedia mp);

    void onBufferingUpdate(BaseMedia mp, int under);

    void onCompletion(BaseMedia mp);

    void onVideoSizeChanged(BaseMedia mp, int w, int h);

    boolean onError(BaseMedia mp, int what, String extra);

    boolean onInfo(BaseMedia mp, int what, int extra);

    void onPause();

    void onStart();

    void onHostPause();

    void onHostResume();

    void onProgress(int progress, int secProgress, int max);

    void onLoading();

    void onLoadingEnd();

    void onReset();
}
