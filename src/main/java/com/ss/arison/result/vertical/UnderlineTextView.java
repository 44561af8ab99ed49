/*
 * Draws a text view limited to two lines at 14 sp, with a thin stroked line across the bottom and
 * another down the left. Both lines are drawn inside the padding that the constructor sets, before
 * the text, so the text is painted over them.
 */
package com.ss.arison.result.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import indi.shinado.piping.utils.DisplayUtil;

public class UnderlineTextView extends AppCompatTextView {

    private Paint paint = new Paint();

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setMaxLines(2);
        setTextSize(14f);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dip2px(context, 1.5f));

        setPadding((int)DisplayUtil.dip2px(context, 12), (int)DisplayUtil.dip2px(context, 5),  0,
                (int)DisplayUtil.dip2px(context, 6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each line sits at 80% of the padding in from its edge. For example, a 12 px bottom
        // padding gives (int) 9.6 = 9, so y = height - 9.
        int paddingBottom = (int) (getPaddingBottom()*0.8f);
        int y = getHeight() - paddingBottom;
        canvas.drawLine(0, y, getWidth(), y, paint);

        int paddingLeft = (int) (getPaddingLeft()*0.8f);
        canvas.drawLine(paddingLeft, 0, paddingLeft, getHeight(), paint);

        super.onDraw(canvas);
    }
}
