// Stand-in for SmartRefreshLayout 1.x's RefreshHeader (the served 2.x has other packages and needs AndroidX):
// the calls the stand-in SmartRefreshLayout makes on a header child while it is pulled and refreshing.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshHeader {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    /** Once the layout knows the header's height (extendHeight: how far the pull may go past it). */
    void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    /** While the finger pulls down; percent = offset / height. */
    void onPulling(float percent, int offset, int height, int extendHeight);

    /** While the content moves back after the finger let go. */
    void onReleasing(float percent, int offset, int height, int extendHeight);

    /** The finger let go far enough to refresh. */
    void onReleased(RefreshLayout refreshLayout, int height, int extendHeight);

    /** Refreshing starts. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Refreshing ends; returns the milliseconds to wait before closing. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
