package com.talrivex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager that takes the height of its current page, so it can sit inside a scroll view.
 * Pages register their root view with setObjectForPosition; resetHeight picks the page whose
 * height is used.
 */
public class PersonalViewpager extends ViewPager {

    private final Map<Integer, View> pageViews = new HashMap<>();
    private int current;

    public PersonalViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Remembers view as the page shown at position.
     */
    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    /**
     * Sizes the pager to the page at position and lays it out again.
     */
    public void resetHeight(int position) {
        current = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? widthMeasureSpec
                : MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = -1;
        View page = pageViews.get(current);
        if (page != null) {
            page.measure(childWidthSpec, free);
            height = page.getMeasuredHeight();
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // No registered page for this position yet: use the tallest page the pager holds.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, free);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        if (height >= 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
