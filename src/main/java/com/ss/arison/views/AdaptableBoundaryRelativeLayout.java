/*
 * Outlines a RelativeLayout with a thin rounded border in the colour of the first TextView found
 * among its descendants. After each layout pass it searches its children depth-first for a
 * TextView, copies that view's current text colour into the border paint and requests a redraw.
 * onDraw then strokes the border inset by the stroke width. If no TextView exists, the paint keeps
 * its previous colour.
 */
package com.ss.arison.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import indi.shinado.piping.utils.DisplayUtil;

public class AdaptableBoundaryRelativeLayout extends RelativeLayout{

    private RectF bounds = new RectF();
    private Paint paint;
    private float cornerRadius;


    public AdaptableBoundaryRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ViewGroups skip onDraw by default, so without this call the border would never be drawn.
        setWillNotDraw(false);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);

        cornerRadius = DisplayUtil.dip2px(getContext(), 2);

        paint.setStrokeWidth(DisplayUtil.dip2px(getContext(), 1));
    }

    /**
     * Pre-order, depth-first search: returns the view itself if it is a TextView, otherwise the
     * first match found among its children in index order, or null when the subtree has none.
     */
    private TextView findTextView(View view){
        if(view instanceof TextView){
            return (TextView) view;

        }else if(view instanceof ViewGroup){
            ViewGroup vg = (ViewGroup) view;
            int count = vg.getChildCount();
            for(int i = 0; i < count; i ++){
                TextView result = findTextView(vg.getChildAt(i));
                if(result != null){
                    return result;
                }
            }
        }

        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A near-zero stroke would draw nothing visible, so drawing is skipped.
        if(Math.abs(paint.getStrokeWidth()) < 0.01f) return;

        float inset = paint.getStrokeWidth();
        bounds.left = inset;
        bounds.top = inset;
        // The right edge is inset twice. A 2 px stroke on a 100x50 layout gives the rectangle (2,
        // 2, 96, 48).
        bounds.right = getWidth() - inset * 2;
        bounds.bottom = getHeight() - inset;

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The layout itself is not a TextView, so the search effectively starts at its children.
        TextView view = findTextView(this);
        if(view != null) {
            paint.setColor(view.getCurrentTextColor());
        }

        // Redraws after every layout pass so a changed text colour shows in the border.
        invalidate();
    }

}
