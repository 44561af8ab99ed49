/*
 * A RelativeLayout whose children can be dragged around freely and keep their dragged positions
 * across later layout passes. addView gives each child a sequential id and records its left and
 * top margins. A ViewDragHelper takes over touches, brings the touched child to the front and
 * stores its new left and top in childOffsets under that id. onLayout then reapplies the stored
 * positions after the normal RelativeLayout layout. Removing views drops their stored offsets.
 */
package com.ss.arison.views;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.aris.open.util.Logger;

public class WindowLayout extends RelativeLayout {

    /**
     * Both maps are keyed by the ids that addView assigns; each value is {left, top}.
     */
    private SparseArray<Integer[]> childOffsets = new SparseArray<>();
    private SparseArray<Integer[]> childMargins = new SparseArray<>();

    private ViewDragHelper dragHelper;

    /**
     * Ids start at 0 and only increase, and they replace any id a child already had. Only children
     * added through addView(View, LayoutParams) receive one here.
     */
    private int nextViewId = 0;

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View view, int pointerId) {
                Logger.d("WindowLayout", "tryCaptureView@" + view.getId());
                view.bringToFront();
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                for(int i = 0; i < WindowLayout.this.getChildCount(); i ++){
                    if(child == WindowLayout.this.getChildAt(i)){
                        Logger.d("WindowLayout", "horizontal@" + i + "->" + left);
                        break;
                    }
                }
                // The loop only logs; the position is returned unchanged, so a child can be
                // dragged past the layout's edges.
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public void onViewPositionChanged(View capturedChild, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(capturedChild, left, top, dx, dy);
                // Stores the child's absolute left and top within this layout, which onLayout
                // reapplies.
                childOffsets.put(capturedChild.getId(), new Integer[]{left, top});
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int count = getChildCount();
        for(int i = 0; i < count; i ++){
            View child = getChildAt(i);
            // Children that were never dragged keep the position RelativeLayout gave them.
            Integer[] offsets = childOffsets.get(child.getId());
            if(offsets == null) continue;

            Logger.d("WindowLayout", "onLayout@" + i + "->" + offsets[0] +"," + offsets[1]);

            // addView records margins only for MarginLayoutParams; other children take them from
            // the layout params they were given here.
            Integer[] margins = childMargins.get(child.getId());
            if(margins == null){
                MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
                margins = new Integer[]{params.leftMargin, params.topMargin};
            }

            // For example, offsets {100, 50}, a 200x80 child and margins {10, 20} end with left
            // 100, right 290, top 50 and bottom 110.
            child.offsetLeftAndRight(offsets[0]);
            child.offsetTopAndBottom(offsets[1]);

            child.setLeft(offsets[0]);
            child.setRight(offsets[0] + child.getWidth() - margins[0]);
            child.setTop(offsets[1]);
            child.setBottom(offsets[1] + child.getHeight() - margins[1]);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the helper starts a drag this returns true, and the following events go to
        // onTouchEvent instead of the child.
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        Logger.d("WindowLayout", "onInterceptTouchEvent -> " + intercept);
        return intercept;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The id is set before the child is added, so it is in place when the helper or onLayout
        // look it up.
        child.setId(nextViewId);
        super.addView(child, params);

        Logger.d("WindowLayout", "addView@" + nextViewId + ": " + child.getLeft());

        // RelativeLayout.LayoutParams extends MarginLayoutParams, so params of that kind are
        // recorded here.
        if(params instanceof MarginLayoutParams){
            childMargins.put(nextViewId, new Integer[]{((MarginLayoutParams) params).leftMargin,
                    ((MarginLayoutParams) params).topMargin});
        }
        nextViewId ++;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger.d("WindowLayout", "onTouchEvent@" + ev.getAction());
        // Every event is passed to the helper so it can track and move the captured child.
        dragHelper.processTouchEvent(ev);

        final int action = MotionEventCompat.getActionMasked(ev);

        // A down event is consumed only when a child lies under the touch point (x,y)
        return (action != MotionEvent.ACTION_DOWN
                || dragHelper.findTopChildUnder((int) ev.getX(), (int) ev.getY()) != null);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // childMargins and nextViewId are kept, so later children get fresh ids rather than
        // reusing old ones.
        childOffsets.clear();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // Looks up the offset by the id that addView assigned to the view.
        childOffsets.remove(view.getId());
    }
}
