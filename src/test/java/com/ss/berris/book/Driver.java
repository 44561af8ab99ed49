/*
 * Simulates a user of BookBerry for the Robolectric tests. Apps are registered with the shadow
 * package manager before the activity is built and set up. Keys are pressed by tapping the
 * keyboard view at the centre of each key, with the coordinates taken from the keyboard XML. The
 * result bar and the console are read by forcing a layout and collecting the text of their
 * children. Most methods locate views by tag under the activity's content view, and each press
 * idles the main looper so that the screen is updated before the next step.
 */
package com.ss.berris.book;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives BookBerry as a user would: installs apps, presses keys of the built-in keyboard, reads the
 * result bar and the console.
 */
public class Driver {

    /**
     * Used to drive the activity's lifecycle, for example to destroy it before a restart.
     */
    public final ActivityController<BookBerry> controller;
    public final BookBerry activity;

    public Driver(String... apps) {
        for (String app : apps) {
            // Installing before the activity is built lets it find these apps when it starts.
            install(app);
        }
        controller = Robolectric.buildActivity(BookBerry.class).setup();
        activity = controller.get();
        // Runs the work that startup posted, so the activity is ready when the constructor
        // returns.
        idle();
    }

    /**
     * Installs a launchable app: label "Maps" gives package com.example.maps.
     */
    public static void install(String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        // The package name is built from the lowercased label, and the component name adds
        // ".Main".
        info.activityInfo.packageName = "com.example." + label.toLowerCase();
        info.activityInfo.name = info.activityInfo.packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
        // The app is registered for the MAIN/LAUNCHER intent, the query that lists launchable
        // apps.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public View root() {
        return activity.findViewById(android.R.id.content);
    }

    public EditText input() {
        return root().findViewWithTag("input");
    }

    /**
     * Returns the first of the "abc" and "123" keyboard views that is visible and shown, or null
     * when neither is.
     */
    public View keyboardView() {
        for (String tag : new String[]{"abc", "123"}) {
            View view = root().findViewWithTag(tag);
            if (view != null && view.getVisibility() == View.VISIBLE && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /**
     * Taps the key with this label on the keyboard layout now shown.
     */
    public void press(String label, int keyboardXml) {
        // Keys are located by parsing the given XML again with the activity. This relies on the
        // shown keyboard view placing keys at the same coordinates as that parse.
        View view = keyboardView();
        Keyboard keyboard = new Keyboard(activity, keyboardXml);
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Labels match without regard to case, and the first match wins. For example, a key
            // with x 30 and width 20 is tapped at x 40.
            if (key.label != null && key.label.toString().equalsIgnoreCase(label)) {
                tap(view, key.x + key.width / 2f, key.y + key.height / 2f);
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            // Spaces map to the key labelled "space"; every other character is pressed under its
            // own label on the abc layout.
            press(c == ' ' ? "space" : String.valueOf(c), R.xml.symbols_abc_only);
        }
    }

    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, so it reads as a tap
        // rather than a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public RecyclerView bar() {
        return root().findViewWithTag("selections");
    }

    /**
     * The names in the result bar, laid out.
     */
    public List<String> results() {
        RecyclerView bar = bar();
        // A 2000 px width gives room for every result to be laid out as a child; each child is
        // read as a TextView.
        bar.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 2000, 100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) {
            names.add(((TextView) bar.getChildAt(i)).getText().toString());
        }
        return names;
    }

    public View result(String name) {
        RecyclerView bar = bar();
        // Laying out the bar first makes sure its children exist before they are searched.
        results();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (((TextView) bar.getChildAt(i)).getText().toString().equals(name)) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no result " + name);
    }

    /**
     * The console's lines as shown.
     */
    public List<String> console() {
        return lines(root().findViewWithTag("displayView"));
    }

    /**
     * The lines of a console, laid out.
     */
    public static List<String> lines(RecyclerView console) {
        // The 320 x 5000 size matches MessageAdapterTest and is tall enough to lay out every line.
        console.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        console.layout(0, 0, 320, 5000);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < console.getChildCount(); i++) {
            View child = console.getChildAt(i);
            // Lines that are not TextViews, such as feed items, are reported by their toString()
            // instead of text.
            lines.add(child instanceof TextView ? ((TextView) child).getText().toString() : child.toString());
        }
        return lines;
    }

    public ViewGroup windows() {
        return activity.findViewById(R.id.new_window_place_holder);
    }
}
