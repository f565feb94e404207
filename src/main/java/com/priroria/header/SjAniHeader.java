/*
 * A pull-to-refresh header that inflates a layout holding one frame-animated image, grows that
 * image with pull progress, runs the frame animation while refreshing and stops it when the
 * refresh finishes. The refresh layout drives it through callbacks: onPulling while the user
 * drags, onStateChanged on each state transition and onFinish at the end. The AnimationDrawable
 * captured at construction is the state these callbacks share, so it has to exist before any of
 * them runs.
 */
package com.priroria.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrivex.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class SjAniHeader extends FrameLayout implements RefreshHeader {
    ImageView loading;
    AnimationDrawable animationDrawable;
    Context context;
    public SjAniHeader(@NonNull Context context) {
        this(context, null);
    }

    public SjAniHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SjAniHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Attaching to this with attachToRoot true makes the returned view this header itself, so
        // the lookup below searches the inflated children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_ani_header, this, true);
        loading = inflate.findViewById(R.id.iv_loading);
        // The cast needs the iv_loading image in layout_ani_header to hold an AnimationDrawable;
        // any other drawable throws ClassCastException while the header is being built.
        animationDrawable = (AnimationDrawable) loading.getDrawable();
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        Log.e("Header",  "initialized-" +
                "height:"+height+";extendHeight:"+extendHeight);
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {
        Log.e("Header", "onPulling-percent:"+percent+";offset"+offset+";height"+height+";extendHeight:"+extendHeight);
        // Scale follows pull progress but is clamped to full size: percent 0.5 draws the image at
        // half size, while an over-pull of 1.6 still gives 1.0, so pulling past the header height
        // never enlarges it.
        loading.setScaleX(percent>1.0f?1.0f:percent);
        loading.setScaleY(percent>1.0f?1.0f:percent);
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {
        Log.e("Header", "onPulling-percent:"+percent+";offset"+offset+";height"+height+";extendHeight:"+extendHeight);

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {
        Log.e("Header", "onReleased-" +
                ";height"+height+";extendHeight:"+extendHeight);

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        Log.e("Header", "onStartAnimator-" +
                ";height"+height+";extendHeight:"+extendHeight);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only None and Refreshing are handled, and every other state leaves the animation as it
        // is. Returning to None selects frame 0, so the next pull starts from the first frame
        // after stop() has frozen it elsewhere.
        switch (newState){
            case None:
                animationDrawable.selectDrawable(0);
                break;
            case Refreshing:
                animationDrawable.start();
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stopping freezes whatever frame is current, and that frame stays visible until the None
        // state resets it.
        animationDrawable.stop();

        // The refresh layout takes this value as the finish delay in milliseconds before it
        // collapses the header.
        return 10;
    }
}
