// Stand-in for the console/pipes library: turns a "share://text" action into a plain-text ACTION_SEND intent.
package com.ss.aris.open.pipes.impl;

import android.content.Intent;

import com.ss.aris.open.pipes.pri.PRI;

public class ShareIntent {

    private static final String HEAD = "share";

    private final String text;

    private ShareIntent(String text) {
        this.text = text;
    }

    /**
     * Returns null when the action is not a PRI with head "share".
     */
    public static ShareIntent from(String action) {
        PRI pri = PRI.parse(action);
        if (pri == null || !HEAD.equals(pri.head)) {
            return null;
        }
        return new ShareIntent(pri.value);
    }

    public Intent toIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
