/*
 * A video player view that stacks six full-size layers in add order: an SjntTextureView playback
 * core, a cover image, an inflated control bar, a loading spinner, an error panel and a
 * mobile-data prompt, with later layers drawn on top. Callbacks from the core (SjMediaListener),
 * seek-bar events and touches decide which layer is visible. The flags hasPrepared, controlIsShow,
 * isLoading and isError record that state. Most public methods only forward to the texture view.
 * The controls hide themselves through a Runnable posted on controlView, and the view's height is
 * forced to 16:9 of its width.
 */
package com.talrivex.view.media;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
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
import com.talrivex.R;
import com.talrivex.utils.DateUtils;
import com.talrivex.utils.InterNetStateUtils;
import com.talrivex.view.SizedFrameLayout;

/**
 *@Description: 视频播放器View
 */
public class MediaView extends FrameLayout implements SjMediaListener, SeekBar.OnSeekBarChangeListener{
	Context context;

	//自定义播放视频内核
	public SjntTextureView sjntTextureView;

	View controlView;
	SizedFrameLayout controlRoot;
	SeekBar seekBar;
	TextView tvPlayTime;
	TextView tvTotalTime;
	LinearLayout llBottom;
	ImageView ivPlay;
	ImageView ivFull;
	ImageView bg;//封面
	ImageView ivLoading;
	View loading;
	View tvError;
	View tv4G;

	/**
	 * Hides the controls at once; hideController(true) posts it with a three-second delay after
	 * removing any earlier post, so at most one hide is pending.
	 */
	Runnable cancelControler;

	boolean hasPrepared = false;;
	boolean controlIsShow = false;;
	boolean isLoading = false;
	boolean isError = false;

	/**
	 * Last total reported by onProgress, used to turn the seek bar's percent into a seek position;
	 * it stays 0 until the first progress callback, so a drag before that seeks to 0.
	 */
	int totaltime = 0;

	public MediaView(@NonNull Context context) {
		this(context, null);
	}

	public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(final Context context) {
		this.context = context;

		//视频播放内核
		sjntTextureView = new SjntTextureView(context);
		sjntTextureView.setMediaListener(this);
		// One LayoutParams object is shared by every layer added below, so each fills the view and
		// is centred.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		addView(sjntTextureView, lp);

		//封面图
		bg = new ImageView(context);
		bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(bg, lp);

		//加载视频控制的MediaView
		controlView = LayoutInflater.from(context).inflate(R.layout.media_layout, this, false);
		controlRoot = controlView.findViewById(R.id.control_root);
		ivPlay = controlView.findViewById(R.id.iv_play);
		ivPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network test runs only before the first prepare and while mobile playback
				// has not been allowed: getAPNType 1 plays, 0 shows the error panel, and any other
				// value shows the mobile-data prompt.
				if(!MediaHolder.playOn4G && !hasPrepared){//加载视频的状态下判断网络类型
					//加载出错了，去error界面
					if(InterNetStateUtils.getAPNType(context) == 1){
						togglePlay();
					}else if(InterNetStateUtils.getAPNType(context) == 0){
						showError();
					}else {
						show4G();
					}
				}else {
					//其他是播放或暂停的状态
					togglePlay();
				}
			}
		});
		llBottom = controlView.findViewById(R.id.ll_bottom_bar);
		tvPlayTime = controlView.findViewById(R.id.tv_play_time);
		tvTotalTime = controlView.findViewById(R.id.tv_total_time);
		seekBar = controlView.findViewById(R.id.seek_bar);
		seekBar.getThumb().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		seekBar.setOnSeekBarChangeListener(this);
		ivFull = controlView.findViewById(R.id.iv_full);
		ivFull.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				fullScreen();
			}
		});
		cancelControler = new Runnable() {
			@Override
			public void run() {
				hideController(false);
			}
		};
		// Controls start hidden; this only changes visibility, so it works before controlView is
		// added.
		hideController(false);
		addView(controlView, lp);

		//加载中动画
		loading = LayoutInflater.from(context).inflate(R.layout.layout_play_loading, this, false);
		ivLoading = loading.findViewById(R.id.iv_loading);
		addView(loading, lp);

		//加载错误控件
		tvError = LayoutInflater.from(context).inflate(R.layout.layout_play_error, this, false);
		TextView tvTry = tvError.findViewById(R.id.tv_try);
		tvTry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				start();
			}
		});
		addView(tvError, lp);

		//网络状态为4G,显示软件的播放流量提示
		tv4G = LayoutInflater.from(context).inflate(R.layout.layout_4g, this, false);
		TextView goOn = tv4G.findViewById(R.id.tv_go_on);
		goOn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// playOn4G is static on MediaHolder, so once set it skips the network test in the
				// play button of every MediaView.
				MediaHolder.playOn4G = true;
				start();
			}
		});
		addView(tv4G, lp);

		// Must run after every overlay is inflated, because onReset touches tvError, tv4G, loading
		// and ivPlay.
		onReset();//回归状态

		//监听view的点击
		setClickable(true);
		setBackgroundColor(getResources().getColor(R.color.black));
	}

	public void setHolder(MediaHolder holder){
		sjntTextureView.setHolder(holder);
	}

	public void setCover(String imgUrl){
		Glide.with(this).load(imgUrl).into(bg);
	}

	public void setSrc(String url, String title) {
		this.sjntTextureView.setSrc(url, title);
	}

	public void start() {
		// Hides the mobile-data prompt first, because the retry and continue buttons also start
		// playback through this method.
		hide4G();//如果状态为4G网络，提前隐藏4G提示
		this.sjntTextureView.start();
	}

	public void pause() {
		this.sjntTextureView.mediaPause();
	}

	public int getMediaState(){
		return this.sjntTextureView.getMediaState();
	}

	public void stop() {
		this.sjntTextureView.stop();
	}

	public void mediaPause() {
		this.sjntTextureView.mediaPause();
	}

	public void mediaStart() {
		this.sjntTextureView.mediaStart();
	}

	public void togglePlay() {
		this.sjntTextureView.togglePlay();
	}

	/**
	 * 全屏显示
	 */
	public void fullScreen() {
		this.sjntTextureView.fullScreen();
	}

	public boolean isFullScreen(){
		return sjntTextureView.isFullScreen;
	}

	public void backFullScreen() {
		this.sjntTextureView.backFullScreen();
	}

	public void seekTo(float currentTime) {
		this.sjntTextureView.setSeek(currentTime);
	}

	public void setRepeat(boolean isRepeat){
		this.sjntTextureView.setRepeat(isRepeat);
	}

	public void setMuted(boolean isMuted){
		this.sjntTextureView.setMuted(isMuted);
	}

	//4G网络下
	public void goOn() {
		// Unlike the continue button, this resumes through mediaStart and leaves
		// MediaHolder.playOn4G unchanged.
		hide4G();
		this.sjntTextureView.mediaStart();
	}

	@Override
	public void onPrepared(BaseMedia mp) {
		// Setting this flag lets touches toggle the controls and makes the play button skip the
		// network test.
		hasPrepared = true;
		bg.setVisibility(GONE);
		hideError();
		endLoading();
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
		// Returning true consumes the error; the controls are hidden at once so only the error
		// panel is shown.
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
		// The controls stay shown while paused, with no auto-hide scheduled.
		ivPlay.setImageResource(R.drawable.texture_control_play);
		showController();
	}

	@Override
	public void onStart() {
		// Once playback starts, the controls hide after three seconds.
		ivPlay.setImageResource(R.drawable.texture_control_pause);
		hideController(true);
	}

	@Override
	public void onHostPause() {

	}

	@Override
	public void onHostResume() {
		showController();
		// The controls are always shown first; only when the media state is 3 is the three-second
		// hide scheduled, otherwise they stay visible.
		if (3 == getMediaState()) {
			hideController(true);
		}
	}

	@Override
	public void onProgress(int position, int buffer, int total) {
		// The seek bar is fed a percentage, e.g. position 45000 of total 180000 gives 25. With
		// total 0 the double division gives NaN (cast to 0) or Infinity (cast to
		// Integer.MAX_VALUE).
		int pro = (int) ((position * 1.0) / total * 100.0);
		seekBar.setProgress(pro);
		// Buffer is passed through unscaled, unlike the primary progress.
		seekBar.setSecondaryProgress(buffer);
		tvPlayTime.setText(DateUtils.playTime(position));
		tvTotalTime.setText(DateUtils.playTime(total));
		totaltime = total;

		Log.e("全屏", sjntTextureView.isFullScreen+"");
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
		hasPrepared = false;
		// Cancels any pending auto-hide so it cannot fire after the reset.
		controlView.removeCallbacks(cancelControler);
		hideController(false);
		ivPlay.setVisibility(VISIBLE);
		ivPlay.setImageResource(R.drawable.texture_control_play);
		bg.setVisibility(VISIBLE);
		hideError();
		hide4G();
		endLoading();
	}

	//动画播放加载视频
	private void startLoading() {
		loading.setVisibility(VISIBLE);
		ivLoading.setAnimation(rotateAnimation());
		// The play button is hidden while loading; endLoading and hide4G restore it only when the
		// controls are showing.
		ivPlay.setVisibility(GONE);
		isLoading = true;
	}

	private RotateAnimation rotateAnimation() {
		// One full turn per second around the icon's centre, repeating without end at constant
		// speed.
		RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		rotate.setDuration(1000);
		rotate.setRepeatCount(-1);
		rotate.setFillAfter(true);
		return rotate;
	}

	private void endLoading() {
		ivLoading.clearAnimation();
		loading.setVisibility(View.GONE);
		if (controlIsShow) {
			ivPlay.setVisibility(VISIBLE);
		}
		isLoading = false;
	}

	public void showController() {
		// Drops any pending auto-hide, so the controls stay until a later hide call.
		controlView.removeCallbacks(cancelControler);
		controlRoot.setBackgroundColor(getResources().getColor(R.color.shadow_light_bg));
		ivPlay.setVisibility(VISIBLE);
		llBottom.setVisibility(VISIBLE);
		controlIsShow = true;
	}

	public void hideController(boolean isDelay) {
		// true replaces any pending hide with one three seconds later; false hides now but leaves
		// a posted hide in place.
		if (isDelay) {
			controlView.removeCallbacks(cancelControler);
			controlView.postDelayed(cancelControler, 3000);
		} else {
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
		tv4G.setVisibility(VISIBLE);
		// Hides the play button so only the continue action is offered over the prompt.
		ivPlay.setVisibility(GONE);
	}

	private void hide4G(){
		tv4G.setVisibility(GONE);
		if(controlIsShow){
			ivPlay.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		showController();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		Log.e("视频","滑动seekbar");
		// Converts percent back to a position, e.g. totaltime 200000 and progress 30 give 60000.
		seekTo((int) (totaltime*progress/100.0f));
		hideController(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action){
			case MotionEvent.ACTION_DOWN://按下显示出控制条
				// Touches do nothing while an error or loading spinner is shown, or before the
				// first prepare.
				if(isError || isLoading){//加载错误和loading状态下不显示
					//nothing
				}else if(hasPrepared){
					if(controlIsShow){
						hideController(false);
					}else {
						showController();
					}
				}
				break;
			case MotionEvent.ACTION_UP://弹起显示三秒后消失
				// After a down that left the controls showing, the up schedules them to hide three
				// seconds later.
				if(controlIsShow)
				hideController(true);
				break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The height spec is ignored and height is 9/16 of width with integer truncation, e.g.
		// width 1080 gives height 607.
		super.onMeasure(MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(measureWidth * 9 / 16, MeasureSpec.EXACTLY));
	}

	public void fullPlay() {
		// Same as fullScreen but guarded against a null core.
		if(sjntTextureView != null){
			sjntTextureView.fullScreen();
		}
	}

	public boolean isPrepared(){
		return hasPrepared;
	}

	public boolean isPlaying(){
		return sjntTextureView != null ? sjntTextureView.isPlaying() : false;
	}

	public void hostPause(){
		if(sjntTextureView != null){
			sjntTextureView.hostPause();
		}
	}

	public void hostResume(){
		if(sjntTextureView != null){
			sjntTextureView.hostResume();
		}
	}

	public void land() {
		// Forwards straight to the core's fulLayout, with no null guard.
		sjntTextureView.fulLayout.land();
	}
}
