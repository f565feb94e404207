package com.talrivex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SizedFrameLayout at 3:2, the frame of NewMediaView's video controls (NewMediaView sizes its video
 * to two thirds of the width).
 */
public class NewSizedFrameLayout extends SizedFrameLayout {

    public NewSizedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 3, 2);
    }
}
