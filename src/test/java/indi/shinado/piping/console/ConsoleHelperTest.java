package indi.shinado.piping.console;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.ss.berris.book.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The engine's search rules, through the input field of a real BookBerry that its ConsoleHelper
 * follows.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsoleHelperTest {

    private final Driver d = new Driver("Maps", "Mail", "Google Maps");

    private List<String> search(String text) {
        d.input().setText(text);
        Driver.idle();
        return d.results();
    }

    @Test
    public void matchesWordStartIgnoringCase() {
        assertEquals(asList("Maps", "Mail", "Google Maps"), search("MA"));
        assertEquals(asList("Google Maps"), search("goo"));
        assertEquals(Collections.emptyList(), search("aps"));
        assertEquals(Collections.emptyList(), search("gle"));
    }

    @Test
    public void chainsOnArrow() {
        // the first result of the part before "->" is handed to the options after it
        assertEquals(asList("Maps", "$share"), search("ma->sh"));
        assertEquals(asList("Maps", "$share"), search(" MAP -> SH "));
        assertEquals(asList("Maps", "$share"), search("map->$sh"));
        assertEquals(asList("Maps", "$add", "$remove", "$uninstall", "$share", "$info"), search("map->"));
        // nothing to hand over, or nothing that takes an input: no results
        assertEquals(Collections.emptyList(), search("zz->sh"));
        assertEquals(Collections.emptyList(), search("->sh"));
        assertEquals(Collections.emptyList(), search("map->ap"));
    }
}
