/*
 * Runs user jobs against BookBerry through Driver, with "Maps" and "Mail" installed before the
 * activity starts. The jobs include typing to filter the result bar, Enter and taps to launch
 * apps, history recall with up/down, chaining with "->" and the long-press option list. Started
 * activities are read from the shadow activity's queue. Each wait() advances the main looper clock
 * so that delayed resets run. The long-press test restarts the activity to check that an added
 * folder entry persists, and records app add/remove events through EventBus.
 */
package com.ss.berris.book;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.ss.arison.result.horizontal.TerminalResultTextView;

import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent;
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 3-7 through BookBerry with "Maps" and "Mail" installed: search, run, history, chain and
 * long-press options.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleJobsTest {

    /**
     * Each test gets a fresh Driver, so the apps are installed and the activity is set up anew.
     */
    private final Driver d = new Driver("Maps", "Mail");

    private void press(String key) {
        d.press(key, R.xml.symbols_abc_only);
    }

    /**
     * Advances the main looper clock by millis and runs the tasks that fall due, such as the reset
     * of input and results after a launch.
     */
    private static void wait(int millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the next queued started-activity intent, or null when nothing was started since the
     * last call.
     */
    private Intent started() {
        return shadowOf(d.activity).getNextStartedActivity();
    }

    @Test
    public void search() {
        // "ma" matches both apps, in the order Maps then Mail; adding "p" narrows the list to
        // Maps.
        d.type("ma");
        assertEquals(asList("Maps", "Mail"), d.results());
        d.type("p");
        assertEquals(asList("Maps"), d.results());
        // Three deletes empty the input, and an empty input shows no results.
        press("del");
        press("del");
        press("del");
        assertEquals(Collections.emptyList(), d.results());
        d.type("fo");
        assertEquals(asList("folder"), d.results());
        press("del");
        press("del");
        d.type("ap");
        assertEquals(asList("apps"), d.results());
    }

    @Test
    public void run() throws Exception {
        // A query with no match: Enter starts nothing and adds no echo line.
        d.type("zz");
        press("enter");
        assertNull(started());
        assertEquals(Collections.emptyList(), d.console());
        press("del");
        press("del");
        d.type("map");
        press("enter");
        // The launched package comes from Driver.install, which lowercases the label.
        assertEquals("com.example.maps", started().getComponent().getPackageName());
        List<String> console = d.console();
        assertEquals(1, console.size());
        assertTrue(console.get(0), console.get(0).matches("\\d\\d:\\d\\d:\\d\\d\\s+Maps"));
        RecyclerView lines = d.root().findViewWithTag("displayView");
        Spanned echo = (Spanned) ((TextView) lines.getChildAt(0)).getText();
        // The first 8 characters are the hh:mm:ss time, coloured 0xFF233333.
        ForegroundColorSpan time = echo.getSpans(0, 8, ForegroundColorSpan.class)[0];
        assertEquals(0xFF233333, time.getForegroundColor());
        // After 200 ms the input and the result bar are expected to be reset.
        wait(200);
        assertEquals("", d.input().getText().toString());
        assertEquals(Collections.emptyList(), d.results());

        for (int tap = 1; tap <= 4; tap++) {
            d.type("mai");
            d.result("Mail").performClick();
            assertEquals("com.example.mail", started().getComponent().getPackageName());
            wait(200);
            // the echo lines, and from the third tap on the hint's line
            assertEquals(1 + tap + (tap >= 3 ? 1 : 0), d.console().size());
        }
        // The hint is typed out asynchronously, so this polls up to 200 times at 50 ms each, about
        // 10 s, idling the looper between polls.
        String hint = d.activity.getString(R.string.hint_on_enter);
        for (int i = 0; i < 200 && !d.console().contains(hint); i++) {
            Thread.sleep(50); // typed out on a thread of its own
            Driver.idle();
        }
        // The hint sits at index 3, after the Maps echo and the first two Mail echoes.
        assertEquals(hint, d.console().get(3));
    }

    @Test
    public void history() {
        d.type("map");
        press("enter");
        wait(200);
        d.type("mai");
        press("enter");
        wait(200);
        // Up steps from the newest entry back; the third press stays on "map", the oldest. Down
        // steps forward again and ends at an empty input past the newest entry.
        press("up");
        assertEquals("mai", d.input().getText().toString());
        press("up");
        press("up");
        assertEquals("map", d.input().getText().toString());
        press("down");
        assertEquals("mai", d.input().getText().toString());
        press("down");
        assertEquals("", d.input().getText().toString());
    }

    @Test
    public void chain() throws Exception {
        d.type("ma");
        // "->" chains the current input to what is typed next, so the bar shows Maps as the input
        // side and $share as the output side.
        press("->");
        d.type("sh");
        assertEquals(asList("Maps", "$share"), d.results());
        // The private type field is read by reflection to check how each chip was styled.
        Field type = TerminalResultTextView.class.getDeclaredField("type");
        type.setAccessible(true);
        assertEquals("INPUT", type.get(d.result("Maps")).toString());
        assertEquals("OUTPUT", type.get(d.result("$share")).toString());
        // Running the chain shares the left item's name and echoes both sides joined by " -> ".
        press("enter");
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Maps", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(d.console().get(0), d.console().get(0).matches("\\d\\d:\\d\\d:\\d\\d\\s+Maps -> \\$share"));
    }

    /**
     * Records app add and remove events posted on the default EventBus as "add <pipe>" or "remove
     * <pipe>".
     */
    public static class Events {
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onAdd(OnAppAddEvent event) {
            got.add("add " + event.pipe);
        }

        @Subscribe
        public void onRemove(OnAppRemoveEvent event) {
            got.add("remove " + event.pipe);
        }
    }

    /**
     * Types "map", long-presses Maps so its option list fills the bar, idles the looper so the
     * list is shown, then taps the named option. It waits 200 ms and returns the started intent or
     * null.
     */
    private static Intent option(Driver driver, String option) {
        driver.type("map");
        driver.result("Maps").performLongClick();
        Driver.idle();
        driver.result(option).performClick();
        wait(200);
        return shadowOf(driver.activity).getNextStartedActivity();
    }

    /**
     * Reads the base pipe registered under id 18 as an AliasPipe and returns its entries as a list
     * string.
     */
    private static String folder(Driver driver) {
        return ((AliasPipe) driver.activity.getPipeManager().getBasePipeById(18)).getAll().toString();
    }

    @Test
    public void longPressOptions() {
        d.type("map");
        d.result("Maps").performLongClick();
        Driver.idle();
        // The long-press list shows the app followed by its five options.
        assertEquals(asList("Maps", "$add", "$remove", "$uninstall", "$share", "$info"), d.results());
        press("del");
        press("del");
        press("del");

        Events events = new Events();
        EventBus.getDefault().register(events);
        assertNull(option(d, "$add"));
        // The activity is torn down and a new one is built; the folder entry added by $add must
        // still be there, so it is stored beyond the activity.
        d.controller.pause().stop().destroy();
        Driver restarted = new Driver();
        assertEquals("[folder, Maps]", folder(restarted));
        assertNull(option(restarted, "$remove"));
        assertEquals("[folder]", folder(restarted));
        // Unregistering before the later options keeps further events out of events.got.
        EventBus.getDefault().unregister(events);
        assertEquals(asList("add Maps", "remove Maps"), events.got);

        Intent uninstall = option(restarted, "$uninstall");
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Both uninstall and info address the app by its "package:" URI.
        assertEquals("package:com.example.maps", uninstall.getDataString());
        assertEquals("Maps", option(restarted, "$share").getStringExtra(Intent.EXTRA_TEXT));
        Intent info = option(restarted, "$info");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.example.maps", info.getDataString());
    }
}
