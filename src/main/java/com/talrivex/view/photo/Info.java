package com.talrivex.view.photo;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Where an image is shown on screen: the view's rect and the rect the picture itself is drawn in,
 * both in window coordinates. SjPhotoView.getImageViewInfo makes one
 * from a thumbnail; animaFrom/animaTo animate between it and the full-size photo.
 */
public class Info {
    /** the view's bounds in the window */
    final RectF mRect = new RectF();
    /** the drawn picture's bounds in the window (may reach outside mRect when cropped) */
    final RectF mImgRect = new RectF();

    Info(RectF rect, RectF imgRect, ImageView.ScaleType scaleType) {
        mRect.set(rect);
        mImgRect.set(imgRect);
    }
}
