/*
 * Wraps one Android MediaPlayer behind the BaseMedia methods and passes its callbacks on to an
 * optional SjMediaListener. Command methods call the player inside try blocks and report
 * exceptions to the listener as errors, often with the fixed code 1234, instead of throwing. The
 * Activity given to mSetDataSource is stored in context. Its decor view schedules the
 * updateProgress poll every 500 ms, and mPrepareAsync uses it for the network check. Calls are
 * expected in the order set source, prepare, then start; mReset and mRelease clear the Activity,
 * so mSetDataSource must run again before mPrepareAsync can succeed.
 */
package com.talrivex.view.media.localmedia;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.view.media.BaseMedia;
import com.talrivex.view.media.SjMediaListener;

import java.io.IOException;

public class LocalMediaPlayer extends BaseMedia implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = LocalMediaPlayer.class.getSimpleName();
    /**
     * Created once in the constructor with this object registered for every callback; mRelease
     * releases it and nothing recreates it, so a released instance cannot be used again.
     */
    MediaPlayer mediaPlayer;
    /**
     * May be null; every forwarding site checks it first, so events before mSetSjMediaListener are
     * dropped.
     */
    SjMediaListener mediaListener;
    /**
     * Last value from mSetVolume, starting at full volume 1, kept so unmuting restores it.
     */
    float volume = 1;

    /**
     * Registers this instance as seven MediaPlayer listeners, so all player events are routed
     * through the overrides below.
     */
    public LocalMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    @Override
    public void mSetSjMediaListener(SjMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void mSetDataSource(@NonNull Context context, @NonNull Uri uri) {
        Log.e(TAG, "----mSetDataSource-----");
        // A non-Activity context throws ClassCastException and leaves context null, which later
        // blocks mPrepareAsync and disables progress polling.
        try {
            this.context = (Activity) context;
        } catch (Exception e) {
            this.context = null;
        }
        try {
            mediaPlayer.setDataSource(context, uri);
            Log.e(TAG, "mSetDataSource ok");
        } catch (IOException e) {
            Log.e(TAG, "mSetDataSource异常" + e.getMessage() + ",当前状态:" + getCurState());
            if (mediaListener != null)
                mediaListener.onError(this, 1234, e.getMessage());
        }
    }

    @Override
    public void mPrepareAsync() {
        // A null context, from a non-Activity source or after reset or release, is reported the
        // same way as no network: error -404 and no prepare.
        if (context == null || !InterNetStateUtils.isNetworkConnected(context)) {
            if (mediaListener != null) {
                mediaListener.onError(LocalMediaPlayer.this, -404, "无网络连接");
            }
            return;
        }
        Log.e(TAG, "----mPrepareAsync-----");
        try {
            mediaPlayer.prepareAsync();
            // The base class is updated only after prepareAsync returns without throwing;
            // onLoading is paired with onLoadingEnd in onPrepared.
            super.mPrepareAsync();
            if (mediaListener != null)
                mediaListener.onLoading();
        } catch (Exception e) {
            Log.e(TAG, "mPrepareAsync异常" + e.getMessage() + ",当前状态:" + getCurState());
            if (mediaListener != null)
                mediaListener.onError(LocalMediaPlayer.this, 1234, "mPrepareAsync异常" + e.getMessage());
        }
    }

    @Override
    public boolean mIsPlaying() {
        // Returns false when isPlaying throws, after reporting the error, so callers cannot tell a
        // failure from a paused player.
        boolean isplay = false;
        Log.e(TAG, "----mIsPlaying-----");
        try {
            isplay = mediaPlayer.isPlaying();
        } catch (Exception e) {
            Log.e(TAG, "mIsPlaying异常" + e.getMessage() + ",当前状态:" + getCurState());
            if (mediaListener != null)
                mediaListener.onError(LocalMediaPlayer.this, 1234, "mIsPlaying异常" + e.getMessage());
        }
        return isplay;
    }

    @Override
    public void mReset() {
        Log.e(TAG, "----mReset-----");
        // Loading end is sent first so any spinner from a prepare or seek is cleared even if reset
        // throws.
        if (mediaListener != null)
            mediaListener.onLoadingEnd();
        if (context != null) {
            Log.e(TAG,"Reset暂停获取进度");
            // Removes pending polls, and clearing context stops updateProgress from reposting and
            // makes startProgress a no-op until the next mSetDataSource.
            context.getWindow().getDecorView().removeCallbacks(updateProgress);
            context = null;
        }
        try {
            mediaPlayer.reset();
            if (mediaListener != null)
                mediaListener.onReset();
            // Runs only if reset succeeded; a failure here is logged but not sent to the listener.
            super.mReset();
            Log.e(TAG, "mReset ok");
        } catch (Exception e) {
            Log.e(TAG, "mReset异常" + e.getMessage() + ",当前状态:" + getCurState());
        }
    }

    @Override
    public void mPause() {
        Log.e(TAG, "----mPause-----");
        // The base class is told before the player call, so its state changes even if pause
        // throws.
        super.mPause();
        try {
            mediaPlayer.pause();
            if (mediaListener != null)
                mediaListener.onPause();
        } catch (Exception e) {
            Log.e(TAG, "mPause异常" + e.getMessage() + ",当前状态:" + getCurState());
            if (mediaListener != null)
                mediaListener.onError(LocalMediaPlayer.this, 1234, "mPause异常" + e.getMessage());
        }
    }

    @Override
    public void mStart() {
        Log.e(TAG, "----mStart-----");
        try {
            mediaPlayer.start();
            super.mStart();
            // Restarts the 500 ms poll when an Activity is held; without one, no progress is
            // reported.
            startProgress();
            if (mediaListener != null)
                mediaListener.onStart();
        } catch (Exception e) {
            Log.e(TAG, "mStart异常" + e.getMessage() + ",当前状态:" + getCurState());
            if (mediaListener != null)
                mediaListener.onError(LocalMediaPlayer.this, 1234, "mStart异常" + e.getMessage());
        }
    }

    @Override
    public void mSeekTo(int msec) {
        Log.e(TAG, "----mSeekTo-----");
        try {
            // Seeking finishes asynchronously; this onLoading is matched by onLoadingEnd in
            // onSeekComplete.
            mediaPlayer.seekTo(msec);
            if (mediaListener != null)
                mediaListener.onLoading();
        } catch (Exception e) {
            Log.e(TAG, "mSeekTo异常" + e.getMessage() + ",当前状态:" + getCurState());
            if (mediaListener != null)
                mediaListener.onError(LocalMediaPlayer.this, 1234, "mSeekTo异常" + e.getMessage());
        }
    }

    @Override
    public void mSetLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void mSetIsMuted(boolean isMuted) {
        // Muting writes zero to the player but keeps volume, so setting 0.5, muting, then unmuting
        // plays at 0.5 again.
        if (isMuted) {
            mediaPlayer.setVolume(0, 0);
        } else {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void mSetVolume(float volume) {
        // Applies to both channels at once; calling this while muted makes the player audible
        // again.
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    @Override
    public void mSetSurface(Surface surface) {
        Log.e(TAG, "----mSetSurface-----");
        mediaPlayer.setSurface(surface);
    }

    @Override
    public int mGetCurrentPosition() {
        Log.e(TAG, "----mGetCurrentPosition-----");
        int po = 0;
        try {
            // Returns 0 when the player throws, which looks the same as the start of the track.
            po = mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
        }
        return po;
    }

    @Override
    public int mGetDuration() {
        Log.e(TAG, "----mGetDuration-----");
        int dur = 0;
        try {
            // Returns 0 when the player throws.
            dur = mediaPlayer.getDuration();
        } catch (Exception e) {
        }
        return dur;
    }

    @Override
    public void mStop() {
        Log.e(TAG, "----mStop-----");
        try {
            // Failures are dropped silently: no log, listener call or base state change.
            mediaPlayer.stop();
        } catch (Exception e) {
        }
    }

    @Override
    public void mRelease() {
        super.mRelease();
        Log.e(TAG, "----mRelease-----");
        // Clearing context here means a poll that is already queued will not repost after the
        // player is released.
        context = null;
        mediaPlayer.release();
    }

    @Override
    public void mOnHostResume() {
        super.mOnHostResume();
        if (mediaListener != null)
            mediaListener.onHostResume();

    }

    @Override
    public void mOnHostPause() {
        super.mOnHostPause();
        if (mediaListener != null)
            mediaListener.onHostPause();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.e(TAG, "----onBufferingUpdate-----");
        // Saved so updateProgress can report the latest buffer percent together with position.
        buffer = percent;
        if (mediaListener != null)
            mediaListener.onBufferingUpdate(LocalMediaPlayer.this, percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e(TAG, "----onCompletion-----");
        if (mediaListener != null)
            mediaListener.onCompletion(LocalMediaPlayer.this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "----onError-----" + what);
        // Codes -110 and -38 are marked handled without telling the listener or stopping the poll.
        // Other codes stop polling, and the listener's return value tells MediaPlayer whether to
        // go on and call onCompletion.
        switch (what) {
            case -110:
            case -38:
                return true;
            default:
                if (mediaListener != null){
                    Log.e(TAG,"Error暂停获取进度");
                    if (context != null)
                        context.getWindow().getDecorView().removeCallbacks(updateProgress);
                    return mediaListener.onError(LocalMediaPlayer.this, what, "mediaError");
                }
        }
        // Reached with no listener, so the error counts as handled and onCompletion is not
        // triggered.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "----onInfo-----");
        // Without a listener the info event counts as handled.
        if (mediaListener != null)
            return mediaListener.onInfo(LocalMediaPlayer.this, what, extra);
        else
            return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e(TAG, "----onPrepared-----");
        if (mediaListener != null) {
            mediaListener.onPrepared(LocalMediaPlayer.this);
            mediaListener.onLoadingEnd();
            // Progress polling starts at prepare time, before mStart, but only when a listener is
            // set.
            startProgress();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.e(TAG, "----onSeekComplete-----");
        if (mediaListener != null) {
            // The seek's onLoading from mSeekTo is ended here.
            mediaListener.onSeekComplete(LocalMediaPlayer.this);
            mediaListener.onLoadingEnd();
        }

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mediaListener != null)
            mediaListener.onVideoSizeChanged(LocalMediaPlayer.this, width, height);
    }

    /**
     * Reports position, buffer and duration every 500 ms. It stops in STATE_IDLE, on any player
     * exception, with no context, or at the end of a non-looping track. For example, position 3000
     * of total 3000 without looping does not repost.
     */
    private Runnable updateProgress = new Runnable() {
        public void run() {
            // Returns without reposting, which ends the poll loop.
            if (getCurState() == STATE_IDLE) {
                Log.e(TAG,"idle终止获取进度");
            }else{
                Log.e(TAG,"当前状态"+getCurState());
                int position = 0;
                int total = 0;
                // A throwing player ends the loop without reporting progress.
                try {
                    position = mediaPlayer.getCurrentPosition();
                    total = mediaPlayer.getDuration();
                } catch (Exception e) {
                    Log.e(TAG,"----获取进度异常-----");
                    return;
                }
                // The report is sent before the repost check, so the final tick where position
                // equals total still reaches the listener once.
                if (mediaListener != null)
                    mediaListener.onProgress(position, buffer, total);
                if (context != null)
                    if (position < total || mediaPlayer.isLooping())
                        context.getWindow().getDecorView().postDelayed(this, 500);
            }
        }
    };
    /**
     * Last percent from onBufferingUpdate; 0 until the first update arrives.
     */
    int buffer;
    /**
     * Activity whose decor view runs updateProgress; null for a non-Activity source and after
     * mReset or mRelease.
     */
    Activity context;

    /**
     * Removing first keeps one poll loop even when onPrepared and mStart both call this, rather
     * than two loops ticking each 500 ms.
     */
    public void startProgress() {
        if (context != null) {
            context.getWindow().getDecorView().removeCallbacks(updateProgress);
            context.getWindow().getDecorView().postDelayed(updateProgress, 500);
        }
    }
}
