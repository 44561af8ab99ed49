// Stand-in for the console/pipes library: the console a launcher is, as pipes, widgets and views call it.
package com.ss.aris.open.console;

import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Pipe;

public interface Console {

    void hideInputMethod(boolean animation);

    void showInputMethod(boolean animation);

    /**
     * Types the message out; the callback, if any, runs once it is shown.
     */
    void input(String text, OnMessageDisplayedCallback callback);

    default void input(String text) {
        input(text, null);
    }

    /**
     * Adds a line to the console at once.
     */
    void display(String text);

    void clear();

    void setIndicator(String text);

    void notify(Pipe pipe);

    /**
     * Runs the chosen result.
     */
    void onEnter(Pipe pipe);
}
