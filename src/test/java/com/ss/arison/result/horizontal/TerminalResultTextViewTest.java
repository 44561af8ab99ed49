/*
 * Checks the outline, paint, text colour and right padding that TerminalResultTextView.setupStyle
 * gives a result chip. shape() styles the view, lays it out at 100 x 40 and draws it onto a
 * Robolectric canvas. It then asserts the paint of the first drawn path and returns that path's
 * points, so each expectation is an exact list of corner coordinates.
 */
package com.ss.arison.result.horizontal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;

import com.ss.aris.open.results.IResultTextView.Type;
import com.ss.arison.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPath;

@RunWith(RobolectricTestRunner.class)
public class TerminalResultTextViewTest {

    /**
     * The grey used both as a chip colour and as the text colour expected for chained chips.
     */
    private static final int GREY = Color.parseColor("#777777");

    /**
     * Styles the view, draws it at 100 x 40 and returns the outline it drew as "x,y" points.
     */
    private static String shape(TerminalResultTextView view, int color, boolean isStart, Type type, Paint.Style style) {
        // setupStyle runs before measure and layout so that the padding and colours it sets are in
        // place for that pass and for the draw.
        view.setupStyle(color, isStart, type);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Only the first drawn path is examined; its paint must have the requested style and
        // colour.
        assertEquals(style, drawn.getDrawnPathPaint(0).getStyle());
        assertEquals(color, drawn.getDrawnPathPaint(0).getColor());
        StringBuilder points = new StringBuilder();
        for (ShadowPath.Point point : shadowOf(drawn.getDrawnPath(0)).getPoints()) {
            points.append(point.getX()).append(',').append(point.getY()).append(' ');
        }
        return points.toString().trim();
    }

    @Test
    public void shapeFillAndPaddingFollowTypeAndStart() {
        // The view is inflated from the result item layout so that it carries that layout's
        // attributes; the same instance is restyled for every case.
        TerminalResultTextView view = (TerminalResultTextView) LayoutInflater.from(
                Robolectric.buildActivity(Activity.class).get()).inflate(R.layout.item_result_new, null);
        // arrow 6 dp, inset 4 dp, stroke 1 dp (whole px): the start is filled, its text contrasts
        assertEquals("0.0,0.0 90.0,0.0 96.0,20.0 90.0,40.0 0.0,40.0",
                shape(view, GREY, true, Type.INPUT, Paint.Style.FILL));
        assertEquals(Color.WHITE, view.getCurrentTextColor());
        assertEquals(12, view.getPaddingRight());

        assertEquals("4.0,0.0 95.0,0.0 95.0,40.0 4.0,40.0",
                shape(view, Color.WHITE, true, Type.NONE, Paint.Style.FILL));
        assertEquals(Color.BLACK, view.getCurrentTextColor());
        // The right padding is 10 with no arrow, compared with 12 for chips that have one.
        assertEquals(10, view.getPaddingRight());

        // a chained item is outlined in its colour, with the notch on the left
        String both = "0.0,0.0 90.0,0.0 96.0,20.0 90.0,40.0 0.0,40.0 6.0,20.0";
        assertEquals(both, shape(view, GREY, false, Type.BOTH, Paint.Style.STROKE));
        // OUTPUT draws the same outline as BOTH when the chip is not the start.
        assertEquals(both, shape(view, GREY, false, Type.OUTPUT, Paint.Style.STROKE));
        assertEquals(GREY, view.getCurrentTextColor());
        assertEquals(12, view.getPaddingRight());
    }
}
