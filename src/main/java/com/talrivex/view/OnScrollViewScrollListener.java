/*
 * Callback contract that receives the MotionEvent associated with a scroll change.
 */
package com.talrivex.view;

import android.view.MotionEvent;

public interface OnScrollViewScrollListener {

    void onScrollChanged(MotionEvent event);
}
