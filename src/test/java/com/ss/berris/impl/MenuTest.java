/*
 * Tests the bottom menu that shows a pipe's long-press options. The options come from the pipe
 * manager, found by searching with empty text and the Maps pipe as the previous pipe. showMenu
 * fills the menu container with one FolderItemLayout per option, each holding an icon and a label.
 * The tests read labels and visibility back from the views and check running an option, the label
 * rules for unknown commands and nulls, and the ways the menu closes.
 */
package com.ss.berris.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.book.Driver;
import com.ss.berris.lib.R;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private Driver d;

    private Pipe maps() {
        // The first search hit for "maps" is taken as the Maps pipe.
        return d.activity.getPipeManager().search(new Instruction("maps", null)).get(0);
    }

    /** The long-press options of Maps, as the pipe manager gives them. */
    private List<Pipe> options() {
        // Empty text with Maps as the previous pipe asks for Maps' options rather than a text
        // search.
        return d.activity.getPipeManager().search(new Instruction("", maps()));
    }

    private ViewGroup items() {
        return d.activity.findViewById(R.id.menu_container);
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items().getChildCount(); i++) {
            labels.add(((TextView) items().getChildAt(i).findViewById(R.id.menu_label)).getText().toString());
        }
        return labels;
    }

    private int menuVisibility() {
        return d.activity.findViewById(R.id.bottom_menu).getVisibility();
    }

    @Test
    public void menuShowsOptionsAndRunsOne() {
        d = new Driver("Maps");
        d.type("ma");
        d.activity.showMenu(options());
        assertEquals(View.VISIBLE, menuVisibility());
        assertEquals(Arrays.asList("Add to folder", "Remove from folder", "Uninstall", "Share", "App info"), labels());
        // Child 0 of each item is its icon, tinted by multiplying with the text colour.
        FolderItemLayout add = (FolderItemLayout) items().getChildAt(0);
        int color = d.activity.getTextColor();
        assertEquals(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY),
                ((ImageView) add.getChildAt(0)).getColorFilter());
        assertEquals(color, ((TextView) add.findViewById(R.id.menu_label)).getCurrentTextColor());

        // Running Add to folder puts Maps into the pipe with id 18, hides the menu and clears the
        // input.
        add.performClick();
        Driver.idle();
        AbsPipeManager pipes = d.activity.getPipeManager();
        assertTrue(((AliasPipe) pipes.getBasePipeById(18)).getAll().contains(maps()));
        assertEquals(View.GONE, menuVisibility());
        assertEquals("", d.input().getText().toString());
    }

    /** Unknown commands keep their name without "$", null entries are skipped, a new showing replaces the old. */
    @Test
    public void labelsOfUnknownCommandsAndNulls() {
        d = new Driver("Maps");
        Pipe custom = new Pipe(99, "$do$it", "$do$it", d.activity.getPipeManager().getBasePipeById(19));
        // This call is replaced by the next one. In that call the null is skipped, index 3 of the
        // options is Share in the order checked above, and "$do$it" loses both "$" to give "doit".
        d.activity.showMenu(Arrays.asList(null, custom));
        d.activity.showMenu(Arrays.asList(custom, null, options().get(3)));
        assertEquals(Arrays.asList("doit", "Share"), labels());
    }

    /** Cancel brings the typed text's results back; back closes the menu once the keyboard is hidden. */
    @Test
    public void cancelAndBack() {
        d = new Driver("Maps");
        d.type("ma");
        d.result("Maps").performLongClick();
        assertEquals("$add", d.results().get(1));
        d.activity.showMenu(options());
        // Clicking the menu's backdrop cancels: the menu hides and the results for "ma" come back,
        // with the typed text kept.
        d.activity.findViewById(R.id.bottom_menu).performClick();
        assertEquals(View.GONE, menuVisibility());
        assertEquals(Arrays.asList("Maps"), d.results());
        assertEquals("ma", d.input().getText().toString());

        d.activity.showMenu(options());
        // This back press goes to the keyboard, so the menu stays up.
        d.activity.onBackPressed();
        assertEquals(View.VISIBLE, menuVisibility());
        BaseMenuBerrisLauncher launcher = d.activity;
        // onBackKeyPressed returns true when it closed the menu and false once nothing is left to
        // close.
        assertTrue(launcher.onBackKeyPressed());
        assertEquals(View.GONE, menuVisibility());
        assertFalse(launcher.isMenuShown);
        assertFalse(launcher.onBackKeyPressed());
    }
}
