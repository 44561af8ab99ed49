/*
 * Holds the fields of a com.ss.feed PRI that a feed row shows or acts on, together with the item's
 * timestamp.
 */
package com.ss.arison.display;

import com.ss.aris.open.pipes.pri.PRI;

class FeedEntry {
    String name, executable = "", title = "", content = "", action = "";
    long timestamp;

    FeedEntry(PRI pri, long timestamp){
        name = pri.getParameter("name");
        title = pri.getParameter("title");
        content = pri.getParameter("content");
        executable = pri.getExecutable();
        action = pri.getAction();

        this.timestamp = timestamp;
    }
}
