// Stand-in for com.beloo.widget.chipslayoutmanager.ChipsLayoutManager: lays RecyclerView items out as wrapping rows of chips that scroll vertically.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    private final int gravity;
    private int scrollOffset = 0;
    private int contentHeight = 0;

    private ChipsLayoutManager(int gravity) {
        this.gravity = gravity;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private int gravity = Gravity.LEFT;

        Builder() {
        }

        /** Sets the row gravity; Gravity.CENTER_HORIZONTAL centres each row, anything else left-aligns. */
        public Builder setChildGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(gravity);
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * Every item is added, measured and placed on each layout pass, visible or not, and scrolling
     * only shifts the placed views; the library lays out only the chips in view and recycles the
     * rest.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);

        int left = getPaddingLeft();
        int available = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());

        // First pass: add and measure every child, grouping them into rows.
        List<List<View>> rows = new ArrayList<List<View>>();
        List<View> row = new ArrayList<View>();
        int rowWidth = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = widthWithMargins(child);
            if (!row.isEmpty() && rowWidth + w > available) {
                rows.add(row);
                row = new ArrayList<View>();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += w;
        }
        rows.add(row);

        // Total height decides how far the content may scroll.
        contentHeight = 0;
        for (List<View> r : rows) {
            contentHeight += rowHeight(r);
        }
        scrollOffset = clampOffset(scrollOffset);

        // Second pass: place the rows.
        boolean centre = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        int top = getPaddingTop() - scrollOffset;
        for (List<View> r : rows) {
            int width = 0;
            for (View child : r) {
                width += widthWithMargins(child);
            }
            int x = left + (centre ? Math.max(0, (available - width) / 2) : 0);
            int height = rowHeight(r);
            for (View child : r) {
                int w = widthWithMargins(child);
                layoutDecoratedWithMargins(child, x, top, x + w, top + heightWithMargins(child));
                x += w;
            }
            top += height;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int target = clampOffset(scrollOffset + dy);
        int delta = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-delta);
        return delta;
    }

    private int clampOffset(int offset) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int max = Math.max(0, contentHeight - visible);
        return Math.max(0, Math.min(offset, max));
    }

    private int rowHeight(List<View> row) {
        int height = 0;
        for (View child : row) {
            height = Math.max(height, heightWithMargins(child));
        }
        return height;
    }

    private int widthWithMargins(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int heightWithMargins(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }
}
