/*
 * Shows a full-screen copy of a smaller SjntTextureView's video, using its own TextureView whose
 * Surface it hands to that view, with a control bar of play, back, orientation toggle, seek bar
 * and times that hides itself after 3000 ms. On its first layout it grows the texture from the
 * small view's on-screen place and size to full size while fading in, then asks the Activity for
 * sensor landscape. initState must bind the small view before that layout, since both the layout
 * listener and the surface listener read sjTextureView. Player callbacks update icons, the seek
 * bar and the spinner, and land/noland refit the video into the texture.
 */
package com.talrivex.view.media;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrivex.R;
import com.talrivex.utils.AnimationUtil;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.DisplayUtils;

public class FullScreenFrameLayout extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    public static final String TAG = FullScreenFrameLayout.class.getName();
    ImageView play;
    ImageView isFull;
    ImageView back;
    TextView title;
    TextView playTime,totalTime;
    SeekBar playSeek;
    ImageView loading;

    FrameLayout controlLayout;

    /**
     * Starts true because the inflated controls are visible and initView schedules their first
     * auto-hide.
     */
    boolean controlIsShow = true;
    boolean isLoading = false;

    /**
     * One shared Runnable, so removeCallbacks followed by postDelayed restarts the hide timer
     * instead of queuing a second hide.
     */
    Runnable cancelControler;

    String titleText;

    SjntTextureView sjTextureView;

    int mVideoWidth = 0;
    int mVideoHeight = 0;
    /**
     * Set once from the full-screen texture's size on its first layout, and used as the box the
     * video is fitted into.
     */
    int mScreenWidth,mScreenHeight;

    /**
     * True in landscape mode, where updateTextureViewSizeCenter swaps the stored width and height.
     */
    boolean island = false;

    TextureView fulTexture;

    public FullScreenFrameLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FullScreenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView(){
        setClickable(true);
        setBackgroundColor(Color.BLACK);
        // Inflated without attaching so it can be added after the texture. The texture is drawn
        // first, the controls over it, and the spinner added last over both.
        controlLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.texture_control_layout,this,false);
        initControlView();
        fulTexture = new TextureView(getContext());

        FrameLayout.LayoutParams layoutParams0 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams0.gravity = Gravity.CENTER;
        addView(fulTexture,layoutParams0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(controlLayout,layoutParams);

        fulTexture.setSurfaceTextureListener(mTextureListener);

        cancelControler = new Runnable() {
            @Override
            public void run() {
                hideController(false);
            }
        };
        controlLayout.postDelayed(cancelControler,3000);


        // Animate the full-screen texture from the small view's position and switch to landscape
        fulTexture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScreenWidth = fulTexture.getWidth();
                mScreenHeight = fulTexture.getHeight();

                // The small view's stored x and y position, used as the start point of the grow
                // animation.
                int x = sjTextureView.loaction[0];
                int y = sjTextureView.loaction[1];
                int sjtW = sjTextureView.getWidth();
                int sjtH = sjTextureView.getHeight();

                // The width ratio is used for both axes, so the start size keeps the full-size
                // aspect. Example: 360 / 1080 gives 0.333.
                float scaleX = sjtW / (mScreenWidth * 1.0f);


                // Moves the texture's centre onto the small view's centre. Example: x=0, sjtW=360,
                // width 1080 gives 0 + 180 - 540 = -360.
                int moveX = x + sjtW/2 - mScreenWidth/2;
                int moveY = y + sjtH/2 - mScreenHeight/2;

                AnimatorSet appearingAnimatorSet = new AnimatorSet();
                appearingAnimatorSet.playTogether(
                        ObjectAnimator.ofPropertyValuesHolder(fulTexture,PropertyValuesHolder.ofFloat("scaleX",scaleX,1.0f),
                                PropertyValuesHolder.ofFloat("scaleY",scaleX,1.0f),
                                PropertyValuesHolder.ofFloat("translationX",moveX,0f),PropertyValuesHolder.ofFloat("translationY",moveY,0f)),
                        ObjectAnimator.ofPropertyValuesHolder(FullScreenFrameLayout.this,
                                PropertyValuesHolder.ofFloat("alpha",0,1f))
                );
                appearingAnimatorSet.setDuration(300).start();
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                // Removing itself means the animation and orientation request run only on the
                // first layout, not on the layouts a rotation causes.
                fulTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        loading = new ImageView(getContext());
        loading.setImageResource(R.drawable.video_loading);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DisplayUtils.dp2px(getContext(),40f),DisplayUtils.dp2px(getContext(),40f));
        layoutParams2.gravity = Gravity.CENTER;
        loading.setVisibility(GONE);
        addView(loading,layoutParams2);
    }

    private void initControlView(){
        back= (ImageView) controlLayout.findViewById(R.id.iv_back);
        play = (ImageView) controlLayout.findViewById(R.id.iv_play);
        isFull = (ImageView) controlLayout.findViewById(R.id.iv_is_full);
        title = (TextView) controlLayout.findViewById(R.id.tv_title);
        playTime = (TextView) controlLayout.findViewById(R.id.tv_progress_time);
        playSeek = (SeekBar) controlLayout.findViewById(R.id.sb_progress);
        totalTime = (TextView) controlLayout.findViewById(R.id.tv_total_time);

        playSeek.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        play.setOnClickListener(this);
        isFull.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Gates onTouchEvent, so taps do not toggle the controls until playback has been prepared.
     */
    private boolean hasPrepared = false;

    public void initState(SjntTextureView v){
        sjTextureView = v;
        this.titleText = v.mTitle;
        // The seek listener is only attached here, so seeks before initState are not sent to the
        // player.
        playSeek.setOnSeekBarChangeListener(this);
        play.setVisibility(VISIBLE);
        if(titleText!=null){
            title.setText(titleText);
        }
        // Mirrors the small view's state. 2 shows the spinner, 3 shows the pause icon, 4 shows the
        // play icon, and 3 and 4 count as prepared. Any other state leaves full screen at once.
        switch (sjTextureView.getMediaState()){
            case 2:
                onLoading();
                break;
            case 3:
                onStart();
                hasPrepared = true;
                break;
            case 4:
                hasPrepared = true;
                onPause();
                break;
            default:
                sjTextureView.backFullScreen();
                break;
        }
    }

    Surface surface;
    TextureView.SurfaceTextureListener mTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
            // The Surface goes to the small view only while it is in full screen. In state 4 the
            // stored position is sought again after the surface changes.
            surface = new Surface(surfaceTexture);
            if(sjTextureView.isFullScreen){
                sjTextureView.setSurface(surface);
                if(4==sjTextureView.getMediaState()){
                    sjTextureView.setSeek(sjTextureView.getMediaPostion());
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture. Nulling the field
            // stops onPrepared from handing over a released Surface.
            if(surface!=null){
                surface.release();
            }
            surface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Stores the size and defers the fit to the next layout pass. The listener removes itself, so
     * each call fits once.
     */
    public void setVideoSize(int width, int height){
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        Log.e(TAG,"重新计算texture");
        fulTexture.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateTextureViewSizeCenter(fulTexture, mVideoWidth, mVideoHeight);
                fulTexture.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Log.e(TAG,"计算texture完成");
            }
        });
    }


    // Fits the video into the texture, keeping its aspect ratio and centring it
    private void updateTextureViewSizeCenter(TextureView textureView, float mVideoWidth,float mVideoHeight) {
        // Example: a box captured as 1080x1920 becomes 1920x1080 when island is true.
        int textureWidth = mScreenWidth;
        int textureHeight = mScreenHeight;

        if(island){
            textureWidth = mScreenHeight;
            textureHeight = mScreenWidth;
        }

        float sx = (float) (textureWidth / mVideoWidth);
        float sy = (float) (textureHeight / mVideoHeight);

        Matrix matrix1 = new Matrix();

        // Points go through preScale, then preTranslate, then postScale. The preScale undoes the
        // TextureView's stretch to native size, the translate centres the frame, and the postScale
        // fits it. Example: box 1920x1080 and video 1280x720 give a scale of 0.667, a shift of
        // (320,180), then a scale of 1.5 about (960,540), which fills the box.
        matrix1.preTranslate((textureWidth - mVideoWidth) / 2, (textureHeight - mVideoHeight) / 2);

        matrix1.preScale(mVideoWidth / textureWidth, mVideoHeight / textureHeight);

        // The smaller factor keeps the whole frame inside the box, leaving black background bars
        // on the other axis.
        if (sx >= sy){
            matrix1.postScale(sy,sy, textureWidth / 2, textureHeight / 2);
        }else{
            matrix1.postScale(sx,sx, textureWidth / 2, textureHeight / 2);
        }
        textureView.setTransform(matrix1);
        textureView.postInvalidate();
    }

    public void showController(){
        play.setVisibility(VISIBLE);
        controlLayout.setVisibility(VISIBLE);
        controlIsShow = true;
        controlLayout.removeCallbacks(cancelControler);
        controlLayout.postDelayed(cancelControler,3000);
    }

    /**
     * With true, only the 3000 ms hide is rescheduled. With false, the controls hide at once.
     */
    public void hideController(boolean isDelay){
        if(isDelay) {
            controlLayout.removeCallbacks(cancelControler);
            controlLayout.postDelayed(cancelControler, 3000);
        }else {
            play.setVisibility(GONE);
            controlLayout.setVisibility(GONE);
            controlIsShow = false;
        }
    }

    @Override
    public void onClick(View view) {
        if(view==play){
            togglePlay();
        }else if(view==back){
            sjTextureView.backFullScreen();
        }else if(view==isFull){
            // Flips the requested orientation and the flag. The icon and the refit are done by
            // land and noland.
            if(island)
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            else
                ((Activity)getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            island = !island;
        }
    }

    private void togglePlay() {
        sjTextureView.togglePlay();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The last total from onProgress. It stays 0 until the first progress call, so an earlier seek
     * targets 0.
     */
    int totaltime = 0;

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        // Treats progress as a percent of the total. Example: total 200000 and progress 25 give
        // 50000.
        sjTextureView.setSeek(totaltime*progress/100f);
    }

    /**
     * If the surface already exists it is handed over here. Otherwise onSurfaceTextureAvailable
     * does it.
     */
    public void onPrepared(BaseMedia mp){
        hasPrepared = true;
        if(surface!=null){
            sjTextureView.setSurface(surface);
        }
    }

    public boolean onError(BaseMedia mp, int what, String extra){
        // Any player error leaves full screen, and returning true marks the error as handled.
        sjTextureView.backFullScreen();
        return true;
    }

    public void onPause(){
        play.setImageResource(R.drawable.texture_control_play);
    }

    public void onStart(){
        play.setImageResource(R.drawable.texture_control_pause);
    }

    public void onProgress(int position, int buffer, int total){
        // Example: position 30000 of 120000 gives 25.
        int pro = (int)(position*1.0/total*100);
        playSeek.setProgress(pro);
        totaltime = total;
        playTime.setText(DateUtils.playTime(position));
        totalTime.setText(DateUtils.playTime(total));
    }

    public void onLoading(){
        startLoading();
    }

    public void onLoadingEnd(){
        endLoading();
    }

    public void onReset(){
        playSeek.setProgress(0);
        play.setImageResource(R.drawable.texture_control_play);
    }

    public void land(){
        isFull.setImageResource(R.drawable.video_nofull);
        island = true;
        setVideoSize(mVideoWidth,mVideoHeight);
    }

    public void noland(){
        isFull.setImageResource(R.drawable.video_full);
        island = false;
        setVideoSize(mVideoWidth,mVideoHeight);
    }

    private void startLoading(){
        loading.setVisibility(VISIBLE);
        loading.setAnimation(AnimationUtil.getRotateAnimation());
        play.setVisibility(GONE);
        isLoading = true;
    }

    private void endLoading(){
        loading.clearAnimation();
        loading.setVisibility(GONE);
        // The play button comes back only if the controls are showing, so a hidden bar stays
        // hidden.
        if(controlIsShow)
            play.setVisibility(VISIBLE);
        isLoading = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Log.e("Touch","eventaction="+action);
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Taps are ignored while loading or before prepare. Otherwise each press toggles
                // the controls.
                if(!isLoading && hasPrepared) {
                    if (controlIsShow)
                        hideController(false);
                    else
                        showController();
                }
                break;
            case MotionEvent.ACTION_UP:
                if(controlIsShow){
                    // Lifting a finger while the controls show restarts their 3000 ms countdown.
                    hideController(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Because initView makes the layout clickable, super consumes the event, so later events
        // in the gesture keep arriving.
        return super.onTouchEvent(event);
    }
}
