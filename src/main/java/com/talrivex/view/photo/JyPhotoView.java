package com.talrivex.view.photo;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable photo of the qualification screen: SjPhotoView's behaviour (enable, setimagesize,
 * setimagesizeto, drag-to-close through setScrollListener) under its own name, with its own
 * ScrollListener type for that screen's callers.
 */
public class JyPhotoView extends SjPhotoView {

    public interface ScrollListener extends SjPhotoView.ScrollListener {
    }

    public JyPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
