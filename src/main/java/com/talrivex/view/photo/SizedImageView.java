/*
 * Keeps a fixed width-to-height ratio by measuring as a plain ImageView and then, when the width
 * spec is not UNSPECIFIED and the width is positive, overriding the height; the public constructor
 * uses 1:1, and subclasses pass their own ratio.
 */
package com.talrivex.view.photo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Square photo tile of the brand photo grid: its height equals its width (subclasses give another
 * ratio).
 */
public class SizedImageView extends ImageView {
    private final int ratioWidth;
    private final int ratioHeight;

    public SizedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 1, 1);
    }

    protected SizedImageView(Context context, AttributeSet attrs, int ratioWidth, int ratioHeight) {
        super(context, attrs);
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            // The height spec is ignored here, and integer division truncates: a width of 301 at
            // 4:3 gives 903 / 4 = 225.
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        }
    }
}
