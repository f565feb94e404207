/*
 * Exposes RNTLoadingImageView to React Native under that name and stops its animation when React
 * drops the view.
 */
package com.talrivex.RNViews.LoadingImageView;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class RNTLoadingImageViewManage extends SimpleViewManager<RNTLoadingImageView> {
    @Override
    public String getName() {
        return "RNTLoadingImageView";
    }

    @Override
    protected RNTLoadingImageView createViewInstance(ThemedReactContext reactContext) {
        return new RNTLoadingImageView(reactContext);
    }

    @Override
    public void onDropViewInstance(RNTLoadingImageView view) {
        // Any exception from stopping, such as a null drawable, is printed and not passed on, so
        // dropping the view goes ahead.
        try{
            view.animationDrawable.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
