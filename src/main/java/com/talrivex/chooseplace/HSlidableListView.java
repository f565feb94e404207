/*
 * Feeds every touch the list dispatches into a GestureDetector and tells the registered
 * OnFlingListener about a clearly sideways fling, while the list keeps scrolling as usual. The
 * detector is built once in the constructor. setOnFlingListener can be called at any time, since
 * onFling reads the field on each fling.
 */
package com.talrivex.chooseplace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView that also reports horizontal flings (e.g. a swipe to the right closes the city list).
 */
public class HSlidableListView extends ListView {

    public interface OnFlingListener {
        void onLeftFling();

        void onRightFling();
    }

    private OnFlingListener onFlingListener;
    private GestureDetector gestureDetector;

    public HSlidableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // A fling must travel more than four touch slops horizontally; with a slop of 24px, that
        // is more than 96px.
        final int minDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        final int minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (onFlingListener == null || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Horizontal only: clearly more sideways than up or down.
                if (Math.abs(dx) > minDistance && Math.abs(dx) > Math.abs(dy) * 2
                        && Math.abs(velocityX) > minVelocity) {
                    // A dx of -120 with a dy of 50 passes (120 > 100) and is a left fling; with a
                    // dy of 70 it would fail the two-to-one test.
                    if (dx < 0) {
                        onFlingListener.onLeftFling();
                    } else {
                        onFlingListener.onRightFling();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnFlingListener(OnFlingListener listener) {
        this.onFlingListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before super and ignores the detector's result, so children and scrolling still get
        // each event.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
