/*
 * Draws a text view over a filled rounded rectangle, in a fixed blue-grey, and, depending on the
 * type set, a connector line. The connector is a short horizontal stub at mid-height joined to a
 * vertical line that runs down for INPUT, up for OUTPUT or over the full height for BOTH. The
 * constructor converts the dp sizes to pixels once. setType stores the type and asks for a redraw.
 * onDraw places the rectangle using those sizes, draws the lines for the type, then lets the text
 * view draw its text on top.
 */
package com.ss.arison.result.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ss.aris.open.results.IResultTextView;

public class FutureTextView extends AppCompatTextView{

    private Paint paint = new Paint();
    private RectF bounds = new RectF();
    private float cornerRadius = 10.0F;
    private IResultTextView.Type type = IResultTextView.Type.NONE;

    private float padding;
    private float offsetX;
    private float inset;
    private float lineWidth;


    public FutureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(Color.parseColor("#5F8B98"));
        paint.setStyle(Paint.Style.FILL);

        inset = dpToPx(1);
        lineWidth = dpToPx(2);
        padding = dpToPx(4);
        // The stub ends at offsetX + lineWidth and the rectangle starts at offsetX + inset, so
        // both are tied to the same padding.
        offsetX = padding;
    }

    public void setType(IResultTextView.Type type){
        this.type = type;
        invalidate();
    }

    private float dpToPx(float dp){
        // The result stays a float; the 0.5 only matters where onDraw truncates it to int. For
        // example, 4 dp at density 2.0 returns 8.5.
        return 0.5f + dp * getContext().getResources().getDisplayMetrics().density;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Each edge is truncated to a whole pixel and the right edge is inset twice. With inset
        // 2.5 and padding 8.5, left and top become (int) 11.0 = 11 and right becomes (int) (width
        // - 5).
        bounds.left = (int) (offsetX + inset);
        bounds.top = (int) (padding + inset);
        bounds.right = (int) (getWidth() - inset * 2);
        bounds.bottom = (int) (getHeight() -inset);

        switch (type){
            case INPUT:
                paint.setStrokeWidth(lineWidth);
                // The lines sit at x = lineWidth, and getHeight() / 2 is integer division, so an
                // odd height of 41 puts the stub at y = 20.
                canvas.drawLine(lineWidth, getHeight() / 2,  offsetX + lineWidth, getHeight() / 2, paint);
                canvas.drawLine(lineWidth, getHeight() / 2,  lineWidth, getHeight(), paint);
                break;
            case OUTPUT:
                paint.setStrokeWidth(lineWidth);
                canvas.drawLine(lineWidth, getHeight() / 2,  offsetX + lineWidth, getHeight() / 2, paint);
                canvas.drawLine(lineWidth, 0,  lineWidth, getHeight() / 2, paint);
                break;
            case BOTH:
                paint.setStrokeWidth(lineWidth);
                canvas.drawLine(lineWidth, getHeight() / 2,  offsetX + lineWidth, getHeight() / 2, paint);
                canvas.drawLine(lineWidth, 0,  lineWidth, getHeight(), paint);
                break;
            default:
                break;
        }

        // The paint is still in FILL style, so this stroke width does not change the filled shape;
        // the corner radius is inset. super.onDraw runs last so the text is painted over the fill.
        paint.setStrokeWidth(inset);
        canvas.drawRoundRect(bounds, inset, inset, paint);
        super.onDraw(canvas);
    }
}
