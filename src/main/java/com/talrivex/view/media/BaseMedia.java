/*
 * Base class for media players that tracks playback state in one int field and leaves the real
 * player operations to subclasses. The concrete m-prefixed lifecycle methods only change that
 * state. mTogglePlay and the host pause/resume pair choose among them based on the current state.
 * hostPlaying carries the "was playing" fact from a host pause to the next resume. A user string
 * tags the instance so callers can check which user it belongs to.
 */
package com.talrivex.view.media;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Surface;

/**
 * 描述：基本的media类
 */

public abstract  class BaseMedia {

    /**
     * The constants run from 0 to 6 in order, which is the range setCurState accepts.
     */
    public static final int STATE_ERROR = 0;
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_RELEASED = 6;

    /**
     * 全局的播放器状态
     * */
    private int curState = STATE_IDLE;
    /**
     * 记录宿主暂停时播放器是否正在播放
     * */
    private boolean hostPlaying = false;


    public abstract void mSetSurface(Surface surface);

    public abstract void mSetIsMuted(boolean isMuted);

    public abstract void mSetVolume(float leftVolume);

    public abstract void mSetLooping(boolean looping);

    public abstract void mSetDataSource(@NonNull Context context, @NonNull Uri uri);

    public abstract void mSeekTo(int time);

    /**
     * 进入加载状态
     */
    public void mPrepareAsync() {
        curState = STATE_LOADING;
    }

    /**
     * 重置状态
     */
    public void mReset() {
        // Clearing hostPlaying keeps a later host resume from restarting a player that was reset.
        hostPlaying = false;
        curState = STATE_IDLE;
    }

    /**
     * 暂停
     */
    public void mPause() {
        curState = STATE_PAUSED;
    }

    /**
     * 开始播放
     */
    public void mStart() {
        curState = STATE_PLAYING;
    }

    /**
     * 释放
     */
    public void mRelease() {
        curState = STATE_RELEASED;
    }

    /**
     * 是否正在播放
     */
    public abstract boolean mIsPlaying();

    /**
     * 返回当前播放时间
     */
    public abstract int mGetCurrentPosition();

    /**
     * 返回总时间
     */
    public abstract int mGetDuration();

    /**
     * 停止播放
     */
    public abstract void mStop();

    public int getCurState() {
        return curState;
    }

    public void setCurState(int curState) {
        // Only the seven STATE_ values, 0 through 6, are accepted; anything else throws.
        if (curState < 0 || curState > 6) {
            throw new IllegalStateException("basemedia状态异常");
        }
        this.curState = curState;
    }

    public void mOnHostResume() {
        // Playback restarts only if mOnHostPause paused it and the state is still PAUSED. If the
        // state changed in between, for example to released, nothing starts. The flag is cleared
        // either way, so a second resume does nothing.
        if (hostPlaying) {
            if (curState == STATE_PAUSED) {//如果播放器是暂停状态
                mStart();
            }
            hostPlaying = false;
        }
    }

    public void mOnHostPause() {
        // Records that playback was running so that mOnHostResume can restart it.
        if (curState == STATE_PLAYING) {
            hostPlaying = true;
            mPause();
        } else {
            if (curState == STATE_LOADING) {//如果mp为加载状态那幺需要重置下mp
                mReset();
            }
            hostPlaying = false;//不播放了
        }
    }

    /**
     * 切换mp播放状态
     */
    public void mTogglePlay() {
        // Playing and paused swap, and idle moves to loading. Loading, error, completed and
        // released are left unchanged.
        if (curState == STATE_PLAYING) {
            mPause();
        } else if (curState == STATE_PAUSED) {
            mStart();
        } else if (curState == STATE_IDLE) {
            mPrepareAsync();
        }
    }

    private String user;

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public boolean isUser(String user) {
        // Compares the argument against the stored user, so a null argument throws
        // NullPointerException, while a null stored user just gives false.
        return user.equals(this.user);
    }


    public abstract void mSetSjMediaListener(SjMediaListener sjMediaListener);

}
