/*
 * Measures itself with a height fixed from its width by a width:height ratio, 16:9 by default or
 * whatever a subclass passes. It hands both sizes to FrameLayout as exact specs, so the children
 * are measured inside that box.
 */
package com.talrivex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height follows its width at 16:9, the frame of MediaView's video controls
 * (subclasses give another ratio).
 */
public class SizedFrameLayout extends FrameLayout {
    private final int ratioWidth;
    private final int ratioHeight;

    public SizedFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 16, 9);
    }

    protected SizedFrameLayout(Context context, AttributeSet attrs, int ratioWidth, int ratioHeight) {
        super(context, attrs);
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no usable width there is nothing to derive the height from, so normal FrameLayout
        // measuring applies.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // e.g. 1080 wide gives 607 high at 16:9
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(width * ratioHeight / ratioWidth, MeasureSpec.EXACTLY));
    }
}
