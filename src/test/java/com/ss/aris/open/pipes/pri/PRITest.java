package com.ss.aris.open.pipes.pri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PRITest {

    @Test
    public void textSurvivesRoundTripAndOnlyPrisParse() {
        String text = "line 1\nwhat? a=1&b=2 https://x.io/?q=1 100%";
        PRI pri = new PRI("admin.ss.type", text);
        pri.addParameter("content", text);
        PRI back = PRI.parse(pri.toString());
        assertEquals("admin.ss.type", back.head);
        assertEquals(text, back.value);
        assertEquals(text, back.getParameter("content"));

        PRI url = PRI.parse("https://example.com");
        assertEquals("https", url.head);
        assertEquals("example.com", url.value);
        assertNull(PRI.parse("hello world"));
        assertNull(PRI.parse("see http://x"));
    }
}
