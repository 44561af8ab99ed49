/*
 * A plain view that strokes a square-cornered rectangle around its full size. The colour comes
 * from the bColor styled attribute, green by default, and setBoundaryColor can change it later and
 * trigger a redraw.
 */
package com.ss.arison.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ss.arison.R;

import indi.shinado.piping.utils.DisplayUtil;

public class BoundaryView extends View{

    private RectF bounds = new RectF();
    private Paint paint;
    private float cornerRadius;


    public BoundaryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The TypedArray must be recycled once read; the finally block does this even if reading
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BoundaryView, 0, 0);
        try {
            paint = new Paint();
            paint.setColor(a.getColor(R.styleable.BoundaryView_bColor, Color.GREEN));
            paint.setStyle(Paint.Style.STROKE);

            cornerRadius = 0;
            paint.setStrokeWidth(DisplayUtil.dip2px(context, 1.5f));

        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(Math.abs(paint.getStrokeWidth()) < 0.01f) return;

        bounds.left = 0;
        bounds.top = 0;
        // The stroke is centred on the rectangle's edges, so half of it lies outside the view's
        // bounds.
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
    }

    public void setBoundaryColor(int color){
        paint.setColor(color);
        invalidate();
    }

}
