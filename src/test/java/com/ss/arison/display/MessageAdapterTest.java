/*
 * Tests RecyclerDisplayView, the console list, by wiring it to a bare RecyclerView inside a
 * FrameLayout and reading back the lines it lays out. connect() stores the feed style and format
 * in the "<package>.configs" preferences before the view is connected, and line() lays the list
 * out so that its children exist. The feed test checks how a PRI feed's content text follows those
 * two settings. The second test covers several behaviours of the console: clicking a line runs its
 * pipe, getLastInput() reads back earlier entries, notify() re-runs typing callbacks, and clear()
 * does or does not keep the init entry.
 */
package com.ss.arison.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.arison.R;
import com.ss.berris.book.ConsoleTest;

import indi.shinado.piping.console.base.DisplayMessage;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    /**
     * The list that connect() most recently built; line() measures and reads this same instance.
     */
    private RecyclerView console;

    /**
     * Writes the two settings with commit(), which is synchronous, so they are stored before the
     * view is connected. It then connects a fresh display view to a new root that holds only the
     * tagged list.
     */
    private RecyclerDisplayView connect(int style, String format) {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences(c.getPackageName() + ".configs", 0).edit()
                .putInt("clickableFeedStyle", style).putString("feedFormat", format).commit();
        console = new RecyclerView(c);
        // The view is expected to locate its list by this tag inside root; Driver.lines finds
        // consoles by the same tag.
        console.setTag("displayView");
        FrameLayout root = new FrameLayout(c);
        root.addView(console);
        RecyclerDisplayView view = new RecyclerDisplayView();
        view.connect(c, null, new BaseWidgetsProvider(c), null, root);
        return view;
    }

    /**
     * Idling the main looper first runs any adapter updates that were posted. The exact 320 x 5000
     * measure is tall enough for every line in these tests to be bound as a child, so index i is
     * the i-th line from the top.
     */
    private View line(int i) {
        ShadowLooper.idleMainLooper();
        console.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        console.layout(0, 0, 320, 5000);
        return console.getChildAt(i);
    }

    /**
     * Builds a "com.ss.feed" PRI carrying a name, title "Inbox" and content "Hi". It displays the
     * PRI on a freshly connected view and returns the first text inside the first line's content
     * layout.
     */
    private String feedText(int style, String format) {
        PRI feed = new PRI("com.ss.feed", "mail");
        feed.addParameter("name", "Mail");
        feed.addParameter("title", "Inbox");
        feed.addParameter("content", "Hi");
        connect(style, format).display(new DisplayMessage(feed.toString(), null));
        ViewGroup content = line(0).findViewById(R.id.feed_content_lyt);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void feedTextFollowsTheClickableStyle() {
        // With style 4 the markup is dropped, $h becomes the title, $s the content and $t a
        // hh:mm:ss time, giving for example "Inbox: Hi (10:00:00)".
        String text = feedText(4, "<b>$h</b>: $s ($t)");
        assertTrue(text, text.matches("Inbox: Hi \\(\\d\\d:\\d\\d:\\d\\d\\)"));
        // A format with $h but no $s is expected to come out as "Inbox:Hi" rather than "Inbox
        // only".
        assertEquals("Inbox:Hi", feedText(4, "$h only"));
        // Style 1 ignores the format and shows the title and content on two lines.
        assertEquals("Inbox\nHi", feedText(1, "$h: $s ($t)"));
    }

    @Test
    public void linesRunTheirPipeRetypeReadBackAndClearKeepsInit() throws Exception {
        RecyclerDisplayView view = connect(0, "");
        List<Pipe> ran = new ArrayList<>();
        BasePipe base = new BasePipe(7) {
            @Override
            public void startExecution(Pipe pipe) {
                ran.add(pipe);
            }
        };
        Pipe maps = new Pipe(7, "Maps", "maps", base);
        // Entries are numbered from newest: after init "Hi", "open maps" and "a\nb",
        // getLastInput(0) is "a\nb" and index 3 runs past the oldest entry, giving "".
        view.input(new PRI("admin.ss.init", "Hi").toString(), null);
        view.display(new DisplayMessage("open maps", maps));
        view.input("a\nb", null);
        // Child 1 is the "open maps" line that carries the maps pipe, so clicking it hands that
        // pipe to base's startExecution exactly once.
        line(1).performClick();
        assertEquals(1, ran.size());
        assertEquals("a\nb", view.getLastInput(0));
        assertEquals("open maps", view.getLastInput(1));
        assertEquals("Hi", view.getLastInput(2));
        assertEquals("", view.getLastInput(3));

        int[] typed = {0, 0};
        // Each callback is counted when its line has been typed out; lines are typed
        // asynchronously, hence the awaits after laying out.
        view.input("open the maps", () -> typed[0]++);
        view.input("mail", () -> typed[1]++);
        line(0);
        ConsoleTest.await(() -> typed[0] == 1 && typed[1] == 1);
        // After notify(maps), the "open the maps" callback is expected to fire a second time while
        // the "mail" callback stays at one.
        view.notify(maps);
        line(0);
        ConsoleTest.await(() -> typed[0] == 2);
        assertEquals(1, typed[1]);

        // clear(false) keeps the init entry, which becomes the newest; clear(true) removes it as
        // well.
        view.clear(false);
        assertEquals("Hi", view.getLastInput(0));
        assertEquals("", view.getLastInput(1));
        view.clear(true);
        assertEquals("", view.getLastInput(0));

        // an init item that moves up on clear leaves its old position free for typing
        view.input("x", () -> typed[0]++);
        view.input(new PRI("admin.ss.init", "Hi").toString(), null);
        line(0);
        ConsoleTest.await(() -> typed[0] == 3);
        // Clearing leaves only init, so "y" is typed into the next free line and its callback
        // brings typed[1] to 2.
        view.clear(false);
        view.input("y", () -> typed[1]++);
        line(0);
        ConsoleTest.await(() -> typed[1] == 2);
    }
}
