/*
 * Tests KeyboardController on its own, anchored to a bare LinearLayout and editing a plain
 * EditText. Each test opens the keyboard without animation, finds whichever of the abc and 123
 * views is visible and taps keys at their centres. It then reads back the field text or the shown
 * layout's tag and key labels. The tests cover shift, rebinding to another field, reopening during
 * a hide, delete at the cursor, the symbols setting and input types, and the length limit on text
 * keys.
 */
package com.talsavia.piping.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.berris.book.Driver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KeyboardControllerTest {

    private LinearLayout anchor;
    private EditText input;
    private KeyboardController controller;

    @Before
    public void open() {
        anchor = new LinearLayout(RuntimeEnvironment.getApplication());
        input = new EditText(RuntimeEnvironment.getApplication());
        // Only the application context and the anchor are given; the third argument is null.
        controller = new KeyboardController(RuntimeEnvironment.getApplication(), anchor, null);
        controller.openKeyboardAnimated(input, false);
        // Idling runs the controller's posted work so the keyboard views are in place before any
        // lookup.
        Driver.idle();
    }

    /**
     * Both layout views are looked up under the anchor by tag, and the visible one is the keyboard
     * on screen.
     */
    private KeyboardView shown() {
        for (String tag : new String[]{"abc", "123"}) {
            View view = anchor.findViewWithTag(tag);
            if (view.getVisibility() == View.VISIBLE) return (KeyboardView) view;
        }
        throw new AssertionError("no keyboard shown");
    }

    /** The shown view's tag and its key labels. */
    private String layout() {
        List<String> labels = new ArrayList<>();
        for (Keyboard.Key key : shown().getKeyboard().getKeys()) labels.add(String.valueOf(key.label));
        return shown().getTag() + " " + labels;
    }

    private Keyboard.Key key(String label) {
        for (Keyboard.Key key : shown().getKeyboard().getKeys()) {
            // Matching ignores case, so "a" still finds the key labelled "A" while shift is on.
            if (label.equalsIgnoreCase(String.valueOf(key.label))) return key;
        }
        throw new AssertionError("no key " + label);
    }

    private void press(String... labels) {
        for (String label : labels) {
            Keyboard.Key key = key(label);
            // Key coordinates are relative to the keyboard view, so a tap at the key's centre
            // there lands on that key.
            Driver.tap(shown(), key.x + key.width / 2f, key.y + key.height / 2f);
            Driver.idle();
        }
    }

    private String text() {
        return input.getText().toString();
    }

    @Test
    public void shiftTogglesOnlyLettersAndALayoutSwitchResetsIt() {
        press("shift", "a");
        // Shift stays on after a letter, as the capital labels show, while the shift and space
        // labels stay as they are.
        assertTrue(layout(), layout().contains("Q, W") && layout().contains("shift") && layout().contains("space"));
        press("shift", "a");
        controller.setAbcEnabled(true);
        // The symbols layout leaves shift on; its abc key rebuilds the letters and clears it.
        press("shift", "#+=", "abc");
        assertTrue(layout(), layout().contains("q, w"));
        press("shift", "b");
        // Trace: shift then a gives "A", shift again turns it off so a gives "a", and after the
        // reset shift then b gives "B".
        assertEquals("AaB", text());
    }

    @Test
    public void reopeningBindsTheNewFieldAndStaysShownAfterAHide() {
        EditText other = new EditText(RuntimeEnvironment.getApplication());
        controller.openKeyboardAnimated(other, false);
        press("a");
        assertEquals("a", other.getText().toString());
        assertEquals("", text());

        // reopened while the keyboard still slides down
        controller.hideKeyboard(true);
        controller.openKeyboardAnimated(input, true);
        // Reopening during the slide-down must win over the pending hide, so after the animations
        // end the keyboard is still shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(controller.isShown());
        assertEquals(View.VISIBLE, anchor.getChildAt(0).getVisibility());
    }

    @Test
    public void deleteRemovesTheCharBeforeTheCursorOnly() {
        press("del");
        assertEquals("", text());
        input.setText("ab");
        input.setSelection(0);
        // With the cursor at 0 there is no char before it, so nothing is removed; at 1 the "a"
        // goes.
        press("del");
        assertEquals("ab", text());
        input.setSelection(1);
        press("del");
        assertEquals("b", text());
    }

    @Test
    public void letterLayoutsFollowTheSymbolsSetting() {
        assertTrue(layout(), layout().startsWith("abc [q,") && !layout().contains("#+="));
        controller.setAbcEnabled(true);
        // The letters layout is rebuilt when returning from 123, so the symbols setting shows only
        // after that switch.
        press("123", "abc");
        assertTrue(layout(), layout().startsWith("abc [q,") && layout().contains("#+="));
        // openKeyboardForType picks the layout from the input type: numbers for TYPE_NUM and
        // letters for TYPE_TEXT.
        controller.openKeyboardForType(input, DeviceConsole.InputType.TYPE_NUM);
        assertTrue(layout(), layout().startsWith("123 [1,"));
        controller.openKeyboardForType(input, DeviceConsole.InputType.TYPE_TEXT);
        assertTrue(layout(), layout().contains("#+="));
    }

    @Test
    public void textKeysInsertAtTheCursorUntilTwentyChars() {
        // No layout has android:keyOutputText; a key's text field gives the same path.
        key("q").text = "XY";
        input.setText("ab");
        input.setSelection(1);
        press("q");
        assertEquals("aXYb", text());
        // The limit checks the length before inserting: 19 chars is under 20, so "XY" goes in and
        // gives 21, while at 20 chars the key adds nothing.
        input.setText("0123456789012345678");
        input.setSelection(19);
        press("q");
        assertEquals("0123456789012345678XY", text());
        input.setText("01234567890123456789");
        input.setSelection(20);
        press("q");
        assertEquals("01234567890123456789", text());
    }
}
