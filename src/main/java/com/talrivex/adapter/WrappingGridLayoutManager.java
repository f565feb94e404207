package com.talrivex.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * GridLayoutManager for lists that wrap their rows; its callers build it and then set a
 * LinearLayoutManager instead, so only the constructor is called.
 */
public class WrappingGridLayoutManager extends GridLayoutManager {

    public WrappingGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
