/*
 * Maps a React Native resizeMode string to an ImageView.ScaleType. The four known names map to
 * fixed types and null falls back to defaultValue. Any other string throws
 * JSApplicationIllegalArgumentException, which reaches whoever called setResizeMode.
 */
package com.talrivex.RNViews.LBImageView;

import android.widget.ImageView;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;

import javax.annotation.Nullable;

public class RNTImageResizeMode {
    public static ImageView.ScaleType toScaleType(@Nullable String resizeModeValue) {
        ImageView.ScaleType scaleType;
        if ("contain".equals(resizeModeValue)) {
            scaleType = ImageView.ScaleType.FIT_CENTER;
        } else if ("cover".equals(resizeModeValue)) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else if ("stretch".equals(resizeModeValue)) {
            scaleType = ImageView.ScaleType.FIT_XY;
        } else if ("center".equals(resizeModeValue)) {
            scaleType = ImageView.ScaleType.CENTER_INSIDE;
        } else if (resizeModeValue == null) {
            scaleType = defaultValue();
        } else {
            throw new JSApplicationIllegalArgumentException("Invalid resize mode: '" + resizeModeValue + "'");
        }
        return scaleType;
    }
    /**
     * Also the scale type that the RNTImageView constructor sets before any prop arrives.
     */
    public static ImageView.ScaleType defaultValue() {
        return ImageView.ScaleType.CENTER_CROP;
    }
}
