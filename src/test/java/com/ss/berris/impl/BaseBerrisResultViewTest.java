/*
 * Exercises BaseBerrisResultView through Rows, a minimal subclass that supplies a one-line adapter
 * and records long clicks. The test wires it to the launcher's console helper and root view, feeds
 * it search results and lays the list out by hand. It checks that a tap runs the pipe, a held
 * touch reaches onItemLongClicked, clear empties both the list and the launcher's input, and a
 * scroll offset survives a relayout.
 */
package com.ss.berris.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.BaseBerrisLauncher;
import com.ss.berris.book.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseBerrisResultViewTest {

    /** A vertical result list as another theme would write it. */
    static class Rows extends BaseBerrisResultView {
        /**
         * Stays -1 until a long press reports a row position.
         */
        int longClicked = -1;

        Rows(Context context, RecyclerView recyclerView) {
            super(context, recyclerView);
        }

        @Override
        protected BaseQuickAdapter<Pipe, BaseViewHolder> provideAdapter() {
            return new BaseQuickAdapter<Pipe, BaseViewHolder>(android.R.layout.simple_list_item_1, new ArrayList<Pipe>()) {
                @Override
                protected void convert(BaseViewHolder holder, Pipe item) {
                    // Each row is a single TextView, so the row view itself can be cast to
                    // TextView below.
                    holder.setText(android.R.id.text1, item.getDisplayName());
                }
            };
        }

        @Override
        protected void onItemLongClicked(int position) {
            longClicked = position;
        }

        @Override
        public void reset() {
        }
    }

    /**
     * Rows exist only after a measure and layout pass; a height of 2000 fits every row, while 200
     * forces the list to scroll.
     */
    private static void layout(RecyclerView list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
    }

    @Test
    public void listsRunsSelectsAndClears() throws Exception {
        Driver d = new Driver("Maps", "Mail");
        // The console helper is private in the launcher, so reflection reads it to pass to setup.
        Field helper = BaseBerrisLauncher.class.getDeclaredField("mConsoleHelper");
        helper.setAccessible(true);
        RecyclerView list = new RecyclerView(d.activity);
        Rows rows = new Rows(d.activity, list);
        rows.setup(d.activity, d.activity, (IConsoleHelper) helper.get(d.activity), (ViewGroup) d.root());

        List<Pipe> found = d.activity.getPipeManager().search(new Instruction("ma", null));
        rows.displayResult(new ArrayList<>(found));
        layout(list, 2000);
        assertEquals(2, list.getChildCount());
        // Search order puts Mail second, and findViewByPipe returns the row view showing that
        // pipe.
        View mail = rows.findViewByPipe(found.get(1));
        assertEquals("Mail", ((TextView) mail).getText().toString());
        Driver.tap(list, mail.getLeft() + 10, mail.getTop() + 10);
        Driver.idle();
        assertEquals("com.example.mail", shadowOf(d.activity).getNextStartedActivity().getComponent().getPackageName());

        d.type("ma");
        long now = SystemClock.uptimeMillis();
        // A down event with no up, followed by a one-second idle, outlasts the long-press timeout,
        // so the row at (10, 10), position 0, is long-clicked.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, rows.longClicked);
        // The long press also fills the launcher's results with options, with $add second.
        assertEquals("$add", d.results().get(1));

        // clear(false) also empties the launcher's input and results, not only this list.
        rows.clear(false);
        Driver.idle();
        layout(list, 2000);
        assertEquals(0, list.getChildCount());
        assertNull(rows.findViewByPipe(found.get(0)));
        assertEquals("", d.input().getText().toString());
        assertEquals(0, d.results().size());

        // a scroll offset read back is restored in pixels
        rows.displayResult(new ArrayList<>(java.util.Collections.nCopies(30, found.get(0))));
        layout(list, 200);
        rows.scrollTo(150);
        layout(list, 200);
        // The offset is set and read in pixels, so 150 in gives 150 out after the relayout.
        assertEquals(150, rows.getScrollY());
    }
}
