/*
 * Shows a video full screen by taking over the MediaPlayer and the inline SjTextureView passed to
 * setMediaPlayer, and drawing frames on its own TextureView. Construction builds a black frame
 * holding that texture, an inflated control overlay and a loading spinner. It registers this view
 * with MainActivity for back-key and orientation callbacks. On first layout it animates from the
 * inline view's position to full size. Progress reported by the inline view drives the seek bar,
 * while user seeks, play taps and back presses go back to the player or the inline view.
 * setVideoSize supplies the video's dimensions so the texture transform can fit the picture with
 * its aspect ratio kept.
 */
package com.talrivex.RNViews;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrivex.MainActivity;
import com.talrivex.R;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.DisplayUtils;

public class FullScreenFrameLayout extends FrameLayout implements View.OnClickListener, SjTextureView.MediaProgressListener, SeekBar.OnSeekBarChangeListener, MainActivity.BackKeyPressListener {
    TextureView fulTexture;
    FrameLayout controlLayout;
    ImageView back;
    ImageView play;
    ImageView isFull;
    /**
     * Tracks overlay visibility so a tap on the texture can toggle it; it starts true because the
     * overlay begins visible, with a hide scheduled three seconds later.
     */
    boolean controlIsShow = true;
    SeekBar playSeek;
    TextView playTime;
    TextView title;
    TextView totalTime;
    /**
     * Size of fulTexture, captured once on its first layout and not updated afterwards; the fit
     * math swaps the two values when island is set.
     */
    int mScreenWidth, mScreenHeight;
    Runnable cancelControler;
    ImageView loading;
    MediaPlayer mediaPlayer;
    SjTextureView sjTextureView;
    Surface surface;
    /**
     * Last video size passed to setVideoSize, kept so that orientation changes can recompute the
     * fit with it.
     */
    float mVideoWidth = 0, mVideoHeight = 0;
    /**
     * True while landscape is in effect; set both by the orientation listener and by the
     * full-screen button.
     */
    boolean island = false;
    String titleText;
    /**
     * Duration from the latest progress report, used to turn a seek-bar percent back into a player
     * position.
     */
    int totaltime = 0;
    public FullScreenFrameLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setBackgroundColor(0xff000000);

        // Inflated without attaching so it can be added after the texture, which places the
        // overlay above the video in drawing order.
        controlLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.texture_control_layout, this, false);
        initControlView();

        fulTexture = new TextureView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(fulTexture, layoutParams);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams1.gravity = Gravity.CENTER;
        addView(controlLayout, layoutParams1);
        fulTexture.setOnClickListener(this);
        fulTexture.setSurfaceTextureListener(mTextureListener);

        cancelControler = new Runnable() {
            @Override
            public void run() {
                hideController();
            }
        };
        // Hides the overlay three seconds after it first appears; showController reposts the same
        // runnable to restart this delay.
        controlLayout.postDelayed(cancelControler, 3000);

        ((MainActivity)getContext()).setBackKeyPressListener(this);

        // Animate from the inline video's position and size to full screen once laid out
        fulTexture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The texture's laid-out size is taken as the full-screen size for all later fit
                // calculations.
                mScreenWidth = fulTexture.getWidth();
                mScreenHeight = fulTexture.getHeight();
                int x = sjTextureView.loaction[0];
                int y = sjTextureView.loaction[1];
                int sjtW = sjTextureView.getWidth();
                int sjtH = sjTextureView.getHeight();
                // One factor for both axes keeps the texture's aspect ratio while it starts at the
                // inline width; for example, a 540 px inline view on a 1080 px screen starts at
                // 0.5.
                float scaleX = sjtW/(mScreenWidth*1f);
                // Offsets move the texture's center onto the inline view's center; with x = 0, an
                // inline width of 540 and a screen width of 1080, moveX = 270 + 0 - 540 = -270.
                int moveX = sjtW/2+x-mScreenWidth/2;
                int moveY = sjtH/2+y-mScreenHeight/2;
                AnimatorSet appearingAnimatorSet = new AnimatorSet();
                appearingAnimatorSet.playTogether(
                        ObjectAnimator.ofPropertyValuesHolder(fulTexture,
                                PropertyValuesHolder.ofFloat("scaleX", scaleX, 1f),
                                PropertyValuesHolder.ofFloat("scaleY", scaleX, 1f),
                                PropertyValuesHolder.ofFloat("translationX", moveX, 0),
                                PropertyValuesHolder.ofFloat("translationY", moveY, 0)
                        ),
                        ObjectAnimator.ofPropertyValuesHolder(FullScreenFrameLayout.this,
                                PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
                        )
                );
                appearingAnimatorSet.setDuration(300).start();
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                // Removed so the entrance animation runs once rather than on every later layout
                // pass.
                fulTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        loading = new ImageView(getContext());
        loading.setImageResource(R.drawable.video_loading);
        FrameLayout.LayoutParams lp = new LayoutParams(DisplayUtils.dp2px(getContext(),40), DisplayUtils.dp2px(getContext(),40));
        lp.gravity = Gravity.CENTER;
        // Added last, so the spinner draws above both the texture and the overlay.
        addView(loading, lp);
    }

    private void initControlView() {
        back = (ImageView) controlLayout.findViewById(R.id.iv_back);
        play = (ImageView) controlLayout.findViewById(R.id.iv_play);
        isFull = (ImageView) controlLayout.findViewById(R.id.iv_is_full);
        title = (TextView) controlLayout.findViewById(R.id.tv_title);
        playTime = (TextView) controlLayout.findViewById(R.id.tv_progress_time);
        playSeek = (SeekBar) controlLayout.findViewById(R.id.sb_progress);
        totalTime = (TextView) controlLayout.findViewById(R.id.tv_total_time);

        playSeek.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        play.setOnClickListener(this);
        ((MainActivity)(getContext())).setOrientationChangeListener(new MainActivity.ScreenOrientationChangeListener() {
            @Override
            public void land() {
                isFull.setImageResource(R.drawable.video_nofull);
                Log.e(TAG, "---横屏---" );
                island = true;
                setVideoSize(mVideoWidth, mVideoHeight);
            }

            @Override
            public void noland() {
                isFull.setImageResource(R.drawable.video_full);
                Log.e(TAG, "---竖屏----" );
                island = false;
                setVideoSize(mVideoWidth, mVideoHeight);
            }
        });
        isFull.setOnClickListener(this);
        back.setOnClickListener(this);
    }



    /**
     * Seek-bar handling is enabled only here, after the player is stored, so a user drag can't
     * reach onProgressChanged before mediaPlayer is set.
     */
    public void setMediaPlayer(MediaPlayer getMedia, SjTextureView textureView) {
        sjTextureView = textureView;
        mediaPlayer = getMedia;
        titleText = textureView.mTitle;
        sjTextureView.setProgressListener(this);
        playSeek.setOnSeekBarChangeListener(this);
        play.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        // Sets the initial control from the inline view's state: value 1 hides the play button and
        // shows the spinner, and any unlisted value keeps the play button with its current icon.
        switch (sjTextureView.curState) {
            case 3:
                play.setImageResource(R.drawable.texture_control_pause);
                break;
            case 4:
                play.setImageResource(R.drawable.texture_control_play);
                break;
            case 1:
                play.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                RotateAnimation rotate = new RotateAnimation(0f,360f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
                LinearInterpolator lin = new LinearInterpolator();
                rotate.setInterpolator(lin);
                rotate.setDuration(1000);
                // A repeat count of -1 repeats indefinitely, giving a continuous one-second spin
                // around the spinner's center.
                rotate.setRepeatCount(-1);
                rotate.setFillAfter(true);
                loading.setAnimation(rotate);
                break;
        }
        title.setText(titleText);
        Log.e(TAG, "......设置Media........" );
    }

    public void setVideoSize(float videoWidth, float videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        Log.e(TAG, "重新计算texture");
        // The fit waits for the next global layout so it sees the view after any pending layout,
        // such as one caused by rotation; the listener then removes itself after a single run.
        fulTexture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateTextureViewSizeCenter(fulTexture, mVideoWidth, mVideoHeight);
                fulTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.e(TAG, "计算texture完成");
            }
        });
    }

    // Fits the video into the texture keeping its aspect ratio, centered
    private void updateTextureViewSizeCenter(TextureView textureView, float mVideoWidth, float mVideoHeight) {
        // Starts from the size captured at first layout; island swaps the axes so that landscape
        // fits against the swapped dimensions.
        int textureWidth = mScreenWidth, textureHeight = mScreenHeight;
        if(island) {
            textureWidth = mScreenHeight;
            textureHeight = mScreenWidth;
        }

        // These are the factors that would make the video fill each axis; the smaller one is
        // applied so the whole frame stays visible.
        float sx = (float) textureWidth / mVideoWidth;
        float sy = (float) textureHeight / mVideoHeight;

        Matrix matrix = new Matrix();

        // Read in point order: preScale shrinks the view's content to the video's pixel size,
        // preTranslate centers it, and postScale scales it uniformly about the center. For
        // example, a 1080x1920 texture with a 1920x1080 video gives sx 0.5625 and sy about 1.78,
        // so the frame becomes 1080x607.5, centered.
        matrix.preTranslate((textureWidth - mVideoWidth) / 2, (textureHeight - mVideoHeight) / 2);
        matrix.preScale(mVideoWidth / (float) textureWidth, mVideoHeight / (float) textureHeight);

        if (sx >= sy) {
            matrix.postScale(sy, sy, textureWidth / 2, textureHeight / 2);
        } else {
            matrix.postScale(sx, sx, textureWidth / 2, textureHeight / 2);
        }
        textureView.setTransform(matrix);
        textureView.postInvalidate();
    }

    /**
     * Also restarts the auto-hide countdown; the pending hide is removed before reposting so only
     * one is ever queued.
     */
    public void showController() {
        controlLayout.setVisibility(View.VISIBLE);
        controlIsShow = true;
        controlLayout.removeCallbacks(cancelControler);
        controlLayout.postDelayed(cancelControler, 3000);
    }

    public void hideController() {
        controlLayout.setVisibility(View.GONE);
        controlIsShow = false;
    }

    /**
     * Binds the player's output to this view's surface when the texture becomes available, and
     * releases that surface when the texture is destroyed.
     */
    TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Kept in a field so that onSurfaceTextureDestroyed can release the same Surface
            // later.
            FullScreenFrameLayout.this.surface = new Surface(surface);
            Log.e(TAG, "......fulSurface就绪........" );
            if(mediaPlayer != null) {
                // Binding happens only if setMediaPlayer has already run, because mediaPlayer is
                // null before that.
                mediaPlayer.setSurface(FullScreenFrameLayout.this.surface);
                // While paused, playback is not running. Seeking to the current position makes the
                // player draw a frame on the new surface.
                if(SjTextureView.STATE_PAUSED == sjTextureView.curState) {
                    mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The Surface made in onSurfaceTextureAvailable is released here, and returning true
            // lets the view release the SurfaceTexture.
            if(FullScreenFrameLayout.this.surface != null) {
                FullScreenFrameLayout.this.surface.release();
                FullScreenFrameLayout.this.surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    @Override
    public void onClick(View v) {
        // Tapping the video toggles the overlay; the full-screen button requests the opposite
        // orientation and flips island at once, ahead of the orientation callback.
        if(v == fulTexture) {
            if(controlIsShow) {
                hideController();
            } else {
                showController();
            }
        } else if(v == play) {
            togglePlay();
        } else if(v == back) {
            sjTextureView.backFullScreen();
        } else if(v == isFull) {
            if(island) {
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            island = !island;
        }
    }

    /**
     * Only the playing and paused states toggle; in any other state a tap changes nothing.
     */
    private void togglePlay() {
        if(SjTextureView.STATE_PLAYING == sjTextureView.curState) {
            sjTextureView.pause();
            play.setImageResource(R.drawable.texture_control_play);
        } else if(SjTextureView.STATE_PAUSED == sjTextureView.curState) {
            sjTextureView.start();
            play.setImageResource(R.drawable.texture_control_pause);
        }
    }

    @Override
    public void playTime(int position, int buffer, int total) {
        // Progress is a percent of the total: 30000 of 120000 gives 0.25, so the bar shows 25.
        double pre = position*1.0/total*1.0;
        int pro = (int) (pre * 100);
        playSeek.setProgress(pro);
        totaltime=total;
        playTime.setText(DateUtils.playTime(position));
        totalTime.setText(DateUtils.playTime(total));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Only user drags seek here; setProgress calls from playTime arrive with b false, so
        // progress reports don't trigger seeks. For example, 25 with a stored total of 120000
        // seeks to 30000.
        if(b) {
            mediaPlayer.seekTo(totaltime*progress/100);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onBackPress() {
        sjTextureView.backFullScreen();
        ((MainActivity)getContext()).removeBackKeyPressListener();
    }

    public static final String TAG = FullScreenFrameLayout.class.getName();

    /**
     * Only the play icon changes; playback itself is not touched here.
     */
    public void onPause() {
        play.setImageResource(R.drawable.texture_control_play);
    }

    public void onResume() {
        play.setImageResource(R.drawable.texture_control_pause);
    }
}
