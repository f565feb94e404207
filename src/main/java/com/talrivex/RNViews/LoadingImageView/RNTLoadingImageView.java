/*
 * An ImageView that shows the refresh_loading drawable and starts its frame animation as soon as
 * it is built. The animation is kept in a field so the view manager can stop it.
 */
package com.talrivex.RNViews.LoadingImageView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.talrivex.R;

public class RNTLoadingImageView extends ImageView {
    AnimationDrawable animationDrawable;
    public RNTLoadingImageView(ThemedReactContext reactContext) {
        this(reactContext.getCurrentActivity());
    }

    public RNTLoadingImageView(Context context) {
        super(context);
        initView(context);
    }

    private  void initView( Context context ){
        this.setImageResource(R.drawable.refresh_loading);
        // Requires refresh_loading to be an animation drawable; any other type throws
        // ClassCastException here.
        animationDrawable = (AnimationDrawable)this.getDrawable();
        animationDrawable.start();
    }
}
