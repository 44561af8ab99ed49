// Stand-in for the console/pipes library: one line of console output, with its raw value, optional display text and pipe.
package com.ss.aris.open.feed;

import com.ss.aris.open.pipes.entity.Pipe;

public class FeedItem {

    public String value;
    public CharSequence display = "";
    public Pipe pipe;
    public long timestamp;

    public FeedItem(String value) {
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }

    /**
     * The display text when one has been set, otherwise the raw value.
     */
    public CharSequence getDisplayValue() {
        if (display != null && display.length() > 0) {
            return display;
        }
        return value;
    }
}
