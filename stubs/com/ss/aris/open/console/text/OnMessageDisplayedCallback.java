// Stand-in for the console/pipes library: called once a console message has been fully displayed.
package com.ss.aris.open.console.text;

public interface OnMessageDisplayedCallback {

    void onMessageDisplayed();
}
