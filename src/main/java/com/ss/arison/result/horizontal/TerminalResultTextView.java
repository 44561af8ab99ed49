/*
 * Draws a coloured shape behind a result's label: a box, or an arrow pointing right, with a notch
 * on the left when the item has an input. setupStyle chooses fill or outline, the text colour and
 * the right padding. onDraw builds the shape from the type and the current size, then draws it
 * beneath the text.
 */
package com.ss.arison.result.horizontal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ss.aris.open.results.IResultTextView;

import indi.shinado.piping.utils.DisplayUtil;

public class TerminalResultTextView extends AppCompatTextView {

	private Paint paint = new Paint();
	private Path path = new Path();
	private float arrowWidth = 10f;
	private float strokeWidth = 1f;
	private IResultTextView.Type type = IResultTextView.Type.NONE;
	private int inset;

	public TerminalResultTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#5F8B98"));
		paint.setStyle(Paint.Style.FILL);
		// Sizes are converted from dp once here, and every later style change and draw uses them.
		arrowWidth = DisplayUtil.dip2px(context, 6);
		strokeWidth = DisplayUtil.dip2px(getContext(), 1);
		inset = (int) DisplayUtil.dip2px(context, 4);
		paddingNoArrow = (int) DisplayUtil.dip2px(context, 10);
		paddingArrow = (int) DisplayUtil.dip2px(context, 12);

	}

	private int paddingNoArrow, paddingArrow;


	public void setupStyle(int color, boolean isStart, IResultTextView.Type type) {
		paint.setColor(color);
		this.type = type;

		// Start items are filled, with black text on a white fill and white text on any other
		// colour. Other items are outlines one stroke wide in the colour, with text in that same
		// colour.
		if (isStart) {
			paint.setStyle(Paint.Style.FILL);
			if (color == Color.WHITE){
			    setTextColor(Color.BLACK);
			} else {
                setTextColor(Color.WHITE);
            }
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth);
			setTextColor(color);
		}

		// Right padding grows from 10 dp to 12 dp whenever the type is not NONE, leaving room for
		// the arrow tip.
		setPadding(
				getPaddingLeft(),
				getPaddingTop(),
				type == IResultTextView.Type.NONE ? paddingNoArrow : paddingArrow,
				getPaddingBottom()
		);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		path.reset();

		// With a width of 200 px, arrowWidth 18 and inset 12 (density 3), the arrow's shoulders
		// sit at x = 200 - 18 - 12 = 170 and its tip at 188 on the middle line.
		switch (type) {
			case NONE:
				path.moveTo(inset, 0);
				// The right edge sits a stroke width further in than the left inset.
				path.lineTo(width - inset - strokeWidth, 0);
				path.lineTo(width - inset - strokeWidth, height);
				path.lineTo(inset, height);
				path.close();
				break;

			case INPUT:
				path.moveTo(0, 0);
				path.lineTo(width - arrowWidth - inset, 0);
				path.lineTo(width - inset, height / 2);
				path.lineTo(width - arrowWidth - inset, height);
				path.lineTo(0, height);
				path.close();
				break;

			case OUTPUT:
			case BOTH:
				path.moveTo(0, 0);
				path.lineTo(width - arrowWidth - inset, 0);
				path.lineTo(width - inset, height / 2);
				path.lineTo(width - arrowWidth - inset, height);
				path.lineTo(0, height);
				// This extra point cuts a notch arrowWidth deep at the left middle; OUTPUT and
				// BOTH share this shape.
				path.lineTo(arrowWidth, height / 2);
				path.close();
				break;
		}

		// The path is drawn before super.onDraw, so the label text lands on top of the shape.
		canvas.drawPath(path, paint);

		super.onDraw(canvas);
	}
}
