package com.talrivex.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * GridLayoutManager that measures its items itself, so a RecyclerView with wrap_content (for
 * example inside a scroll view, where it gets an unbounded height) takes the height of all its rows
 * (or the width of all its columns when horizontal) instead of the screen size or nothing.
 */
public class WrappingGridLayoutManager extends GridLayoutManager {

    private final Rect decorInsets = new Rect();

    public WrappingGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Measuring is done in onMeasure below, so RecyclerView's own auto-measure is turned off.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        // The side along which rows stack; the cross side is split into spans.
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int itemCount = state.getItemCount();
        if (View.MeasureSpec.getMode(mainSpec) == View.MeasureSpec.EXACTLY || itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossMode = View.MeasureSpec.getMode(crossSpec);
        int crossSize = View.MeasureSpec.getSize(crossSpec);
        int available = Math.max(0, crossSize - crossPadding);
        int spanCount = getSpanCount();
        SpanSizeLookup lookup = getSpanSizeLookup();

        int total = 0;          // sum of row sizes along the main side
        int rowSize = 0;        // largest item of the current row
        int usedSpans = 0;      // spans filled in the current row
        int widestRow = 0;      // cross size needed when the cross side is unspecified
        int rowCross = 0;
        for (int i = 0; i < itemCount; i++) {
            int spanSize = Math.min(spanCount, Math.max(1, lookup.getSpanSize(i)));
            if (usedSpans + spanSize > spanCount) {
                total += rowSize;
                widestRow = Math.max(widestRow, rowCross);
                rowSize = 0;
                usedSpans = 0;
                rowCross = 0;
            }
            int cellSpec = crossMode == View.MeasureSpec.UNSPECIFIED
                    ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    : View.MeasureSpec.makeMeasureSpec(available * spanSize / spanCount, View.MeasureSpec.EXACTLY);
            int[] size = measureItem(recycler, i, cellSpec, vertical);
            rowSize = Math.max(rowSize, size[0]);
            rowCross += size[1];
            usedSpans += spanSize;
        }
        total += rowSize;
        widestRow = Math.max(widestRow, rowCross);

        int main = resolve(total + mainPadding, mainSpec);
        int cross = crossMode == View.MeasureSpec.UNSPECIFIED ? widestRow + crossPadding : crossSize;
        if (vertical) {
            setMeasuredDimension(cross, main);
        } else {
            setMeasuredDimension(main, cross);
        }
    }

    /**
     * Measures item i with the cell spec on the cross side and no limit on the main side.
     * Returns {main size, cross size}, margins and item decorations included.
     */
    private int[] measureItem(RecyclerView.Recycler recycler, int position, int cellSpec, boolean vertical) {
        View view;
        try {
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return new int[]{0, 0};
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        calculateItemDecorationsForChild(view, decorInsets);
        int horizontal = lp.leftMargin + lp.rightMargin + decorInsets.left + decorInsets.right;
        int verticalExtra = lp.topMargin + lp.bottomMargin + decorInsets.top + decorInsets.bottom;
        int free = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec, heightSpec;
        if (vertical) {
            widthSpec = ViewGroup.getChildMeasureSpec(cellSpec, horizontal, lp.width);
            heightSpec = ViewGroup.getChildMeasureSpec(free, verticalExtra, lp.height);
        } else {
            widthSpec = ViewGroup.getChildMeasureSpec(free, horizontal, lp.width);
            heightSpec = ViewGroup.getChildMeasureSpec(cellSpec, verticalExtra, lp.height);
        }
        view.measure(widthSpec, heightSpec);
        int w = view.getMeasuredWidth() + horizontal;
        int h = view.getMeasuredHeight() + verticalExtra;
        recycler.recycleView(view);
        return vertical ? new int[]{h, w} : new int[]{w, h};
    }

    private static int resolve(int wanted, int spec) {
        int mode = View.MeasureSpec.getMode(spec);
        int size = View.MeasureSpec.getSize(spec);
        if (mode == View.MeasureSpec.AT_MOST) {
            return Math.min(wanted, size);
        }
        return wanted;
    }
}
