package com.talrivex.view.media;

import android.content.Context;
import android.util.AttributeSet;

import com.talrivex.view.photo.SizedImageView;

/**
 * Cover image of a video or banner: its height follows its width at 16:9, like MediaView.
 */
public class MediaBgImageView extends SizedImageView {

    public MediaBgImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 16, 9);
    }
}
