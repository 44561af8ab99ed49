/*
 * Renders three custom views under Robolectric and checks what they draw or where they place their
 * children. draw() measures and lays a view out at an exact size, draws it onto a bitmap canvas
 * and returns the shadow canvas that records each drawing call. The frame and boundary tests read
 * the first recorded round rect, and the window test drags children of a WindowLayout with
 * synthetic touches and lays it out again.
 */
package com.ss.arison.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.arison.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * An activity context, so that inflation resolves the app's theme and layouts.
     */
    private final Activity context = Robolectric.buildActivity(Activity.class).get();

    /**
     * Exact measure specs fix the view's size, so recorded coordinates can be compared as plain
     * numbers.
     */
    private static ShadowCanvas draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    @Test
    public void windowFrameBorderFollowsItsFirstTextColour() {
        View frame = LayoutInflater.from(context).inflate(R.layout.layout_new_window, null);
        // Only the first round rect drawn is checked; its paint colour is expected to match the
        // close button's default text colour.
        ShadowCanvas.RoundRectPaintHistoryEvent border = draw(frame, 200, 100).getDrawnRoundRect(0);
        assertEquals(Color.parseColor("#777777"), border.paint.getColor());
        // inset by the 1 dp stroke, twice on the right
        assertEquals(1f, border.top, 0);
        assertEquals(198f, border.right, 0);
        assertEquals(99f, border.bottom, 0);

        ((TextView) frame.findViewById(R.id.btn_close)).setTextColor(Color.RED);
        // requestLayout forces the next measure and layout to run again even though the specs are
        // unchanged, so the frame can pick up the new close button colour.
        frame.requestLayout();
        assertEquals(Color.RED, draw(frame, 200, 100).getDrawnRoundRect(0).paint.getColor());
    }

    @Test
    public void boundaryIsGreenUnlessColoured() {
        BoundaryView plain = new BoundaryView(context, Robolectric.buildAttributeSet().build());
        ShadowCanvas.RoundRectPaintHistoryEvent border = draw(plain, 50, 40).getDrawnRoundRect(0);
        // With no bColor attribute the border is green and fills the whole 50 x 40 view, with no
        // stroke inset unlike the window frame.
        assertEquals(Color.GREEN, border.paint.getColor());
        assertEquals(50f, border.right, 0);
        assertEquals(40f, border.bottom, 0);
        BoundaryView blue = new BoundaryView(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.bColor, "#0000FF").build());
        assertEquals(Color.BLUE, draw(blue, 50, 40).getDrawnRoundRect(0).paint.getColor());
    }

    @Test
    public void draggedWindowKeepsItsPlaceAfterRelayout() {
        // Builds a WindowLayout with two 200 x 100 windows and a plain 10 x 10 child, then drags
        // one window and the plain child.
        WindowLayout layout = new WindowLayout(context, null);
        View[] windows = new View[2];
        for (int i = 0; i < 2; i++) {
            windows[i] = new View(context);
            windows[i].setId(100);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 100);
            params.leftMargin = 16;
            params.topMargin = 10 + 150 * i;
            layout.addView(windows[i], params);
            // Both windows are added with id 100, yet each ends up with its index as its id, so
            // the layout renumbers windows in the order they are added.
            assertEquals(i, windows[i].getId());
        }
        View plain = new View(context);
        // Plain ViewGroup.LayoutParams carry no margins, so this child sits at (0, 0).
        layout.addView(plain, new ViewGroup.LayoutParams(10, 10));
        draw(layout, 800, 800);
        // Window 0 starts at (16, 10). A drag from (50, 50) to (84, 90) moves it by (34, 40), so
        // its left becomes 50 and its top 50.
        drag(layout, 50, 50, 84, 90);
        assertEquals(50, windows[0].getLeft());
        // Point (5, 5) lies only inside the plain child, so this drag moves that child by (300,
        // 400), giving it a left of 300.
        drag(layout, 5, 5, 305, 405);

        // After a forced relayout, the dragged positions and the original sizes must survive.
        // Window 1 keeps its margin position of (16, 160), which is 10 + 150.
        layout.requestLayout();
        draw(layout, 800, 800);
        assertEquals(50, windows[0].getLeft());
        assertEquals(50, windows[0].getTop());
        assertEquals(200, windows[0].getWidth());
        assertEquals(100, windows[0].getHeight());
        assertEquals(16, windows[1].getLeft());
        assertEquals(160, windows[1].getTop());
        assertEquals(300, plain.getLeft());
        assertEquals(10, plain.getWidth());
    }

    /**
     * Sends down, move and up events 10 ms apart, with the move and up at the target point.
     */
    private static void drag(View layout, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
