// Stand-in for the console/pipes library: timing settings (milliseconds) for the typing animation of a message.
package com.ss.aris.open.console.text;

public class TypingOption {

    /** Pause after each typed chunk. */
    public int speed = 20;
    /** Type the whole text as one run, without line breaks between lines. */
    public boolean appendString = false;
    public int delayOnStart = 0;
    public int delayOnNewLine = 60;
    public int delayOnFinish = 0;

    public TypingOption() {
    }
}
