// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; the served 2.x has other packages and needs
// AndroidX): a small working pull-to-refresh layout written from this project's callers.
// It holds the content from XML (and, optionally, a RefreshHeader child such as SjAniHeader, kept above the content).
// A touch drag down while the content (no visible view inside it) can scroll up pulls the content down; a drag up
// while nothing inside can scroll down pulls it up. The content moves half the finger's way; letting go once it has
// moved by the trigger distance (the header's height, or 60dp without a header) starts refreshing (OnRefreshListener)
// or loading (OnLoadMoreListener; not while noMoreData is set). finishRefresh/finishLoadMore end at once.
// Pull down needs a refresh listener and pull up a load-more listener; nothing is pulled while disabled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshKernel kernel = new RefreshKernel() {
    };
    private final int touchSlop;
    private final int defaultTrigger;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;
    private int headerHeightInitialized = -1;

    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;
    private int offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTrigger = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** Starts refreshing (header shown, OnRefreshListener called) on the next main-loop turn; false if busy. */
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public RefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            RefreshHeader header = findHeader();
            if (header != null) {
                header.onFinish(this, success);
            }
            setState(RefreshState.RefreshFinish);
            setOffset(0);
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /** Ends loading; noMoreData true stops later pulls up from loading. The delay is not kept (ends at once). */
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        if (noMoreData) {
            this.noMoreData = true;
        }
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || (dragging == 0 && state != RefreshState.None)) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                super.dispatchTouchEvent(ev);
                // Keep the gesture even when no child takes it, so that a later pull reaches this layout.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (dragging == 0) {
                    if (dy > touchSlop && refreshListener != null && !anyCanScroll(-1)) {
                        dragging = 1;
                    } else if (dy < -touchSlop && loadMoreListener != null && !noMoreData && !anyCanScroll(1)) {
                        dragging = -1;
                    }
                    if (dragging != 0) {
                        downY += dragging * touchSlop;
                        dy = ev.getY() - downY;
                        cancelChildren(ev);
                        setState(dragging > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
                    }
                }
                if (dragging != 0) {
                    pullTo(dy);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        RefreshHeader header = findHeader();
        if (header != null) {
            View hv = header.getView();
            int h = hv.getMeasuredHeight();
            hv.layout(hv.getLeft(), -h, hv.getRight(), 0);
            if (h != headerHeightInitialized) {
                headerHeightInitialized = h;
                header.onInitialized(kernel, h, maxOffset() - h);
            }
        }
        setOffset(offset);
    }

    private RefreshHeader findHeader() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                return (RefreshHeader) getChildAt(i);
            }
        }
        return null;
    }

    private int headerHeight() {
        RefreshHeader header = findHeader();
        int h = header == null ? 0 : header.getView().getMeasuredHeight();
        return h > 0 ? h : defaultTrigger;
    }

    private int maxOffset() {
        return 2 * headerHeight();
    }

    /** Whether a visible view of the content can still scroll in this direction (-1 up, 1 down). */
    private boolean anyCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && canScroll(child, direction)) {
                return true;
            }
        }
        return false;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void cancelChildren(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private void pullTo(float fingerDy) {
        int max = maxOffset();
        int o = (int) (fingerDy * DRAG_RATE);
        o = dragging > 0 ? Math.max(0, Math.min(max, o)) : Math.max(-max, Math.min(0, o));
        setOffset(o);
        if (dragging > 0) {
            int h = headerHeight();
            RefreshHeader header = findHeader();
            if (header != null) {
                header.onPulling(o / (float) h, o, h, max - h);
            }
            setState(o >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
    }

    private void release() {
        int direction = dragging;
        dragging = 0;
        int h = headerHeight();
        RefreshHeader header = findHeader();
        if (direction > 0 && offset >= h) {
            if (header != null) {
                header.onReleased(this, h, maxOffset() - h);
            }
            startRefresh();
        } else if (direction < 0 && -offset >= h) {
            setOffset(0);
            setState(RefreshState.Loading);
            loadMoreListener.onLoadMore(this);
        } else {
            setOffset(0);
            if (direction > 0 && header != null) {
                header.onReleasing(0f, 0, h, maxOffset() - h);
            }
            setState(RefreshState.None);
        }
    }

    private void startRefresh() {
        RefreshHeader header = findHeader();
        int h = headerHeight();
        setState(RefreshState.Refreshing);
        setOffset(header != null ? h : 0);
        if (header != null) {
            header.onStartAnimator(this, h, maxOffset() - h);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setOffset(int o) {
        offset = o;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(o);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        RefreshHeader header = findHeader();
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
    }
}
