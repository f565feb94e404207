package com.talrivex.view.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Cover image of a video or banner: its height follows its width at 16:9, like MediaView.
 */
public class MediaBgImageView extends ImageView {

    public MediaBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0) {
            setMeasuredDimension(width, width * 9 / 16);
        }
    }
}
