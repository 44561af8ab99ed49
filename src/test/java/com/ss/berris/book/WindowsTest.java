/*
 * Checks the launcher's floating windows: each overlay view is wrapped in a window with a close
 * button, stacked with growing margins, found by its content's id and kept to one per id. Helpers
 * run commands by typing and pressing enter. They lay out a window's RecyclerView at a fixed size
 * so its rows exist, and pick long-press options on the Maps result. Windows opened by commands
 * are read through fixed ids, 102 for the apps list and 101 for the folder list.
 */
package com.ss.berris.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.berris.BaseBerrisLauncher;
import com.ss.berris.IDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WindowsTest {

    private Driver d;

    /**
     * The 300 ms idle lets the command open or update its window before the caller inspects it.
     */
    private void run(String command) {
        d.type(command);
        d.press("enter", R.xml.symbols_abc_only);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The window's list under this id, laid out; its row labels. */
    private List<String> rows(int id) {
        RecyclerView list = (RecyclerView) d.activity.getOverlayById(id);
        // A RecyclerView creates no rows until measured and laid out, so each read forces a 650 by
        // 650 pass first; only rows that fit are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(650, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(650, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 650, 650);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.folder_result_label)).getText().toString());
        }
        return labels;
    }

    /** Long-presses the result Maps and taps this option. */
    private void option(String name) {
        // Typing "maps" brings up the Maps row; its long press turns the results into options such
        // as $add, which are then tapped by name.
        d.type("maps");
        d.result("Maps").performLongClick();
        d.result(name).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    private View window(int i) {
        return d.windows().getChildAt(i);
    }

    @Test
    public void windowsOpenOffsetAndClose() {
        d = new Driver();
        final int[] closed = {0};
        View[] views = new View[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new View(d.activity);
            views[i].setId(1000 + i);
            d.activity.displayOverlay(views[i], 100, 100, () -> closed[0]++);
        }
        // Each new window sits 30 dp further down and right than the previous one; at density 1
        // that gives margins of 0, 30 and 60.
        int dp30 = Math.round(30 * d.activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) window(i).getLayoutParams();
            assertEquals(i * dp30, params.topMargin);
            assertEquals(i * dp30, params.leftMargin);
        }
        assertSame(views[1], d.activity.getOverlayById(1001));

        // The close button removes its window and calls that window's close callback once.
        window(2).findViewById(R.id.btn_close).performClick();
        assertEquals(1, closed[0]);
        assertEquals(2, d.windows().getChildCount());
        // Removing the first view shifts the remaining window to index 0; its content container
        // holds the wrapped view as child 0.
        d.activity.removeOverlay(views[0]);
        assertSame(views[1], ((ViewGroup) window(0).findViewById(R.id.content)).getChildAt(0));
        // clearOverlays removes every window without calling the close callbacks, so the count
        // stays at 1.
        d.activity.clearOverlays();
        assertEquals(0, d.windows().getChildCount());
        assertEquals(1, closed[0]);
    }

    @Test
    public void appsWindowListsAppsAndStartsOne() {
        d = new Driver("Maps", "Mail");
        run("apps");
        List<String> rows = rows(102);
        assertTrue(rows.toString(), rows.contains("Maps") && rows.contains("Mail"));
        RecyclerView list = (RecyclerView) d.activity.getOverlayById(102);
        View mail = list.getChildAt(rows.indexOf("Mail"));
        int color = d.activity.getTextColor();
        assertEquals(color, ((TextView) mail.findViewById(R.id.folder_result_label)).getCurrentTextColor());
        // The icon is tinted by multiplying with the text colour; the filters compare equal when
        // colour and mode match.
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY),
                ((ImageView) mail.findViewById(R.id.folder_result_icon)).getDrawable().getColorFilter());

        // Tapping the middle of the Mail row starts the Mail app.
        Driver.tap(list, mail.getLeft() + mail.getWidth() / 2f, mail.getTop() + mail.getHeight() / 2f);
        Driver.idle();
        assertEquals("com.example.mail",
                shadowOf(d.activity).getNextStartedActivity().getComponent().getPackageName());

        run("apps");
        // Running apps again still leaves a single window, since only one window per id is kept.
        assertEquals(1, d.windows().getChildCount());
    }

    @Test
    public void folderWindowFollowsAddAndRemove() throws Exception {
        d = new Driver("Maps");
        final List<View> dialogs = new ArrayList<>();
        // Host records dialog views instead of showing them; reflection sets it into the
        // launcher's private "that" field, so guide dialogs land in the list.
        class Host extends ContextWrapper implements IDialog {
            Host(Context base) {
                super(base);
            }

            @Override
            public void displayDialog(View view) {
                dialogs.add(view);
            }
        }
        Field that = BaseBerrisLauncher.class.getDeclaredField("that");
        that.setAccessible(true);
        that.set(d.activity, new Host(d.activity));

        run("folder");
        assertEquals(List.of("folder"), rows(101));
        // The first opening of the folder shows the add-to-folder guide once.
        assertEquals(1, dialogs.size());
        assertEquals(d.activity.getString(R.string.guide_add_to_folder), ((TextView) dialogs.get(0)).getText());

        option("$add");
        assertEquals(List.of("folder", "Maps"), rows(101));
        option("$remove");
        assertEquals(List.of("folder"), rows(101));

        d.windows().getChildAt(0).findViewById(R.id.btn_close).performClick();
        run("folder");
        // Reopening the folder after closing it shows no second guide.
        assertEquals(1, dialogs.size());
    }

    /** Windows are found by their content's id, one window per id. */
    @Test
    public void overlayLookupAndOneWindowPerId() {
        d = new Driver("Maps");
        run("apps");
        run("folder");
        assertEquals(2, d.windows().getChildCount());
        View apps = d.activity.getOverlayById(102);
        assertTrue(apps instanceof RecyclerView);
        // Lookup is by the content view's id only, so its hash code or an id no window uses gives
        // null.
        assertNull(d.activity.getOverlayById(apps.hashCode()));
        assertNull(d.activity.getOverlayById(103));

        window(0).findViewById(R.id.btn_close).performClick();
        assertNull(d.activity.getOverlayById(102));
        run("apps");
        // After the apps window is closed, running apps opens a new one beside the folder window,
        // so the count is back to two.
        assertEquals(2, d.windows().getChildCount());
        assertTrue(rows(102).contains("Maps"));
    }
}
