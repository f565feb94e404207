/*
 * Shows up to two brand qualification images, a business license and an authorization letter,
 * whose URLs arrive as intent extras, each opened on a tap of its row. A tap shows a loading
 * indicator and has Picasso load the URL into mTarget. On success the bitmap goes into the
 * zoomable JyPhotoView and setbottomhei slides it in from above while fading bg_view_ne_t in. A
 * tap on the image, or a drag that ScrollListener reports as out, calls setbottomtou to run the
 * reverse motion and then clears the image. While dragging, onScroll fades the background in
 * proportion to the drag.
 */
package com.talrivex;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivex.utils.SjOkhttpUtils;
import com.talrivex.view.photo.JyPhotoView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BrandQualificationActivity extends BaseActivity implements View.OnClickListener{

    private View bg_view_ne_t;
    private TextView tv_title;
    private ImageView iv_back;

    private JyPhotoView pv_bg;
    private String businessLicense;//营业执照
    private String joinLicense;//授权书
    private LinearLayout bring_zz;
    private LinearLayout bring_sp;
    private FrameLayout brand_bottom_t;
    private View h_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_qualification);
        brand_bottom_t = findViewById(R.id.brand_bottom_t);
        bg_view_ne_t = findViewById(R.id.bg_view_ne_t);
        tv_title = findViewById(R.id.tv_title_t);
        h_view = findViewById(R.id.h_view);
        bring_zz = findViewById(R.id.bring_zz);
        bring_sp = findViewById(R.id.bring_sp);
        bring_zz.setOnClickListener(this);
        bring_sp.setOnClickListener(this);


        tv_title.setText("品牌资质");
        iv_back = findViewById(R.id.iv_back_t);
        pv_bg = findViewById(R.id.pv_bg_t);
        pv_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pv_bg.getLayoutParams();

        pv_bg.enable();
        pv_bg.setScrollListener(new JyPhotoView.ScrollListener() {
            @Override
            public void onScroll(float percent) {
                // Alpha is one minus the clamped drag percent: 0.3 gives 0.7, and 1.0 or more
                // gives 0.
                float i = 1.0f-(percent>1.0f?1.0f:percent);
                bg_view_ne_t.setAlpha(i);
            }

            @Override
            public void onUp(boolean isOut) {
                // Only a release reported as out closes the image; any other release leaves the
                // viewer open.
                if(isOut){
                    setbottomtou();
                    pv_bg.setimagesize();
                    pv_bg.setImageDrawable(null);
                }
            }
        });

        pv_bg.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        Intent intent = getIntent();
        businessLicense = intent.getStringExtra("businessLicense");
        joinLicense = intent.getStringExtra("joinLicense");
        // Each missing extra hides its own row. The two checks are separate ifs, so both run, and
        // h_view is hidden once either URL is absent, showing only when both rows do.
        if(businessLicense==null){
            bring_zz.setVisibility(View.GONE);
            h_view.setVisibility(View.GONE);
        }if(joinLicense==null){
            bring_sp.setVisibility(View.GONE);
            h_view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back_t:
                finish();
                break;
            case R.id.bring_zz:
                // Both Target callbacks cancel this indicator, so it is dismissed whether the load
                // succeeds or fails.
                SjOkhttpUtils.showLoading(this);
                Picasso.with(this).load(businessLicense).into(mTarget);

                break;
            case R.id.bring_sp:

                SjOkhttpUtils.showLoading(this);
                Picasso.with(this).load(joinLicense).into(mTarget);
                break;
            // Tapping the enlarged image closes it the same way as dragging it out, but without
            // the setimagesize call.
            case R.id.pv_bg_t:
                setbottomtou();
                pv_bg.setImageDrawable(null);
                break;
            default:
                break;
        }
    }
    private void setbottomhei(){
        brand_bottom_t.setVisibility(View.VISIBLE);

        // Moves the viewer from 500 px above its place down to it over 500 ms, paired with the
        // background fade started in onAnimationStart.
        final TranslateAnimation translateAnimation = new TranslateAnimation(0,0, -500f,0);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Keyframes 0, 1, 1 over 500 ms make the background fully opaque by 250 ms and
                // hold it there for the rest.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(bg_view_ne_t, "alpha", new float[]{0.0f,1.0f,1.0f});
                alpha.setDuration(500);
                alpha.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pv_bg.setAnimation(translateAnimation);
    }
    private void setbottomtou(){
        // INVISIBLE rather than GONE keeps brand_bottom_t's layout space while the image is shown.
        brand_bottom_t.setVisibility(View.INVISIBLE);
        // The reverse of setbottomhei: the viewer rises 500 px over 500 ms.
        final TranslateAnimation translateAnimation = new TranslateAnimation(0,0, 0,-500f);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Keyframes 1, 0, 0 fade the background out by the 250 ms mark and hold it at 0.
                ObjectAnimator alpha = ObjectAnimator.ofFloat(bg_view_ne_t, "alpha", new float[]{1.0f,0.0f,0.0f});
                alpha.setDuration(500);
                alpha.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        pv_bg.setAnimation(translateAnimation);
    }
    /**
     * Picasso keeps only a weak reference to a Target, so holding it in a field keeps it from
     * being collected while a load is in progress.
     */
    private Target mTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            pv_bg.setImageBitmap(bitmap);
            SjOkhttpUtils.cancleLoading();
            pv_bg.setimagesizeto();
            setbottomhei();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed load only removes the indicator; the viewer and the rows stay as they were.
            SjOkhttpUtils.cancleLoading();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
}
