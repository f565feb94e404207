/*
 * Registers RNTImageView with React Native under the name RCTLBImageView and forwards each JS prop
 * to the matching setter on the view.
 */
package com.talrivex.RNViews.LBImageView;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RNTImageViewManager extends SimpleViewManager<RNTImageView> {

    @Override
    public String getName() {
        return "RCTLBImageView";
    }

    @Override
    protected RNTImageView createViewInstance(ThemedReactContext reactContext) {
        return new RNTImageView(reactContext);
    }

    @Override
    public void onDropViewInstance(RNTImageView view) {
    }

    @ReactProp(name = "src")
    public void setSrc(RNTImageView mImageView, ReadableMap params) {
        // A null src, as when the prop is removed, is ignored, so the view keeps its last image.
        if (params == null) {
            return;
        }
        mImageView.setSrc(params);
    }

    @ReactProp(name = "defaultUri")
    public void setDefaultUri(RNTImageView mImageView, ReadableMap defaultUri){
        if (defaultUri == null) {
            return;
        }
        mImageView.setDefaultUri(defaultUri);
    }

    /**
     * When the prop is absent or cleared, React passes the default 0, which turns off corner
     * clipping.
     */
    @ReactProp(name = "borderRadius", defaultFloat = 0f)
    public void setBorderRadius(RNTImageView mImageView, double blurRadius){
        mImageView.setBorderRadius(blurRadius);
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(RNTImageView mImageView, String resizeMode){
        // A null resizeMode resets to CENTER_CROP; an unknown string throws from
        // RNTImageResizeMode.
        mImageView.setResizeMode(resizeMode);
    }

}
