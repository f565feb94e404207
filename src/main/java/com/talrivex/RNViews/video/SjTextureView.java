/*
 * Plays one video from a URL inside a TextureView for a React Native host, sending the source
 * through a cache proxy URL and driving a MediaPlayer through a small state machine kept in
 * curState. setSrc must come before start; start prepares asynchronously, and onPrepared then
 * begins playback, starts the 500 ms progress polling and reports load end. Video size events
 * rescale the texture by the current resize mode. fullScreen hands the player to an overlay added
 * to the activity's content view, and backFullScreen takes it back with a scale animation.
 * Activity lifecycle callbacks pause and resume playback, and cleanupMediaPlayerResources releases
 * the player and must come last.
 */
package com.talrivex.RNViews.video;

import android.animation.Animator;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.talrivex.BaseRnActivity;
import com.talrivex.MainApplication;
import com.talrivex.R;
import com.talrivex.communication.VideoCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance owns its own MediaPlayer, created in every constructor through initTextureView,
 * and is its own SurfaceTextureListener, so the player only gets a video surface once the texture
 * exists.
 */
public class SjTextureView extends RNTVideo implements TextureView.SurfaceTextureListener {

    //下面都是当前控件的状态值
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final String TAG = SjTextureView.class.getName();
    public static final String SIZE_MODE_CONTAIN = "contain";
    public static final String SIZE_MODE_COVER = "cover";
    public static final String SIZE_MODE_STRETCH = "stretch";
    /**
     * Wraps the current SurfaceTexture. It is created when the texture becomes available and
     * released when it is destroyed, and backFullScreen reattaches it to the player.
     */
    Surface curSurface;
    public FullScreenFrameLayout fulLayout;
    // All the stuff we need for playing and showing a video
    public boolean isFullScreen = false;
    /**
     * Moves IDLE to PREPARING in start, PREPARING to PLAYING in onPrepared, and between PLAYING
     * and PAUSED in pause and resume. Pause fallbacks, completion and errors send it back to IDLE,
     * which makes the next start prepare from scratch.
     */
    public int curState = STATE_IDLE;
    public MediaPlayer mMediaPlayer;
    String mTitle = "";
    /**
     * Window x and y of this view, captured when entering full screen and used as the animation
     * origin when leaving it.
     */
    int[] loaction = new int[2];
    private boolean isMuted = false;
    private boolean isComplete = false;
    /**
     * Looping defaults to on and is reapplied on every fresh prepare in start.
     */
    private boolean isRepeat = true;
    private String srcUrl;
    private String curResizeMode = SIZE_MODE_CONTAIN;
    private AudioManager audioManager;
    private float sysLeftVolume, sysRightVolume;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    /**
     * Latest percentage from the buffering listener, read by the progress runnable.
     */
    private int mCurrentBufferPercentage;

    private float mVideoWidth;
    private float mVideoHeight;
    private float mTextrueWidth;
    private float mTextureHeight;
    private MediaProgressListener progressListener;
    /**
     * Set only when a host pause actually paused a playing video, so that host resume restarts
     * just that case.
     */
    private boolean hostPlaying = false;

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
     * Only this constructor registers for application-wide activity lifecycle callbacks;
     * cleanupMediaPlayerResources unregisters them.
     */
    public SjTextureView(ThemedReactContext context) {
        super(context);
        initTextureView();
        MainApplication.getInstance().registerActivityLifecycleCallbacks(this);
    }

    @Override
    protected void loadStartEvent() {
        super.loadStartEvent();
    }

    /**
     * Only stores the values. Nothing reloads until start runs with curState IDLE.
     */
    public void setSrc(String url, String trace) {
        mTitle = trace;
        srcUrl = url;

    }

    /**
     * Returns early once cleanup has nulled the player. States other than IDLE and PAUSED, such as
     * PREPARING or PLAYING, only reapply the mute setting.
     */
    public void start() {
        Log.e("视频", "" + mTitle + "调用开始");
        if (mMediaPlayer == null)
            return;
        // reset clears any earlier source so setDataSource is legal again, and the URL is replaced
        // by the cache manager's proxy URL for the host activity.
        if (curState == STATE_IDLE) {//满足视频数据准备状态
            Log.e("视频", "" + mTitle + "media准备");
            try {
                mMediaPlayer.reset();
                String preUrl = VideoCacheManager.getCacheManager().getSettingCacheProxyUrl(findHostActivity(), srcUrl);
                mMediaPlayer.setDataSource(getContext(), Uri.parse(preUrl));
                // Returns at once; playback begins in onPrepared, and any exception from reset,
                // the proxy lookup or setDataSource emits errorEvent and leaves curState
                // unchanged.
                mMediaPlayer.prepareAsync();//准备好了会自动播放
            } catch (Exception e) {
                errorEvent();
                Log.e("视频", "mTitle +media异常" + e.getMessage());
                e.printStackTrace();
                return;
            }
            // Runs after reset because reset clears the player's looping setting.
            setRepeat(isRepeat);
            loadStartEvent();
            Log.e("视频", "" + mTitle + "发送load");
            curState = STATE_PREPARING;
            if (fulLayout != null) {
                fulLayout.loading.setVisibility(VISIBLE);
            }
        } else if (curState == STATE_PAUSED) {
            Log.e("视频", "" + mTitle + "暂停-》开始");
            // If the player refuses to start from its real state, the state is forced to IDLE and
            // start recurses, so the video is prepared again from the beginning.
            try {
                mMediaPlayer.start();
                curState = STATE_PLAYING;
            } catch (IllegalStateException e) {
                Log.e("视频", mTitle + e.getMessage());
                curState = STATE_IDLE;
                start();
            }
        }
        // Mute is reapplied on every path because setMuted writes the player's volume, which a
        // reset can clear.
        setMuted(isMuted);
    }

    /**
     * Already paused, or no player, is a no-op.
     */
    public void pause() {
        if (mMediaPlayer == null || curState == STATE_PAUSED)
            return;
        Log.e("视频", "" + mTitle + "调用暂停");
        if (mMediaPlayer.isPlaying() && curState == STATE_PLAYING) {
            Log.e("视频", "" + mTitle + "符合条件media暂停");
            mMediaPlayer.pause();
            curState = STATE_PAUSED;//切换到暂停状态
        } else {
            Log.e("视频", "" + mTitle + "不符合条件media未暂停");
            // Anything not truly playing, for example a pause during PREPARING, is reset to IDLE,
            // dropping the pending preparation so a later start reloads the source.
            mMediaPlayer.reset();
            curState = STATE_IDLE;
        }

        if (isFullScreen && fulLayout != null) {
            fulLayout.onPause();
        }
    }

    /**
     * Only acts from PAUSED. It also resets the volume to 0 or 1 through setMuted, overriding any
     * value from setVolume.
     */
    public void resume() {
        Log.e("视频", "" + mTitle + "resume");
        if (mMediaPlayer == null || curState != STATE_PAUSED)
            return;
        mMediaPlayer.start();
        curState = STATE_PLAYING;
        if (isFullScreen && fulLayout != null) {
            fulLayout.onResume();
        }
        setMuted(isMuted);
        Log.e("视频", "" + mTitle + "pause->resume");
    }

    /**
     * Repeated calls while already in full screen do nothing.
     */
    public void fullScreen() {
        if (isFullScreen)
            return;
        // The location must be read before the overlay covers the view.
        isFullScreen = true;
        //获取在窗口的绝对坐标
        getLocationInWindow(loaction);
        //调到activity里
        fulLayout = new FullScreenFrameLayout(getContext());
        // The overlay takes over the same player; the video size is passed only once a size event
        // has given a nonzero width.
        fulLayout.setMediaPlayer(mMediaPlayer, this);
        //确定全屏的视频宽高值
        if (mVideoWidth != 0) {
            fulLayout.setVideoSize(mVideoWidth, mVideoHeight);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout
                .LayoutParams.MATCH_PARENT);
        // The overlay fills the activity's content FrameLayout above the existing React views.
        FrameLayout contentView = (FrameLayout) findHostActivity().findViewById(android.R.id.content);
        contentView.addView(fulLayout, lp);
        fullScreenEvent();
        //全屏会遮住状态栏
        setHidden(true);
        findHostActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Publishes this view in a static field on the activity class for as long as full screen
        // lasts; backFullScreen clears it.
        BaseRnActivity.sjTextureView = this;
    }

    public void backFullScreen() {
        if (!isFullScreen)
            return;
        isFullScreen = false;
        //回到竖屏
        findHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //从原布局脱离视频窗口
        fulLayout.removeAllViews();
        // The overlay is emptied and detached, and the player is then pointed back at this view's
        // own Surface.
        FrameLayout contentView = (FrameLayout) findHostActivity().findViewById(android.R.id.content);
        contentView.removeView(fulLayout);
        //把视频播放的源替换回当前控件
        mMediaPlayer.setSurface(curSurface);
        //缩放退出
        int startX = loaction[0];
        // The animation starts with the view scaled and moved so that it covers the screen centre
        // and shrinks back into place. For example, with a screen 1080 wide and a 540-wide view at
        // x 0, the scale is 2.0 and the starting x offset is 540 - (270 + 0) = 270.
        int startY = loaction[1];
        int startW = getWidth();
        int startH = getHeight();

        // Only the width ratio is used, so both axes start with the same scale.
        float scale = fulLayout.mScreenWidth * 1.0f / startW;//原始缩放比例 放大倍数

        int finishX = fulLayout.mScreenWidth / 2 - (startW / 2 + startX);
        int finishY = fulLayout.mScreenHeight / 2 - (startH / 2 + startY);

        AnimatorSet appearingAnimatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        animatorList.add(ObjectAnimator.ofPropertyValuesHolder(
                this,
                PropertyValuesHolder.ofFloat(View.SCALE_X, scale, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, scale, 1.0f),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, finishX, 0),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, finishY, 0)
        ));
        appearingAnimatorSet.playTogether(animatorList);
        // All four properties run together over 300 ms, ending at scale 1 and translation 0.
        appearingAnimatorSet.setDuration(300).start();

        // When paused, the player seeks to its own current position and the exit event gets true;
        // in every other state it gets false.
        if (curState == STATE_PAUSED) {
            mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition());
            backFullScreenEvent(true);
        } else {
            backFullScreenEvent(false);
        }
        //判断状态栏的隐藏状态
        setHidden(false);
        findHostActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Status bar, keep-screen-on flag and the static reference are all undone in reverse of
        // fullScreen.
        BaseRnActivity.sjTextureView = null;
    }

    /**
     * The mode is kept for later size events and applied at once to the current video size.
     */
    public void setResizeMode(String mode) {
        curResizeMode = mode;
        updateTextureViewSize(curResizeMode);
    }

    /**
     * Without a player the flag is not stored either, so the last value set with a live player
     * remains in isRepeat.
     */
    public void setRepeat(boolean repeat) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(repeat);
            isRepeat = repeat;
        }
    }

    /**
     * The listener is set before the player exists, and onSurfaceTextureAvailable checks for a
     * null player for that reason.
     */
    private void initTextureView() {
        setSurfaceTextureListener(this);
        initMediaPlayer();
    }

    /**
     * 获取audiomanager
     * 设置播放参数
     * 设置各类播放器回调
     */
    private void initMediaPlayer() {
        // Audio goes on the music stream. Mute, the listeners and looping are set here, before any
        // data source.
        mMediaPlayer = new MediaPlayer();
        Log.e(TAG, "------初始化mediaplayer----");
        //获取audioManager
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        //设置播放类型-音乐
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //播放相关属性
        setMuted(isMuted);
        //初始化播放监听
        initMediaListener();

        setRepeat(true);
    }

    /**
     * Muting is done only through the player's volume, 0 or 1 on both channels, so it needs a
     * non-null player.
     */
    public void setMuted(boolean isMute) {
        isMuted = isMute;
        if (isMuted) {
            mMediaPlayer.setVolume(0, 0);
        } else {
            mMediaPlayer.setVolume(1, 1);
        }
    }

    /**
     * The same level goes to both channels. The value does not touch isMuted, and the next
     * setMuted call overwrites it.
     */
    public void setVolume(float vol) {
        mMediaPlayer.setVolume(vol, vol);
    }

    /**
     * The value is truncated to whole milliseconds, and seeks are only sent while playing or
     * paused; other states ignore them.
     */
    public void setSeek(float timePoint) {
        if (curState == STATE_PAUSED || curState == STATE_PLAYING) {
            mMediaPlayer.seekTo((int) timePoint);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        //SurfaceTexture准备好后通知mediaplayer
        curSurface = new Surface(surface);
        // A player that already exists starts drawing into the new surface at once.
        if (mMediaPlayer != null)
            mMediaPlayer.setSurface(curSurface);
        Log.e(TAG, "......nSurface就绪........");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once this wrapper is
     * released.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (curSurface != null)
            curSurface.release();
        curSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 实现播放器状态回调监听
     */
    public void initMediaListener() {
        // Completion goes through PLAYBACK_COMPLETED only briefly: the player is stopped and
        // reset, ending at IDLE so that start reloads the source.
        mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                curState = STATE_PLAYBACK_COMPLETED;
                mp.stop();
                mp.reset();
                curState = STATE_IDLE;
            }
        };

        // Runs after prepareAsync from start. Progress polling starts here, so each successful
        // prepare starts a new polling chain.
        mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {//准备好会自动播放，播放成功后do
                //do 1:播放起来
                mMediaPlayer.start();
                //do 2:监听播放的进度
                StartProgress();
                //do 3:设置音量
                setMuted(isMuted);
                //do 4:发送load结束
                if (isFullScreen && fulLayout != null) {
                    fulLayout.loading.clearAnimation();
                    fulLayout.loading.setVisibility(GONE);
                    fulLayout.play.setVisibility(VISIBLE);
                    fulLayout.play.setImageResource(R.drawable.texture_control_pause);
                }
                // Load end is emitted before the state becomes PLAYING.
                loadEndEvent();
                curState = STATE_PLAYING;
                Log.e("视频", "开始播放");
            }
        };

        // Returning true marks each error as handled.
        mOnErrorListener = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Unsupported-media and server-died errors are logged and then fall through to the
                // default branch, which emits errorEvent, resets the player and returns to IDLE.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                        Log.e(TAG, "-----播放异常-----");
                    default:
                        errorEvent();
                        if (mp != null)
                            mp.reset();
                        curState = STATE_IDLE;
                        break;
                    // Timeouts and the code -38 are only logged; the player and curState stay as
                    // they are.
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    case -38:
                        Log.e(TAG, "-----忽略异常-----");
                        break;
                }
                return true;
            }
        };

        mOnInfoListener = new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        };

        // Only stores and logs the percentage; the progress runnable passes it on every 500 ms.
        mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mCurrentBufferPercentage = percent;
                Log.e("视频", "已缓冲" + percent + "%");
            }
        };

        mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                //do nothing
            }
        };

        // Size events are the only place where mVideoWidth and mVideoHeight are set; the texture
        // is rescaled and an open overlay gets the same size.
        mOnVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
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

    /**
     * Matching uses endsWith against contain and cover. Stretch and any other value leave the
     * current transform untouched.
     */
    public void updateTextureViewSize(String mode) {
        if (mode.endsWith(SIZE_MODE_CONTAIN)) {
            updateTextureViewSizeCenter();
        } else if (mode.endsWith(SIZE_MODE_COVER)) {
            updateTextureViewSizeCenterCrop();
        }
    }

    /**
     * Fits the whole video inside the view, keeping its aspect ratio.
     */
    private void updateTextureViewSizeCenter() {
        float sx = (float) getWidth() / (float) mVideoWidth;
        float sy = (float) getHeight() / (float) mVideoHeight;

        // TextureView stretches the frame to the view by default. The pre-steps undo that to the
        // real video size, centred in the view, and the post-scale shrinks it by the smaller
        // ratio. For a 1000x500 view and a 1920x1080 video, sx is about 0.521 and sy about 0.463,
        // so sy wins and the video shows at about 889x500.
        Matrix matrix = new Matrix();
        //1,把视频画面移动到textureview中间
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);

        //2,把视频画面从中间缩放到输入视频真实大小
        matrix.preScale(mVideoWidth / (float) getWidth(), mVideoHeight / (float) getHeight());

        //3,按照比例缩放
        if (sx >= sy) {
            // Scaling about the view centre keeps the frame centred, with equal bars on the sides.
            matrix.postScale(sy, sy, getWidth() / 2, getHeight() / 2);
        } else {
            matrix.postScale(sx, sx, getWidth() / 2, getHeight() / 2);
        }
        setTransform(matrix);
        postInvalidate();
    }

    /**
     * Fills the view completely, keeping aspect ratio and cropping the overflow.
     */
    private void updateTextureViewSizeCenterCrop() {
        float sx = (float) getWidth() / (float) mVideoWidth;
        float sy = (float) getHeight() / (float) mVideoHeight;
        Matrix matrix = new Matrix();

        // With the same 1000x500 view and 1920x1080 video, the larger ratio 0.521 gives about
        // 1000x562, so the top and bottom are cut off.
        float maxScale = Math.max(sx, sy);
        //1,把视频画面移动到textureview中间
        matrix.preTranslate((getWidth() - mVideoWidth) / 2, (getHeight() - mVideoHeight) / 2);
        //2,把视频画面从中间缩放到输入视频真实大小
        matrix.preScale(mVideoWidth / (float) getWidth(), mVideoHeight / (float) getHeight());

        //3,按照比例缩放
        matrix.postScale(maxScale, maxScale, getWidth() / 2, getHeight() / 2);
        // postInvalidate can be called from off the UI thread, since size events may arrive there.
        setTransform(matrix);
        postInvalidate();
    }

    /**
     * Starts a self-reposting runnable on this view's handler that reports position, buffer
     * percentage and duration every 500 ms.
     */
    public void StartProgress() {
        final SjTextureView textureView = this;
        Runnable pushProgress = new Runnable() {
            @Override
            public void run() { //每隔500ms上报一次进度时间
                if (textureView.mMediaPlayer != null) {
                    int progress = textureView.mMediaPlayer.getCurrentPosition();
                    int max = textureView.mMediaPlayer.getDuration();
                    int bufferedProgress = textureView.mCurrentBufferPercentage;
                    if (progressListener != null) {
                        progressListener.playTime(progress, bufferedProgress, max);
                    }
                    // Reposting stops once the position reaches the duration. For example, with a
                    // duration of 10000, a position of 9800 posts again and 10000 ends the chain.
                    // While paused the position stays below the duration, so polling continues.
                    if (progress < max) {
                        textureView.postDelayed(this, 500);
                    } else {
                        Log.e(TAG, "----播放结束-----");
                    }
                    // progressChange still fires on the final tick, and the chain also ends once
                    // the player is nulled by cleanup.
                    progressChange(progress, bufferedProgress, max);
                }
            }
        };
        // The first report comes 500 ms after prepare, not immediately.
        postDelayed(pushProgress, 500);
    }

    public void setProgressListener(MediaProgressListener listener) {
        this.progressListener = listener;
    }

    /**
     * After this the player is null, so start, pause and resume return early.
     */
    public void cleanupMediaPlayerResources() {
        if (mMediaPlayer != null) {
            if (curState == STATE_PLAYING) {
                mMediaPlayer.pause();
            }
            // The player is reset and then released, and the field is nulled so no call reaches a
            // released player.
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        Log.e(TAG, "===销毁mediaplayer=====");
        // Undoes the registration done in the ThemedReactContext constructor.
        MainApplication.getInstance().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onHostResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        onHostPause();
    }

    /**
     * Resumes only if hostPause paused a playing video, then shows the full-screen controls if the
     * overlay is open.
     */
    public void onHostResume() {
        hostResume();
        if (isFullScreen && fulLayout != null) {
            fulLayout.showController();
        }
    }

    /**
     * The flag is cleared after use, so each host pause causes at most one resume.
     */
    private void hostResume() {
        if (hostPlaying) {
            resume();
            hostPlaying = false;
        }
    }

    public void onHostPause() {
        hostPause();
    }

    /**
     * Only PLAYING records the flag; a video the user had already paused stays paused across the
     * host cycle.
     */
    private void hostPause() {
        if (curState == STATE_PLAYING) {
            hostPlaying = true;
            pause();
        }
    }

    /**
     * A React context gives its current activity, which can be null; any other context is cast
     * straight to Activity.
     */
    private Activity findHostActivity() {
        Context context = getContext();
        // Every caller except setHidden uses the result without a null check.
        if (context instanceof ThemedReactContext) {
            return ((ThemedReactContext) context).getCurrentActivity();
        }
        // A context that is not an Activity makes this cast throw ClassCastException.
        return (Activity) context;
    }

    /**
     * Toggles full-screen window flags and the system UI flags of this view, and is skipped with a
     * warning when there is no activity.
     */
    public void setHidden(final boolean hidden) {
        final Activity activity = findHostActivity();
        if (activity == null) {
            FLog.w("ReactNative", "StatusBarModule: Ignored status bar change, current activity is null.");
            return;
        }

        // Window and visibility changes must run on the UI thread, so the work is posted there.
        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (hidden) {
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                            // Sticky immersive mode, together with the hide-navigation flags,
                            // hides the navigation bar as well as the status bar.
                            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                            setSystemUiVisibility(uiOptions);
                        } else {
                            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                            // Leaving full screen forces the not-fullscreen flag and replaces all
                            // previous UI flags with SYSTEM_UI_FLAG_IMMERSIVE alone.
                            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE;
                            setSystemUiVisibility(uiOptions);
                        }
                    }
                });
    }

    /**
     * 播放进度监听
     */
    public interface MediaProgressListener {
        /**
         * Called every 500 ms during polling with position and duration in milliseconds; the
         * middle argument is the buffer percentage, not a time.
         */
        void playTime(int playTimeInMilliseconds, int playTimeInBuffer, int totalTime);
    }

}
