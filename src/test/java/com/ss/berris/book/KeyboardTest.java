/*
 * Drives the launcher's built-in keyboard through the Driver helper and checks several behaviours:
 * typing, shift, delete, layout switches, running a command, history recall, vibration, drawn
 * colours, console text size, the switch to the system input method and the back key. Each test
 * builds a fresh Driver and acts through key presses or activity setters. It then reads the
 * outcome from the input text, the keyboard view's tag, the shadow vibrator, the shadow activity's
 * next started intent or a recording canvas. Setters that change the screen are followed by an
 * idle, so that their posted work runs before the next check.
 */
package com.ss.berris.book;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /**
     * Letters layout on screen by default. Each press call names the layout resource on screen at
     * that moment, so presses on the 123 or symbols screens pass those resources instead.
     */
    private static final int ABC = R.xml.symbols_abc_only;

    private static String text(Driver d) {
        return d.input().getText().toString();
    }

    /**
     * Reads the duration the shadow vibrator recorded: the default setting gives 30 after a key
     * press, vibrate level 2 gives 60 and level 0 leaves it at 0.
     */
    private static long vibrated(Driver d) {
        return shadowOf(d.activity.getSystemService(Vibrator.class)).getMilliseconds();
    }

    /** The shown keyboard as drawn: tag, key styles and colours, label colours and font, background. */
    private static String look(final Driver d) {
        View view = d.keyboardView();
        // A sorted set keeps one entry per distinct paint, so the result does not depend on how
        // many keys are drawn and always lists in the same order, e.g. [STROKE ff555555, text
        // ff777777].
        final Set<String> seen = new TreeSet<>();
        // Only round-rect and text draws are recorded, not painted; any other drawing call goes to
        // the plain Canvas.
        view.draw(new Canvas() {
            @Override
            public void drawRoundRect(RectF r, float rx, float ry, Paint p) {
                seen.add(p.getStyle() + " " + Integer.toHexString(p.getColor()));
            }

            @Override
            public void drawText(String text, float x, float y, Paint p) {
                // A label drawn in a typeface other than the activity's TYPEFACE gets " font?"
                // appended, which makes the expected strings fail.
                seen.add("text " + Integer.toHexString(p.getColor()) + (p.getTypeface() == d.activity.TYPEFACE ? "" : " font?"));
            }
        });
        return view.getTag() + " " + seen + " " + Integer.toHexString(((ColorDrawable) view.getBackground()).getColor());
    }

    @Test
    public void typesShiftsDeletesSwitchesAndRuns() {
        Driver d = new Driver("Maps");
        // Two letters are typed so that the delete below has one to remove.
        d.type("mx");
        assertEquals(30, vibrated(d));
        d.press("del", ABC);
        d.press("shift", ABC);
        d.type("a");
        d.press("shift", ABC);
        d.type("ps ");
        d.press("del", ABC);
        // Trace: "mx", delete leaves "m", shift then "a" adds "A", shift again turns it off so "ps
        // " stays lower case, and the last delete drops the space.
        assertEquals("mAps", text(d));
        // The input display may show a trailing cursor after the text, hence startsWith rather
        // than equals.
        assertTrue(((TextView) d.activity.findViewById(R.id.inputDisplay)).getText().toString().startsWith("mAps"));
        d.press("123", ABC);
        assertEquals("123", d.keyboardView().getTag());
        d.press("abc", R.xml.symbols_num_abc);
        assertEquals("abc", d.keyboardView().getTag());
        // Enter runs the typed text, which starts the matching app's activity.
        d.press("enter", ABC);
        assertEquals("com.example.maps",
                shadowOf(d.activity).getNextStartedActivity().getComponent().getPackageName());
        // The 200 ms idle lets delayed work from the run finish; up then recalls "mAps" from
        // history.
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        d.press("up", ABC);
        assertEquals("mAps", text(d));
        d.press("down", ABC);
        d.press("->", ABC);
        // After down, the "->" key leaves the field holding only "->".
        assertEquals("->", text(d));
    }

    @Test
    public void styleAndColoursHoldAcrossLayouts() {
        Driver d = new Driver();
        assertEquals("abc [STROKE ff555555, text ff777777] ffffffff", look(d));
        d.press("123", ABC);
        assertEquals("123 [STROKE ff555555, text ff777777] ffffffff", look(d));
        // Style 1 turns outlined keys into keys filled with the button colour. All four settings
        // are checked only after switching back to abc, so they must reach a layout shown after
        // the change.
        d.activity.setKeyboardStyle(1);
        d.activity.setKeyboardButtonColor(0xff112233);
        d.activity.setKeyboardTextColor(0xff445566);
        d.activity.setKeyboardBackground(0xff000000);
        d.press("abc", R.xml.symbols_num_abc);
        assertEquals("abc [FILL ff112233, text ff445566] ff000000", look(d));
    }

    @Test
    public void vibrateSymbolsAndNumberSettings() {
        Driver d = new Driver();
        // Level 0 switches vibration off, so a key press records nothing.
        d.activity.setKeyboardVibrate(0);
        d.type("a");
        assertEquals(0, vibrated(d));
        d.activity.setKeyboardVibrate(2);
        // Showing symbols gives the letters layout a "#+=" key, which is why the next press names
        // symbols_abc instead of symbols_abc_only.
        d.activity.displaySymbols(true);
        Driver.idle();
        d.press("#+=", R.xml.symbols_abc);
        assertEquals(60, vibrated(d));
        d.press("$", R.xml.symbols_symbol);
        d.press("abc", R.xml.symbols_symbol);
        d.press("b", R.xml.symbols_abc);
        // A number input type switches the shown layout to 123 without a key press.
        d.activity.setInputType(DeviceConsole.InputType.TYPE_NUM);
        Driver.idle();
        d.press("7", R.xml.symbols_num_abc);
        assertEquals("a$b7", text(d));
        assertEquals("123", d.keyboardView().getTag());
    }

    @Test
    public void textSizeSetsConsoleText() {
        Driver d = new Driver();
        // Text size is in sp, so the console line's pixel size is 20 times scaledDensity; the last
        // child is the newest line.
        d.activity.setTextSize(20);
        d.activity.display("hello");
        Driver.idle();
        d.console();
        RecyclerView console = d.root().findViewWithTag("displayView");
        TextView line = (TextView) console.getChildAt(console.getChildCount() - 1);
        assertEquals("hello", line.getText().toString());
        assertEquals(20 * d.activity.getResources().getDisplayMetrics().scaledDensity, line.getTextSize(), 0.01);
    }

    @Test
    public void switchesToTheSystemInputMethodAndBack() {
        Driver d = new Driver("Maps");
        InputMethodManager imm = d.activity.getSystemService(InputMethodManager.class);
        // Input method 1 removes the built-in keyboard, clears the fullscreen flag and shows the
        // system soft input.
        d.activity.setInputMethod(1);
        Driver.idle();
        assertNull(d.keyboardView());
        assertEquals(0, d.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        EditText input = d.input();
        input.setText("maps");
        // The Done editor action runs the field's text just as the enter key does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Driver.idle();
        assertEquals("com.example.maps",
                shadowOf(d.activity).getNextStartedActivity().getComponent().getPackageName());

        // Input method 0 hides the soft input and restores fullscreen once the 200 ms idle has
        // run.
        d.activity.setInputMethod(0);
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertTrue((d.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        d.type("ab");
        assertEquals("ab", text(d));
    }

    @Test
    public void backHidesTheKeyboardThenIsLeftToTheLauncher() {
        Driver d = new Driver();
        // The first back hides the keyboard; the second is not turned into a finish, so the
        // activity keeps running.
        d.activity.onBackPressed();
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertNull(d.keyboardView());
        d.activity.onBackPressed();
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertNull(d.keyboardView());
        assertFalse(d.activity.isFinishing());
        // Tapping the touch view brings the keyboard back on the letters layout.
        d.activity.findViewById(R.id.touchView).performClick();
        Driver.idle();
        assertEquals("abc", d.keyboardView().getTag());
    }
}
