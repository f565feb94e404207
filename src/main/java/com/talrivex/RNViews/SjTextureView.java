/*
 * A TextureView that plays video through one MediaPlayer, keeps its own playback state in
 * curState, and reports load, error, progress and full-screen changes through hooks inherited from
 * RNTVideo. Construction creates the player and attaches every listener. setSrc must succeed
 * before start(), which prepares asynchronously; the prepared callback then begins playback and a
 * 500 ms progress poll. fullScreen hands the player to a FullScreenFrameLayout overlay, and
 * backFullScreen reattaches this view's curSurface and animates back from screen size. Host
 * lifecycle callbacks pause and resume playback, and cleanupMediaPlayerResources releases the
 * player and leaves mMediaPlayer null.
 */
package com.talrivex.RNViews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.ReactConstants;
import com.facebook.react.uimanager.ThemedReactContext;
import com.talrivex.MainActivity;
import com.talrivex.R;

public class SjTextureView extends RNTVideo implements
        TextureView.SurfaceTextureListener {
    private static final String TAG = SjTextureView.class.getName();
    //STATE_ERROR  STATE_IDLE  STATE_PAUSED STATE_PLAYING STATE_PREPARED STATE_PREPARING STATE_PLAYBACK_COMPLETED
    public static final int STATE_ERROR = -1;
    /**
     * start() moves curState from IDLE to PREPARING, onPrepared moves it to PLAYING, and
     * pause/resume switch between PLAYING and PAUSED. Completion passes through PLAYBACK_COMPLETED
     * straight back to IDLE. PREPARED is never assigned here.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * updateTextureViewSize matches modes by suffix and has branches only for contain and cover,
     * so stretch leaves the current transform in place.
     */
    public static final String SIZE_MODE_STRETCH = "stretch";
    public static final String SIZE_MODE_COVER = "cover";
    public static final String SIZE_MODE_CONTAIN = "contain";

    /**
     * Shared with the full-screen overlay through setMediaPlayer, so both views drive the same
     * playback.
     */
    public MediaPlayer mMediaPlayer;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    private AudioManager audioManager;
    private float sysLeftVolume;
    private float sysRightVolume;

    /**
     * Decides whether a destroyed texture detaches the player and whether pause/resume also update
     * the overlay.
     */
    private boolean isFullScreen = false;

    public int curState = STATE_IDLE;
    String mTitle = "";
    /**
     * Window position of this view, captured when entering full screen and used by backFullScreen
     * as the animation's start offset.
     */
    int[] loaction = new int[2];
    /**
     * Wraps this view's own texture; it is reattached to the player on leaving full screen and is
     * null once the texture is destroyed.
     */
    Surface curSurface;
    FullScreenFrameLayout fulLayout;
    private boolean isMuted = false;
    private boolean isComplete = false;
    /**
     * Last value from onBufferingUpdate, read by the progress poll on each tick.
     */
    private int mCurrentBufferPercentage;
    /**
     * Stays 0 until onVideoSizeChanged fires, which is why fullScreen checks mVideoWidth before
     * passing the size on.
     */
    private float mVideoWidth, mVideoHeight;
    private float mTextrueWidth, mTextureHeight;
    private String curResizeMode = SIZE_MODE_CONTAIN;


    /**
     * 进度更新接口
     */
    public interface MediaProgressListener {
        /**
         * Receives MediaPlayer's current position and duration in milliseconds, plus the buffered
         * percentage, every 500 ms while playing.
         */
        void playTime(int curTime, int bufferPercentage, int dutarion);
    }

    private MediaProgressListener progressListener;

    public SjTextureView(Context context) {
        super(context);
        initTextureView();
    }

    public SjTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextureView();
    }

    public SjTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTextureView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SjTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTextureView();
    }

    /**
     * Only this constructor registers for host lifecycle callbacks; it keeps the context so
     * cleanupMediaPlayerResources can unregister.
     */
    public SjTextureView(ThemedReactContext themedReactContext) {
        super(themedReactContext);
        initTextureView();
        themedReactContext.addLifecycleEventListener(this);
        mThemedReactContext = themedReactContext;
    }

    private ThemedReactContext mThemedReactContext;

    @Override
    protected void loadStartEvent() {
        super.loadStartEvent();
    }

    /**
     * The title is stored only when setDataSource succeeds. A failure while IDLE sets ERROR, and
     * start() then does nothing.
     */
    public void setSrc(String url, String title) {
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(url));
            mTitle = title;
        } catch (Exception e) {
            e.printStackTrace();
            if (curState == STATE_IDLE) {
                curState = STATE_ERROR;
            }
        }
    }

    public void start() {
        // In IDLE the player is only prepared; playback begins in onPrepared. This requires
        // setSrc() to have succeeded first. In PREPARING and ERROR nothing is started; in any
        // other state start() is called directly.
        if (mMediaPlayer != null) {
            if (curState == STATE_IDLE) {
                mMediaPlayer.prepareAsync();
                // loadStartEvent fires before preparation finishes; the matching loadEndEvent
                // fires in onPrepared.
                loadStartEvent();
                curState = STATE_PREPARING;

                // When started from full screen, the overlay's spinner is shown here and hidden
                // again in onPrepared.
                if (fulLayout != null) {
                    fulLayout.loading.setVisibility(VISIBLE);
                }
            } else if (curState != STATE_PREPARING && curState != STATE_ERROR) {
                mMediaPlayer.start();
                curState = STATE_PLAYING;
            }
        }
    }


    /**
     * The overlay is told to pause even when the player was not playing, so its controls stay in
     * step.
     */
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()
                && curState == STATE_PLAYING) {
            mMediaPlayer.pause();
            curState = STATE_PAUSED;
        }
        if (isFullScreen && fulLayout != null) {
            fulLayout.onPause();
        }
    }

    /**
     * Only PAUSED can resume; an IDLE player, such as one that has finished, needs start() so it
     * is prepared again.
     */
    public void resume() {
        if (mMediaPlayer != null && curState == STATE_PAUSED) {
            mMediaPlayer.start();
            curState = STATE_PLAYING;
            if (isFullScreen && fulLayout != null) {
                fulLayout.onResume();
            }
        }
    }

    /**
     * 全屏：添加全屏布局，隐藏状态栏和导航栏
     */
    public void fullScreen() {
        // The location is recorded before the overlay covers the screen. The context must be an
        // Activity whose content view is a FrameLayout, or the casts below throw.
        if (!isFullScreen) {
            isFullScreen = true;
            getLocationInWindow(loaction);
            fulLayout = new FullScreenFrameLayout(getContext());
            fulLayout.setMediaPlayer(mMediaPlayer, this);

            // If the size is still unknown, onVideoSizeChanged forwards it to the overlay later.
            if (mVideoWidth != 0) {
                fulLayout.setVideoSize(mVideoWidth, mVideoHeight);
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout contentView = (FrameLayout) ((Activity) getContext())
                    .findViewById(android.R.id.content);
            contentView.addView(fulLayout, lp);
            fullScreenEvent();
            // Hides this view while the overlay plays, and hides the system bars.
            setHidden(true);

        }
    }

    /**
     * Reverses fullScreen: it rebinds the player to this view's surface, drops the overlay and
     * animates this view back from overlay size to its own place.
     */
    public void backFullScreen() {
        if (isFullScreen) {
            isFullScreen = false;
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 释放，播放器不断开,可视窗口重新赋值 (before the full-screen surface is released with its view)
            mMediaPlayer.setSurface(curSurface);
            fulLayout.removeAllViews();
            FrameLayout contentView = (FrameLayout) ((Activity) getContext())
                    .findViewById(android.R.id.content);
            contentView.removeView(fulLayout);

            // Example: screen 1080x1920, view at (0,300) sized 1080x608 gives scaleX 1080/1080 =
            // 1.0, moveX 540-(0+540) = 0 and moveY 960-(300+304) = 356. The view starts centered
            // at screen width and slides back up. scaleY reuses scaleX, so the aspect ratio is
            // kept.
            int x = loaction[0];
            int y = loaction[1];
            int sjtW = getWidth();
            int sjtH = getHeight();
            float scaleX = fulLayout.mScreenWidth * 1.0f / sjtW;
            int moveX = fulLayout.mScreenWidth / 2 - (x + sjtW / 2);
            int moveY = fulLayout.mScreenHeight / 2 - (y + sjtH / 2);
            AnimatorSet appearingAnimatorSet = new AnimatorSet();
            appearingAnimatorSet.playTogether(
                    ObjectAnimator.ofPropertyValuesHolder(this,
                            PropertyValuesHolder.ofFloat("scaleX", scaleX,
                                    1.f), PropertyValuesHolder.ofFloat("scaleY", scaleX, 1.f),
                            PropertyValuesHolder.ofFloat("translationX",
                                    moveX, 0),
                            PropertyValuesHolder.ofFloat("translationY",
                                    moveY, 0))
            );

            appearingAnimatorSet.setDuration(300).start();
            // backFullScreenEvent is told whether playback was paused when leaving full screen.
            if (curState == STATE_PAUSED) {
                mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition());
                backFullScreenEvent(true);
            } else {
                backFullScreenEvent(false);
            }
            setHidden(false);
        }
    }


    /**
     * The mode is stored so that onVideoSizeChanged applies it again whenever the video size
     * changes.
     */
    public void setResizeMode(String resizeMode) {
        curResizeMode = resizeMode;
        updateTextureViewSize(curResizeMode);
    }

    public void setRepeat(boolean repeat) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(repeat);
        }
    }

    /**
     * 初始化
     */
    private void initTextureView() {
        setSurfaceTextureListener(this);
        initMediaPlayer();
    }

    /**
     * The player starts unmuted at full volume on the music stream, with looping on.
     */
    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        Log.e(TAG, "------初始化mediaplayer----");
        audioManager = (AudioManager) getContext().getSystemService(
                getContext().AUDIO_SERVICE);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setMuted(false);

        initMediaListener();
        setRepeat(true);


    }

    /**
     * Muting uses MediaPlayer's 0 to 1 volume scale. Unmuting always restores 1, so any level set
     * through setVolume is lost.
     */
    public void setMuted(boolean muted) {
        isMuted = muted;
        if (isMuted) {
            mMediaPlayer.setVolume(0, 0);
        } else {
            mMediaPlayer.setVolume(1, 1);
        }
    }


    /**
     * Applies the same level to both channels and leaves isMuted unchanged.
     */
    public void setVolume(float volume) {
        mMediaPlayer.setVolume(volume, volume);
    }


    /*
    拖动播放器至指定位置
     */
    public void setSeek(float currentTime) {
        // MediaPlayer seeks in whole milliseconds; the cast drops any fraction, so 1500.9 becomes
        // 1500.
        mMediaPlayer.seekTo((int) currentTime);
    }

    /**
     * surface生命周期
     */

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
                                          int height) {
        // A new Surface is created each time the texture becomes available, and it is attached to
        // the player straight away.
        curSurface = new Surface(surfaceTexture);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(curSurface);
        }
        Log.e(TAG, "......nSurface就绪........");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                                            int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {

        // In full screen the player renders to the overlay's surface, so only this view's own
        // surface is released. Returning true lets TextureView release the SurfaceTexture.
        if (mMediaPlayer != null && !isFullScreen) {
            mMediaPlayer.setSurface(null);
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

    public void initMediaListener() {
        // After stop() the player must be prepared again; resetting to IDLE makes the next start()
        // call prepareAsync.
        mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //监听播放完成
                curState = STATE_PLAYBACK_COMPLETED;
                mediaPlayer.stop();
                curState = STATE_IDLE;
            }
        };
        mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Starts playback and the progress poll together. curState becomes PLAYING only
                // after loadEndEvent has fired.
                mMediaPlayer.start();
                StartProgress();
                if (isFullScreen && fulLayout != null) {
                    fulLayout.loading.clearAnimation();
                    fulLayout.loading.setVisibility(GONE);
                    fulLayout.play.setVisibility(VISIBLE);
                    fulLayout.play.setImageResource(R.drawable.texture_control_pause);
                }
                loadEndEvent();
                curState = STATE_PLAYING;
            }
        };
        mOnErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // The four listed codes set ERROR, which blocks start(), and emit errorEvent. -38
                // and timeouts are only logged, and any other code is ignored. Returning true
                // marks the error as handled.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    case MediaPlayer.MEDIA_ERROR_IO:
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        curState = STATE_ERROR;
                        errorEvent();
                        Log.e(TAG, "-----播放异常-----");
                        break;
                    case -38:
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        Log.e(TAG, "-----忽略异常-----");
                        break;
                }
                return true;
            }
        };
        mOnInfoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                // Returning false leaves every info event unhandled.
                return false;
            }
        };
        mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                mCurrentBufferPercentage = percent;
            }
        };
        mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
            }
        };

        mOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                // Each new size re-applies the current resize mode and is forwarded to the overlay
                // while in full screen.
                mVideoWidth = width;
                mVideoHeight = height;
                updateTextureViewSize(curResizeMode);
                if (isFullScreen && fulLayout != null) {
                    fulLayout.setVideoSize(mVideoWidth, mVideoHeight);
                }
            }
        };

        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);

    }

    /*
        调整size
     */

    public void updateTextureViewSize(String mode) {
        // Suffix matching also accepts values that only end in contain or cover.
        if (mode.endsWith(SIZE_MODE_CONTAIN)) {
            updateTextureViewSizeCenter();
        } else if (mode.endsWith(SIZE_MODE_COVER)) {
            updateTextureViewSizeCenterCrop();
        }
    }


    /**
     * 按比例缩放视频适应屏幕，可能上下有yielding
     */
    private void updateTextureViewSizeCenter() {

        // Example: view 1080x1920, video 1920x1080. preScale undoes the default stretch to
        // 1920x1080 and preTranslate centers it. sx 0.5625 < sy 1.78, so postScale 0.5625 about
        // the center gives 1080x607.5 with bands above and below.
        float sx = (float) getWidth() / mVideoWidth;
        float sy = (float) getHeight() / mVideoHeight;

        Matrix matrix = new Matrix();

        //Step 1. 先把video移动到view的中心(使用View坐标系统)
        //move the video to center of screen(user View coordinate system)
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

        //Step 2. 把video缩放到原来大小(使用video坐标系统)
        //scale to original size of video(user video coordinate system)
        matrix.preScale(mVideoWidth / (float) getWidth(), mVideoHeight / (float) getHeight());

        //Step 3. 使用View坐标系统的中心点,以宽和高中较小的一个来缩放.
        //scale as large as possible according to user View coordinate system
        if (sx >= sy) {
            matrix.postScale(sy, sy, getWidth() / 2, getHeight() / 2);
        } else {
            matrix.postScale(sx, sx, getWidth() / 2, getHeight() / 2);
        }

        setTransform(matrix);
        postInvalidate();
    }

    /**
     * 按比例缩放裁剪视频充满屏幕
     */
    private void updateTextureViewSizeCenterCrop() {
        float sx = (float) getWidth() / mVideoWidth;
        float sy = (float) getHeight() / mVideoHeight;

        Matrix matrix = new Matrix();

        // Same example: maxScale 1.78 scales 1920x1080 to about 3413x1920, filling the height and
        // cropping the sides.
        float maxScale = Math.max(sx, sy);

        //第1步: 把视频区移动到View区,使两者中心点重合.
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

        //第2步:  因为默认视频是fitXY的形式显示的,所以首先要缩放还原回来.
        matrix.preScale(mVideoWidth / (float) getWidth(), mVideoHeight / (float) getHeight());

        //第3步,等比例放大或缩小,直到视频区充满View,超出部分被裁剪
        matrix.postScale(maxScale, maxScale, getWidth() / 2, getHeight() / 2);  //后两个参数坐标是以整个View的坐标系统

        setTransform(matrix);
        postInvalidate();
    }


    /**
     * Each call starts its own chain of posts on this view, and each onPrepared makes such a call.
     * A chain ends when position reaches duration or the player is null.
     */
    public void StartProgress() {
        Runnable updateProgress = new Runnable() {
            public void run() {
                if (mMediaPlayer != null) {
                    int position = mMediaPlayer.getCurrentPosition();
                    int mMax = mMediaPlayer.getDuration();
                    int bufferPercentage = mCurrentBufferPercentage;
                    if (progressListener != null) {
                        progressListener.playTime(position, bufferPercentage, mMax);
                    }
                    // Position 9800 with duration 10000 posts again after 500 ms. progressChange
                    // still runs on the last tick.
                    if (position < mMax) {
                        postDelayed(this, 500);
                    } else {
                        //播放完成
                        Log.e(TAG, "----播放结束-----");
                    }
                    progressChange(position, bufferPercentage, mMax);
                }
            }
        };
        postDelayed(updateProgress, 500);
    }

    public void setProgressListener(MediaProgressListener listener) {
        progressListener = listener;
    }


    /*
       清除mediaplayer
     */
    public void cleanupMediaPlayerResources() {
        if (curState == STATE_PLAYING) {
            mMediaPlayer.pause();
        }
        mMediaPlayer.reset();
        mMediaPlayer.release();
        mMediaPlayer = null;
        Log.e(TAG, "===销毁mediaplayer=====");
        if (mThemedReactContext != null) {
            mThemedReactContext.removeLifecycleEventListener(this);
        }
        ((MainActivity) getContext()).removeOrientaitionChangeListener();
        ((MainActivity) getContext()).removeBackKeyPressListener();

    }

    /**
     * Set only when the host pauses during playback, so onHostResume restarts only what it
     * stopped.
     */
    private boolean hostPlaying = false;

    @Override
    public void onHostResume() {
        hostResume();
        // The overlay's controller is shown again on every host resume while in full screen, even
        // if playback stays paused.
        if (isFullScreen && fulLayout != null) {
            fulLayout.showController();
        }
    }

    private void hostResume() {
        if (hostPlaying) {
            resume();
            hostPlaying = false;
        }
    }


    @Override
    public void onHostPause() {
        hostPause();
    }

    private void hostPause() {
        if (curState == STATE_PLAYING) {
            hostPlaying = true;
            pause();
        }
    }

    @Override
    public void onHostDestroy() {

    }

    /**
     * Window flags and system UI visibility are changed on the UI thread. Hiding adds a flag,
     * clears FLAG_FORCE_NOT_FULLSCREEN and sets this view's system UI visibility; showing adds
     * FLAG_FORCE_NOT_FULLSCREEN and clears FLAG_FULLSCREEN.
     */
    public void setHidden(final boolean hidden) {
        final Activity activity = (Activity) getContext();
        if (activity == null) {
            FLog.w(ReactConstants.TAG, "StatusBarModule: Ignored status bar change, current activity is null.");
        } else {
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int hdFlag = 2048;
                    if (hidden) {
                        hdFlag = 1024;
                        activity.getWindow().addFlags(hdFlag);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        hdFlag = 4610;
                        // Hide navigation bar
                        SjTextureView.this.setSystemUiVisibility(hdFlag);
                    } else {
                        hdFlag = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
                        activity.getWindow().addFlags(hdFlag);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        // Show navigation bar
                        SjTextureView.this.setSystemUiVisibility(hdFlag);
                    }

                }
            });
        }

    }

}
