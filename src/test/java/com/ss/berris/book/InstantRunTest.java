/*
 * Checks how BookBerry reloads its instant-run entries from the "instant_runs" preferences. The
 * test writes the "entries" string, calls updateInstantRuns() and reads the parsed list back
 * through getInstantRunnable(). Each line holds a name and a script separated by a tab. A trailing
 * newline adds no entry, and an empty string clears the list.
 */
package com.ss.berris.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstantRunTest {

    /** As the hosting app: save entries, ask the launcher to read them again, collect them. */
    @Test
    public void hostingAppGetsSavedInstantRuns() {
        Driver d = new Driver("Maps");
        // Before anything is saved, the list is empty.
        assertTrue(d.activity.getInstantRunnable().isEmpty());

        // Two lines give two entries in file order: "note" runs "echo hi" and "maps" runs "open
        // maps".
        save(d, "note\techo hi\nmaps\topen maps\n");
        d.activity.updateInstantRuns();
        List<InstantEntity> runs = d.activity.getInstantRunnable();
        assertEquals(2, runs.size());
        assertEquals("note", runs.get(0).name);
        assertEquals("echo hi", runs.get(0).script);
        assertEquals("maps", runs.get(1).name);
        assertEquals("open maps", runs.get(1).script);

        save(d, "");
        d.activity.updateInstantRuns();
        assertTrue(d.activity.getInstantRunnable().isEmpty());
    }

    /**
     * commit() writes synchronously, so the entries are stored before updateInstantRuns() reads
     * them.
     */
    private static void save(Driver d, String entries) {
        d.activity.getSharedPreferences("instant_runs", Context.MODE_PRIVATE).edit()
                .putString("entries", entries).commit();
    }
}
