/*
 * Builds a video player view that stacks a SjntTextureView, a cover image, a control panel and
 * loading, error and mobile-network prompt overlays in one FrameLayout, and forwards playback
 * commands to the texture view. The texture view reports back through the SjMediaListener methods,
 * which switch overlays, icons and the seek bar. The flags hasPrepared, isLoading, isError and
 * controlIsShow record which state is current and decide whether a tap may toggle the controls.
 * Touch and seek-bar input reach the player through togglePlay and seekTo, and the controls
 * auto-hide through one delayed runnable.
 */
package com.talrivex.view.media;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talrivex.R;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.utils.ScreenSizeUtils;
import com.talrivex.view.NewSizedFrameLayout;

public class NewMediaView extends FrameLayout implements SjMediaListener, SeekBar.OnSeekBarChangeListener {
    public  SjntTextureView sjntTextureView;
    ImageView bg;
    /**
     * Overlay views inflated once in initView; switching their visibility, not adding or removing
     * them, moves between the loading, error and mobile-network states.
     */
    View controlView,loading,tvError,tv4G;
    //底部条 seekbar
    LinearLayout llBottom;
    NewSizedFrameLayout controlRoot;
    ImageView ivPlay,ivFull,ivLoading;
    TextView tvPlayTime,tvTotalTime;
    SeekBar seekBar;
    /**
     * When false, showController leaves the bottom bar with the seek bar hidden; set through
     * setisbottom.
     */
    boolean isbottom = true;
    /**
     * True while the play button and bottom bar are shown; endLoading and hide4G read it to decide
     * whether to restore the play button.
     */
    boolean controlIsShow = false;
    /**
     * hasPrepared is set by onPrepared and cleared by onReset; together with isLoading and isError
     * it gates the tap toggle in onTouchEvent.
     */
    boolean hasPrepared = false,isLoading = false,isError = false;
    /**
     * Posted on controlView by hideController(true) and removed before every repost or show, so at
     * most one delayed hide is pending.
     */
    Runnable cancelControler;
    Context context;
    MediaStateListener mediaStateListener;
    /**
     * Last total reported by onProgress, used to turn seek-bar percent back into a seek position;
     * stays 0 until the first progress tick.
     */
    int totaltime = 0;
    public NewMediaView(@NonNull Context context) {
        this(context,null);
    }

    public NewMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public NewMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(context);
    }
        /**
         * Adds children in drawing order: texture, cover, controls, loading, error and mobile
         * prompt, so each later overlay covers the earlier ones; all share the same layout params.
         */
        private void initView(Context context){
            this.context = context;
            sjntTextureView = new SjntTextureView(context);
            sjntTextureView.setMediaListener(this);
            ScreenSizeUtils instance = ScreenSizeUtils.getInstance(context);
            int screenWidth = instance.getScreenWidth();
            // Height is two thirds of screen width with the division done first, e.g. 1080 gives
            // 1080/3*2 = 720 and 1000 gives 333*2 = 666.
            LayoutParams lp = new LayoutParams(screenWidth,screenWidth/3*2);
            lp.gravity = Gravity.CENTER;
            addView(sjntTextureView,lp);
            bg = new ImageView(context);
            bg.setImageResource(R.drawable.assets_common_img_list__default);
            bg.setScaleType(ImageView.ScaleType.CENTER);
            addView(bg,lp);
            //视频控制台
            controlView = LayoutInflater.from(context).inflate(R.layout.newmedia_layout,NewMediaView.this,false);
            controlRoot = controlView.findViewById(R.id.control_root);
            //播放
            ivPlay = controlView.findViewById(R.id.iv_play);
            ivPlay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plays at once when the class-wide playOn4G flag is set, the media is already
                    // prepared, or the network type is 1; otherwise type 0 shows the error overlay
                    // and any other type shows the mobile-network prompt.
                    if (MediaHolder.playOn4G || hasPrepared || InterNetStateUtils.getAPNType(context)==1){
                        togglePlay();
                    }else {
                        if (InterNetStateUtils.getAPNType(context)==0){
                            showError();
                        }else {
                            show4G();
                        }
                    }
                }
            });
            //底部容器
            llBottom = controlView.findViewById(R.id.ll_bottom_bar);
            tvPlayTime = controlView.findViewById(R.id.tv_play_time);
            tvTotalTime = controlView.findViewById(R.id.tv_total_time);
            seekBar = controlView.findViewById(R.id.seek_bar);
            // Tints the seek-bar thumb white; SRC_ATOP keeps the thumb's shape and replaces its
            // colour.
            seekBar.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            seekBar.setOnSeekBarChangeListener(this);
            //全屏
            ivFull = controlView.findViewById(R.id.iv_full);
            ivFull.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                     fullScreen();
                }
            });
            cancelControler = new Runnable() {
                @Override
                public void run() {
                    // Runs the immediate branch of hideController, so the delayed path ends in the
                    // same state as a direct hide.
                    hideController(false);
                }
            };
            //默认隐藏控制器
            hideController(false);
            addView(controlView,lp);

            //loading 初始化一次
            loading = LayoutInflater.from(context).inflate(R.layout.layout_play_loading,NewMediaView.this,false);
            ivLoading = loading.findViewById(R.id.iv_loading);
            addView(loading,lp);

            tvError = LayoutInflater.from(context).inflate(R.layout.layout_play_error,NewMediaView.this,false);
            TextView tvTry =tvError.findViewById(R.id.tv_try);
            tvTry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry goes through start, which clears the mobile prompt; the error overlay
                    // stays until onLoading, onPrepared or onReset hides it.
                    start();
                }
            });
            addView(tvError,lp);

            tv4G = LayoutInflater.from(context).inflate(R.layout.layout_4g,NewMediaView.this,false);
            TextView tvGoOn = tv4G.findViewById(R.id.tv_go_on);
            tvGoOn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the static flag makes later play taps on every instance skip this
                    // prompt, because the ivPlay click checks it first.
                    MediaHolder.playOn4G=true;
                    start();
                }
            });
            addView(tv4G,lp);
            // Must run after every overlay is inflated, since it touches the loading, error and 4G
            // views; it leaves the idle state with cover and play button visible.
            onReset();
            // Clickable so super.onTouchEvent consumes ACTION_DOWN and the view keeps receiving
            // the ACTION_UP that schedules the auto-hide.
            setClickable(true);
            setBackgroundColor(getResources().getColor(R.color.black));
        }
        public  NewSizedFrameLayout getframe(){
            return controlRoot;
        }
        public void setisbottom(boolean isbottom){
             this.isbottom=isbottom;
        }
        public void setHolder(MediaHolder holder){
            sjntTextureView.setHolder(holder);
        }

    /**
     * Loads the cover with Glide while bypassing both disk and memory caches, so each call fetches
     * imgUrl again; the default drawable shows until it arrives.
     */
    public void setCover(String imgUrl){
        RequestOptions options = new RequestOptions();
        options = options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.assets_common_img_list__default);
        Glide.with(this).load(imgUrl).apply(options).into(bg);
    }
       public void setimagebg(){
           bg.setImageResource(R.drawable.assets_common_img_list__default);
       }
        public void setSrc(String url, String title){
            sjntTextureView.setSrc(url,title);
        }
        /**
         * Hides the mobile-network prompt before starting, so both the Go on and Retry buttons
         * leave it closed.
         */
        public void start(){
            hide4G();
            sjntTextureView.start();
        }
        public void pause(){
            sjntTextureView.mediaPause();
        }
        public int getMediaState(){
           return  sjntTextureView.getMediaState();
        }
        public void setMediaState(int i){
             sjntTextureView.setMediaState(i);
        }
        public void stop(){
            sjntTextureView.stop();
        }

        public void mediaPause(){
            sjntTextureView.mediaPause();
        }

        public void mediaStart(){
            sjntTextureView.mediaStart();
        }

        public void togglePlay(){
            sjntTextureView.togglePlay();
        }

        public void fullScreen()
        {
            sjntTextureView.fullScreen();
        }

        public boolean isFullScreen(){
           return sjntTextureView.isFullScreen;
        }

        public void backFullScreen(){
            sjntTextureView.backFullScreen();
        }

        /**
         * The value passes unchanged to setSeek; onStopTrackingTouch supplies one computed from
         * totaltime.
         */
        public void seekTo(float currentTime){
            sjntTextureView.setSeek(currentTime);
        }

        public void seekTonew(float currentTime){
            sjntTextureView.setSeeknew(currentTime);
        }

        public void setRepeat(boolean isRepeat){
            sjntTextureView.setRepeat(isRepeat);
        }

        public void setMuted(boolean isMuted){
            sjntTextureView.setMuted(isMuted);
        }
        //继续播放
        public void goOn(){
            hide4G();
            sjntTextureView.mediaStart();
        }

        public void setMediaStateListener(MediaStateListener l){
            this.mediaStateListener = l;
        }

    @Override
    public void onPrepared(BaseMedia mp) {
        // Marks the media ready so taps may toggle controls and play taps skip the network check;
        // the cover goes and error and loading overlays clear before the external listener is
        // told.
        hasPrepared = true;
        bg.setVisibility(GONE);
        hideError();
        endLoading();
        if (mediaStateListener!=null){
            mediaStateListener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete(BaseMedia mp) {

    }

    @Override
    public void onBufferingUpdate(BaseMedia mp, int percent) {

    }

    @Override
    public void onCompletion(BaseMedia mp) {

    }

    @Override
    public void onVideoSizeChanged(BaseMedia mp, int width, int height) {

    }

    @Override
    public boolean onError(BaseMedia mp, int what, String extra) {
        // Clears loading and forces the controller away, so the error overlay with its Retry
        // button is the only prompt left.
        endLoading();
        showError();
        hideController(false);
        return true;
    }

    @Override
    public boolean onInfo(BaseMedia mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPause() {
        // Paused state shows the play icon and keeps the controller up with no timer, since
        // showController cancels any pending hide.
        ivPlay.setImageResource(R.drawable.texture_control_play);
        showController();
    }
    @Override
    public void onStart() {
        // Playing state shows the pause icon and hides the controller 3000 ms later.
        ivPlay.setImageResource(R.drawable.texture_control_pause);
        hideController(true);
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostResume() {
        // Returning to the host first shows the controller; only when playing is the delayed hide
        // scheduled, otherwise it stays until tapped.
        showController();
        // 3: playing
        if (3==getMediaState()){
            hideController(true);
        }
    }

    @Override
    public void onProgress(int position, int buffer, int total) {
        // Percent of total for the seek bar, e.g. position 30000 of total 120000 gives 25; buffer
        // is set as secondary progress as given.
        int pro = (int) (position*1.0/total*100);
        seekBar.setProgress(pro);
        seekBar.setSecondaryProgress(buffer);
        tvPlayTime.setText(DateUtils.playTime(position));
        tvTotalTime.setText(DateUtils.playTime(total));
        totaltime=total;
        Log.e("全屏",sjntTextureView.isFullScreen+"");
    }

    @Override
    public void onLoading() {
        hideError();
        startLoading();
    }

    @Override
    public void onLoadingEnd() {
        endLoading();
    }

    @Override
    public void onReset() {
        // Returns to idle: pending hide cancelled, controller hidden but play button forced
        // visible with the play icon, cover shown and every overlay cleared.
        hasPrepared = false;
        controlView.removeCallbacks(cancelControler);
        hideController(false);
        ivPlay.setVisibility(VISIBLE);
        ivPlay.setImageResource(R.drawable.texture_control_play);
        bg.setVisibility(VISIBLE);
        hideError();
        hide4G();
        endLoading();
    }

    private void startLoading(){
        loading.setVisibility(VISIBLE);
        // A new endless rotation is built each time loading starts; endLoading clears it.
        ivLoading.setAnimation(rotateAnimation());
        ivPlay.setVisibility(GONE);
        isLoading = true;
    }

    private RotateAnimation rotateAnimation(){
        // One full turn per second around the image centre, repeated endlessly (-1) at constant
        // speed.
        RotateAnimation  rotate  = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(1000);
        rotate.setRepeatCount(-1);
        rotate.setFillAfter(true);
        return rotate;
    }

    private void endLoading(){
        ivLoading.clearAnimation();
        loading.setVisibility(GONE);
        // The play button returns only if the controller was showing, since startLoading hid it
        // regardless.
        if (controlIsShow){
            ivPlay.setVisibility(VISIBLE);
        }
        isLoading = false;
    }

    public void showController(){
        controlView.removeCallbacks(cancelControler);
        controlRoot.setBackgroundColor(getResources().getColor(R.color.shadow_light_bg));
        ivPlay.setVisibility(VISIBLE);
        if (isbottom){
            llBottom.setVisibility(VISIBLE);
        }
        controlIsShow = true;
    }

    /**
     * With isDelay true only the 3000 ms timer is restarted and nothing hides yet; false hides
     * background, play button and bottom bar at once.
     */
    public void hideController(boolean isDelay){

        if (isDelay){
            controlView.removeCallbacks(cancelControler);
            controlView.postDelayed(cancelControler,3000);
        }else{
            controlRoot.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivPlay.setVisibility(GONE);
            llBottom.setVisibility(GONE);
            controlIsShow = false;
        }

    }

    private void hideError(){
        tvError.setVisibility(GONE);
        isError = false;
    }

    private void showError(){
        tvError.setVisibility(VISIBLE);
        isError = true;
    }

    public void show4G(){
        // Hides the play button so the prompt's Go on button is the way forward; hide4G restores
        // it only while the controller is shown.
        tv4G.setVisibility(VISIBLE);
        ivPlay.setVisibility(GONE);
    }

    private void hide4G(){
        tv4G.setVisibility(GONE);
        if (controlIsShow){
            ivPlay.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        showController();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        Log.e("视频","滑动seekbar");
        // Maps the progress percent back onto totaltime, e.g. total 200000 at progress 25 gives
        // 50000, then restarts the delayed hide.
        seekTo((int) (totaltime*progress/100f));
        hideController(true);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Taps toggle the controller only once prepared and while no loading or error
                // overlay is up.
                if (!isError && !isLoading && hasPrepared){
                    if (controlIsShow){
                        hideController(false);
                    }else{
                        showController();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any touch ending with the controller shown restarts the 3000 ms auto-hide.
                if (controlIsShow){
                    hideController(true);
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Forces a 3:2 box from the given width, e.g. 1080 gives 720, replacing the height super
        // measured; children keep the sizes super gave them.
        setMeasuredDimension(measureWidth,measureWidth*2/3);
    }

    /**
     * Lets a host learn when the media is prepared; called from onPrepared after the overlays are
     * cleared.
     */
    public interface MediaStateListener{
        public void onPrepared();
    }

    public void fullPlay(){
        if (sjntTextureView!=null){
            sjntTextureView.fullScreen();
        }
    }

    public boolean isPrepared(){
        return hasPrepared;
    }

    public boolean isPlaying(){
        // Reports false when no texture view exists.
        return sjntTextureView!=null?sjntTextureView.isPlaying():false;
    }

    public void hostPause(){
        if (sjntTextureView!=null){
            sjntTextureView.hostPause();
        }
    }

    public void hostResume(){
        if (sjntTextureView!=null){
            sjntTextureView.hostResume();
        }
    }

    public void land(){
        // Delegates to land on the texture view's fulLayout.
        sjntTextureView.fulLayout.land();
    }
}
