// Stand-in for the console/pipes library: pairs a typing option with the callback to run when typing finishes.
package com.ss.aris.open.console.text;

public class AutoTypeTag {

    public OnMessageDisplayedCallback callback;
    public TypingOption option;

    public AutoTypeTag(OnMessageDisplayedCallback callback, TypingOption option) {
        this.callback = callback;
        this.option = option;
    }
}
