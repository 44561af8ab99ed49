// Stand-in for the console/pipes library: what the user asked for: the text typed after the last "->"
// and the result it is linked to, if any.
package com.ss.aris.open.pipes.entity;

public class Instruction {

    public final String body;
    public final Pipe previous;

    public Instruction(String body, Pipe previous) {
        this.body = body;
        this.previous = previous;
    }

    public boolean isBodyEmpty() {
        return body.isEmpty();
    }

    /**
     * Nothing typed and nothing linked: there is nothing to look for.
     */
    public boolean isEmpty() {
        return body.isEmpty() && previous == null;
    }
}
