package com.talrivex.view.media;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The video surface of MediaView and NewMediaView. It plays through the one BaseMedia
 * (LocalMediaPlayer on android.media.MediaPlayer) that its MediaHolder shares between all the
 * views of a screen: start() takes the player over (the holder resets it, which tells the view that
 * had it to reset its controls), gives it this view's source, surface, loop and mute settings and
 * prepares it; playback starts once prepared. The player's callbacks reach this view's
 * SjMediaListener and, in full screen, the FullScreenFrameLayout that this view puts over the
 * activity's content. The media calls act only while this view owns the player; otherwise the view
 * reports the idle state and position 0.
 */
public class SjntTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = SjntTextureView.class.getSimpleName();
    private static final AtomicInteger IDS = new AtomicInteger();

    /** the full-screen layout while (and after) this view was shown full screen */
    public FullScreenFrameLayout fulLayout;
    public boolean isFullScreen = false;
    /** this view's position in the window, saved when going full screen for the animations */
    public int[] loaction = new int[2];
    public String mTitle = "";

    private final String userId = "SjntTextureView-" + IDS.incrementAndGet();
    private MediaHolder holder;
    private BaseMedia media;
    private SjMediaListener mediaListener;
    private String mUrl;
    private Surface curSurface;
    private boolean repeat = false;
    private boolean muted = false;
    /** cleared by a pause while the player is still loading, so it does not start once ready */
    private boolean playWhenReady = true;
    /** a seek asked for while the player was loading, applied once it is ready (-1: none) */
    private int pendingSeek = -1;
    private int mVideoWidth, mVideoHeight;

    public SjntTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setHolder(MediaHolder holder) {
        this.holder = holder;
    }

    public void setMediaListener(SjMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Sets the video URL and the title shown in full screen. A different URL stops what this
     * view was playing.
     */
    public void setSrc(String url, String title) {
        boolean changed = mUrl == null ? url != null : !mUrl.equals(url);
        if (changed && owns()) {
            media.mReset();
        }
        mUrl = url;
        mTitle = title;
    }

    /**
     * Plays this view's source: resumes it when paused here, restarts it when it had ended, and
     * otherwise takes the holder's player and prepares it (playback starts when prepared).
     */
    public void start() {
        playWhenReady = true;
        if (owns()) {
            int state = media.getCurState();
            if (state == BaseMedia.STATE_PLAYING || state == BaseMedia.STATE_LOADING) {
                return;
            }
            if (state == BaseMedia.STATE_PAUSED) {
                media.mStart();
                return;
            }
            if (state == BaseMedia.STATE_PLAYBACK_COMPLETED) {
                restart();
                return;
            }
        }
        prepare();
    }

    private void prepare() {
        if (holder == null) {
            holder = new MediaHolder();
        }
        BaseMedia single = holder.getSingle();
        media = single;
        single.setUser(userId);
        single.mSetSjMediaListener(relay);
        holder.setSjntTextureView(this);
        pendingSeek = -1;
        if (mUrl == null || mUrl.length() == 0) {
            single.setCurState(BaseMedia.STATE_ERROR);
            relay.onError(single, 1234, "no video source");
            return;
        }
        try {
            single.mSetDataSource(getContext(), Uri.parse(mUrl));
            if (single.getCurState() == BaseMedia.STATE_ERROR) {
                // The player already reported the failure through relay.onError.
                return;
            }
            single.mSetLooping(repeat);
            single.mSetIsMuted(muted);
            if (curSurface != null && !isFullScreen) {
                single.mSetSurface(curSurface);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "setDataSource failed: " + e.getMessage());
            single.setCurState(BaseMedia.STATE_ERROR);
            relay.onError(single, 1234, e.getMessage());
            return;
        }
        single.mPrepareAsync();
    }

    private void restart() {
        media.mSeekTo(0);
        media.mStart();
        if (media instanceof com.talrivex.view.media.localmedia.LocalMediaPlayer) {
            // Progress polling stopped at the end of the track.
            ((com.talrivex.view.media.localmedia.LocalMediaPlayer) media).startProgress();
        }
    }

    /**
     * Plays: resumes when paused or ended, or starts from scratch when this view is not playing.
     */
    public void mediaStart() {
        start();
    }

    /**
     * Pauses playback; while still loading, playback will not start when ready.
     */
    public void mediaPause() {
        if (!owns()) {
            return;
        }
        int state = media.getCurState();
        if (state == BaseMedia.STATE_PLAYING) {
            media.mPause();
        } else if (state == BaseMedia.STATE_LOADING) {
            playWhenReady = false;
        }
    }

    /**
     * Play/pause button: pauses when playing, plays otherwise (nothing while loading).
     */
    public void togglePlay() {
        if (owns()) {
            int state = media.getCurState();
            if (state == BaseMedia.STATE_PLAYING) {
                media.mPause();
                return;
            }
            if (state == BaseMedia.STATE_LOADING) {
                return;
            }
        }
        start();
    }

    /**
     * Stops and resets the player (the listener gets onReset); leaves full screen first.
     */
    public void stop() {
        if (isFullScreen) {
            backFullScreen();
        }
        if (owns()) {
            media.mReset();
        }
    }

    public int getMediaState() {
        return owns() ? media.getCurState() : BaseMedia.STATE_IDLE;
    }

    public void setMediaState(int state) {
        if (owns()) {
            media.setCurState(state);
        }
    }

    /**
     * Current playback position in ms, 0 when this view is not playing.
     */
    public int getMediaPostion() {
        return owns() ? media.mGetCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return owns() && media.getCurState() == BaseMedia.STATE_PLAYING && media.mIsPlaying();
    }

    /**
     * Seeks to a position in ms; asked for while loading, it is applied once prepared.
     */
    public void setSeek(float currentTime) {
        if (!owns()) {
            return;
        }
        int msec = Math.max(0, (int) currentTime);
        switch (media.getCurState()) {
            case BaseMedia.STATE_PLAYING:
            case BaseMedia.STATE_PAUSED:
            case BaseMedia.STATE_PLAYBACK_COMPLETED:
                media.mSeekTo(msec);
                break;
            case BaseMedia.STATE_LOADING:
                pendingSeek = msec;
                break;
            default:
                break;
        }
    }

    /**
     * Seeks back to a saved position (NewMediaView does it when the player is prepared); a
     * position of 0 or less leaves playback where it is.
     */
    public void setSeeknew(float currentTime) {
        if (currentTime > 0) {
            setSeek(currentTime);
        }
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
        if (owns()) {
            media.mSetLooping(repeat);
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (owns()) {
            media.mSetIsMuted(muted);
        }
    }

    /**
     * Draws the video on another surface (the full-screen layout's).
     */
    public void setSurface(Surface surface) {
        if (owns()) {
            media.mSetSurface(surface);
        }
    }

    /**
     * The host activity paused: the player pauses and remembers to resume.
     */
    public void hostPause() {
        if (owns()) {
            media.mOnHostPause();
        }
    }

    public void hostResume() {
        if (owns()) {
            media.mOnHostResume();
        }
    }

    /**
     * Shows the video full screen: a FullScreenFrameLayout over the activity's content that
     * draws the same player on its own surface, window in full-screen mode.
     */
    public void fullScreen() {
        if (isFullScreen || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        isFullScreen = true;
        getLocationInWindow(loaction);
        if (holder != null) {
            holder.setSjntTextureView(this);
        }
        fulLayout = new FullScreenFrameLayout(activity);
        content.addView(fulLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // initState leaves full screen again at once when nothing is loading, playing or paused.
        fulLayout.initState(this);
        if (isFullScreen) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                fulLayout.setVideoSize(mVideoWidth, mVideoHeight);
            }
            setHidden(true);
        }
    }

    /**
     * Leaves full screen: removes the layout, gives the player back this view's surface and
     * shrinks the picture back into place.
     */
    public void backFullScreen() {
        if (!isFullScreen) {
            return;
        }
        isFullScreen = false;
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (owns()) {
            // Handed back before the full-screen surface is released with its view.
            media.mSetSurface(curSurface);
        }
        if (fulLayout != null && fulLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) fulLayout.getParent()).removeView(fulLayout);
        }
        if (owns()) {
            if (media.getCurState() == BaseMedia.STATE_PAUSED) {
                // Redraws the paused frame on this surface.
                media.mSeekTo(media.mGetCurrentPosition());
            }
        }
        int sjtW = getWidth();
        int sjtH = getHeight();
        if (fulLayout != null && fulLayout.mScreenWidth > 0 && sjtW > 0) {
            float scale = fulLayout.mScreenWidth * 1.0f / sjtW;
            int moveX = fulLayout.mScreenWidth / 2 - (loaction[0] + sjtW / 2);
            int moveY = fulLayout.mScreenHeight / 2 - (loaction[1] + sjtH / 2);
            ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", scale, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", scale, 1f),
                    PropertyValuesHolder.ofFloat("translationX", moveX, 0f),
                    PropertyValuesHolder.ofFloat("translationY", moveY, 0f)).setDuration(300).start();
        }
        setHidden(false);
    }

    private void setHidden(boolean hidden) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        if (hidden) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * True while the holder's player is the one this view started and it is not released.
     */
    private boolean owns() {
        return media != null && media.isUser(userId) && media.getCurState() != BaseMedia.STATE_RELEASED;
    }

    // ---- surface ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        curSurface = new Surface(surfaceTexture);
        if (owns() && !isFullScreen) {
            media.mSetSurface(curSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTextureViewSizeCenter();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (owns() && !isFullScreen) {
            media.mSetSurface(null);
        }
        if (curSurface != null) {
            curSurface.release();
        }
        curSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextureViewSizeCenter();
    }

    /**
     * Fits the video into the view keeping its aspect ratio, centred.
     */
    private void updateTextureViewSizeCenter() {
        int w = getWidth();
        int h = getHeight();
        if (mVideoWidth <= 0 || mVideoHeight <= 0 || w <= 0 || h <= 0) {
            return;
        }
        float scale = Math.min(w / (float) mVideoWidth, h / (float) mVideoHeight);
        Matrix matrix = new Matrix();
        // The texture stretches the frame to the view; undo that, then scale to fit and centre.
        matrix.preTranslate((w - mVideoWidth) / 2f, (h - mVideoHeight) / 2f);
        matrix.preScale(mVideoWidth / (float) w, mVideoHeight / (float) h);
        matrix.postScale(scale, scale, w / 2f, h / 2f);
        setTransform(matrix);
        invalidate();
    }

    // ---- player callbacks: to the listener, and to the full-screen layout while it shows ----

    private boolean showingFull() {
        return isFullScreen && fulLayout != null;
    }

    private final SjMediaListener relay = new SjMediaListener() {
        @Override
        public void onPrepared(BaseMedia mp) {
            if (mediaListener != null) {
                mediaListener.onPrepared(mp);
            }
            if (showingFull()) {
                fulLayout.onPrepared(mp);
            }
            if (pendingSeek >= 0) {
                mp.mSeekTo(pendingSeek);
                pendingSeek = -1;
            }
            if (playWhenReady) {
                mp.mStart();
            } else {
                mp.setCurState(BaseMedia.STATE_PAUSED);
                onPause();
            }
        }

        @Override
        public void onSeekComplete(BaseMedia mp) {
            if (mediaListener != null) {
                mediaListener.onSeekComplete(mp);
            }
        }

        @Override
        public void onBufferingUpdate(BaseMedia mp, int under) {
            if (mediaListener != null) {
                mediaListener.onBufferingUpdate(mp, under);
            }
        }

        @Override
        public void onCompletion(BaseMedia mp) {
            if (!repeat) {
                mp.setCurState(BaseMedia.STATE_PLAYBACK_COMPLETED);
            }
            if (mediaListener != null) {
                mediaListener.onCompletion(mp);
            }
            if (!repeat && showingFull()) {
                fulLayout.onPause();
            }
        }

        @Override
        public void onVideoSizeChanged(BaseMedia mp, int w, int h) {
            mVideoWidth = w;
            mVideoHeight = h;
            updateTextureViewSizeCenter();
            if (showingFull() && w > 0 && h > 0) {
                fulLayout.setVideoSize(w, h);
            }
            if (mediaListener != null) {
                mediaListener.onVideoSizeChanged(mp, w, h);
            }
        }

        @Override
        public boolean onError(BaseMedia mp, int what, String extra) {
            Log.e(TAG, "media error " + what + ": " + extra);
            mp.setCurState(BaseMedia.STATE_ERROR);
            boolean handled = true;
            if (mediaListener != null) {
                handled = mediaListener.onError(mp, what, extra);
            }
            if (showingFull()) {
                fulLayout.onError(mp, what, extra);
            }
            return handled;
        }

        @Override
        public boolean onInfo(BaseMedia mp, int what, int extra) {
            return mediaListener != null && mediaListener.onInfo(mp, what, extra);
        }

        @Override
        public void onPause() {
            if (mediaListener != null) {
                mediaListener.onPause();
            }
            if (showingFull()) {
                fulLayout.onPause();
            }
        }

        @Override
        public void onStart() {
            if (mediaListener != null) {
                mediaListener.onStart();
            }
            if (showingFull()) {
                fulLayout.onStart();
            }
        }

        @Override
        public void onHostPause() {
            if (mediaListener != null) {
                mediaListener.onHostPause();
            }
        }

        @Override
        public void onHostResume() {
            if (mediaListener != null) {
                mediaListener.onHostResume();
            }
            if (showingFull()) {
                fulLayout.showController();
            }
        }

        @Override
        public void onProgress(int progress, int secProgress, int max) {
            if (mediaListener != null) {
                mediaListener.onProgress(progress, secProgress, max);
            }
            if (showingFull()) {
                fulLayout.onProgress(progress, secProgress, max);
            }
        }

        @Override
        public void onLoading() {
            if (mediaListener != null) {
                mediaListener.onLoading();
            }
            if (showingFull()) {
                fulLayout.onLoading();
            }
        }

        @Override
        public void onLoadingEnd() {
            if (mediaListener != null) {
                mediaListener.onLoadingEnd();
            }
            if (showingFull()) {
                fulLayout.onLoadingEnd();
            }
        }

        @Override
        public void onReset() {
            if (mediaListener != null) {
                mediaListener.onReset();
            }
            if (showingFull()) {
                fulLayout.onReset();
            }
        }
    };
}
