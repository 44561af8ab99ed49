/*
 * Tests the console of BookBerry and of KeyboardConsoleLauncher through Driver. The first test
 * shows a line, watches two inputs being typed out in chunks, displays a feed PRI and taps it, and
 * runs the "clear" command. The second test waits for the launcher's init text and checks that
 * clear keeps it. await() bridges to the background typing: it sleeps so those threads can post,
 * then idles the main looper so the posted chunks reach the views.
 */
package com.ss.berris.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.widget.ArisWidget;
import com.ss.arison.KeyboardConsoleLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

    /** Lets the typing threads post their chunks until done holds (bounded). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times at 20 ms each, about 6 s, then asserts once more so a timeout
        // fails with "timed out".
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void showsTypesFeedsAndClears() throws Exception {
        Driver d = new Driver();
        assertEquals(Collections.emptyList(), d.console());
        // The markup is dropped when shown, and the two spaces around the closing tag come out as
        // a single space.
        d.activity.display("<font color='#233333'>10:00:00 </font> Maps");
        assertEquals(Arrays.asList("10:00:00 Maps"), d.console());

        boolean[] done = {false, false};
        d.activity.input("hello\nworld", () -> done[0] = true);
        d.activity.input("https://example.com", () -> done[1] = true);
        d.console();
        List<String> shown = new ArrayList<>();
        ((TextView) console(d).getChildAt(1)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // Typing is asynchronous, so the first callback has not run right after input() returns.
        assertFalse(done[0]);
        await(() -> done[0] && done[1] && d.console().get(2).equals("https://example.com"));
        // Text grows two characters at a time. The newline is shown as "\r\n" in one step, so
        // "hello" is followed by "hello\r\n" and then "wo", "worl" and "world".
        assertEquals(Arrays.asList("he", "hell", "hello", "hello\r\n", "hello\r\nwo", "hello\r\nworl",
                "hello\r\nworld"), shown);

        PRI feed = new PRI("com.ss.feed", "mail");
        feed.addParameter("name", "Mail");
        feed.addParameter("title", "Inbox");
        // Characters such as ?, =, & and :// in the parameters must survive the PRI's string form.
        feed.addParameter("content", "Hi? a=1&b://c");
        feed.addParameter("action", "share://Hi there");
        d.activity.display(feed.toString());
        d.console();
        View item = console(d).getChildAt(3);
        // The feed title shows the name parameter, and the time uses a yyyy-MM-dd HH:mm:ss form.
        assertEquals("Mail", ((TextView) item.findViewById(R.id.feed_title)).getText().toString());
        assertTrue(((TextView) item.findViewById(R.id.feed_time)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        TextView content = (TextView) ((ViewGroup) item.findViewById(R.id.feed_content_lyt)).getChildAt(0);
        // the content comes back whole from its PRI parameter
        assertEquals("Inbox\nHi? a=1&b://c", content.getText().toString());
        item.findViewById(R.id.feed_root).performClick();
        Intent share = shadowOf(d.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hi there", share.getStringExtra(Intent.EXTRA_TEXT));

        // The indicator is set to "busy" so the test can check that "clear" resets it to "user".
        d.activity.setIndicator("busy");
        d.type("clear");
        assertEquals(Arrays.asList("clear"), d.results());
        d.press("enter", R.xml.symbols_abc_only);
        // Advancing 300 ms lets the delayed resets of console, results and input run.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(Collections.emptyList(), d.console());
        assertEquals(Collections.emptyList(), d.results());
        assertEquals("", d.input().getText().toString());
        assertEquals("user", ((TextView) d.activity.findViewById(R.id.indicator)).getText().toString());
    }

    /** A launcher that shows its init text (KeyboardConsoleLauncher's default). */
    public static class InitLauncher extends KeyboardConsoleLauncher {
        @Override
        protected void setContentView() {
            setContentView(R.layout.home_book);
        }

        @Override
        protected ArisWidget getWidget() {
            return null;
        }
    }

    @Test
    public void initTextIsTypedOnReadyAndSurvivesClear() throws Exception {
        InitLauncher launcher = Robolectric.buildActivity(InitLauncher.class).setup().get();
        RecyclerView console = launcher.findViewById(android.R.id.content).findViewWithTag("displayView");
        String init = "Welcome(\r?\n)\\d\\d:\\d\\d:\\d\\d(\r?\n)version 1\\.4\\.28";
        // The pattern accepts either "\n" or "\r\n" between the lines of the init text.
        await(() -> Driver.lines(console).size() == 1 && Driver.lines(console).get(0).matches(init));

        launcher.display("ls");
        // Laying out before clear puts the "ls" line on screen, so clear has something visible to
        // remove.
        Driver.lines(console);
        launcher.clear();
        // Idling runs the clear; only the init text is expected to remain.
        ShadowLooper.idleMainLooper();
        List<String> left = Driver.lines(console);
        assertEquals(1, left.size());
        assertTrue(left.get(0), left.get(0).matches(init));
    }

    /**
     * Finds the console list by the tag it carries in the activity's content view.
     */
    static RecyclerView console(Driver d) {
        return d.root().findViewWithTag("displayView");
    }
}
