/*
 * Checks the default theme the launcher applies at start and the timers it runs while resumed. The
 * theme test reads the wallpaper colour and the fullscreen flag. It also checks the typeface and
 * grey text colour of the indicator, input display, console lines, result rows and keyboard
 * labels, plus the keyboard's white background and outlined keys. The clock test steps the main
 * looper in fixed time slices. It watches the home widget's time, weekday and date and the input
 * display's blinking cursor across resume, pause and destroy.
 */
package com.ss.berris.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    /**
     * parseColor gives the opaque 0xFF777777, which matches what getCurrentTextColor and paint
     * colours report.
     */
    private static final int GREY = Color.parseColor("#777777");

    @Test
    public void startsWithTheme() {
        Driver d = new Driver("Alpha", "Atlas");
        BookBerry a = d.activity;
        ImageView wallpaper = a.findViewById(R.id.background_image);
        assertEquals(0xFFF1F1EF, ((ColorDrawable) wallpaper.getDrawable()).getColor());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        TextView indicator = a.findViewById(R.id.indicator);
        assertEquals("user", indicator.getText().toString());
        TextView display = a.findViewById(R.id.inputDisplay);
        // The indicator and the input display share one typeface object and one colour; assertSame
        // checks the very same Typeface instance.
        for (TextView view : new TextView[]{indicator, display}) {
            assertSame(a.getTypeface(), view.getTypeface());
            assertEquals(GREY, view.getCurrentTextColor());
        }

        // the console and the result bar take the font and the colour
        a.display("hello");
        d.console();
        RecyclerView console = d.root().findViewWithTag("displayView");
        TextView line = (TextView) console.getChildAt(0);
        assertSame(a.getTypeface(), line.getTypeface());
        assertEquals(GREY, line.getCurrentTextColor());
        d.type("a");
        // Typing "a" brings up result rows for both apps; the Atlas row must carry the same font
        // and colour.
        TextView second = (TextView) d.result("Atlas");
        assertSame(a.getTypeface(), second.getTypeface());
        assertEquals(GREY, second.getCurrentTextColor());

        // the built-in keyboard, letters and 123: white, outlined keys (style 2), grey labels in the font
        for (String layout : new String[]{"abc", "123"}) {
            View keyboard = d.keyboardView();
            assertEquals(layout, keyboard.getTag());
            assertEquals(Color.WHITE, ((ColorDrawable) keyboard.getBackground()).getColor());
            // Without native graphics, ShadowCanvas records draw calls rather than pixels, so
            // index 0 is the first round rect and first label drawn; the bitmap only gives the
            // canvas a size.
            Canvas canvas = new Canvas(Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888));
            keyboard.draw(canvas);
            ShadowCanvas drawn = shadowOf(canvas);
            assertEquals(Paint.Style.STROKE, drawn.getDrawnRoundRect(0).paint.getStyle());
            assertEquals(GREY, drawn.getDrawnTextEvent(0).paint.getColor());
            assertSame(a.getTypeface(), drawn.getDrawnTextEvent(0).paint.getTypeface());
            // Pressing 123 at the end of each pass puts the second pass on the numbers layout.
            d.press("123", R.xml.symbols_abc_only);
        }
    }

    /** The input display's texts over the next two half seconds. */
    private static Set<String> blink(TextView display) {
        // A set is used because which frame comes first is not fixed; two 500 ms steps catch one
        // frame with the cursor and one without.
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            shown.add(display.getText().toString());
        }
        return shown;
    }

    @Test
    public void clockAndCursorRunWhileResumed() {
        Driver d = new Driver();
        HomeWidget clock = (HomeWidget) d.activity.getWidget();
        TextView time = d.activity.findViewById(R.id.widgetLayout).findViewById(R.id.home_time_tv);
        Date now = new Date();
        assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(now), clock.getWeekdayTv().getText().toString());
        assertEquals(new SimpleDateFormat("dd MMM/yyyy", Locale.ENGLISH).format(now), clock.getDateTv().getText().toString());

        // the time every second, weekday and date every 60th tick
        clock.getWeekdayTv().setText("");
        for (int i = 0; i < 59; i++) {
            // The time is blanked before each tick, so the pattern check proves that this very
            // tick rewrote it.
            time.setText("");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        }
        assertEquals("", clock.getWeekdayTv().getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date()), clock.getWeekdayTv().getText().toString());

        // the cursor blinks after the typed text while resumed
        d.type("m");
        TextView display = d.activity.findViewById(R.id.inputDisplay);
        assertEquals(Set.of("m", "m_"), blink(display));

        // paused: neither ticks
        d.controller.pause();
        time.setText("");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("", time.getText().toString());
        assertEquals("m", display.getText().toString());

        // Resuming restarts both timers, so the cursor blinks again and the time is rewritten
        // within the next second.
        d.controller.resume();
        assertEquals(Set.of("m", "m_"), blink(display));
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // After destroy the clock stays still for three seconds as well.
        d.controller.pause().stop().destroy();
        time.setText("");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("", time.getText().toString());
    }
}
