// Stand-in for the console/pipes library: a message to show in the display view, with the pipe that produced it.
package indi.shinado.piping.console.base;

import com.ss.aris.open.pipes.entity.Pipe;

public class DisplayMessage {

    public String message;
    public Pipe pipe;

    public DisplayMessage(String message, Pipe pipe) {
        this.message = message;
        this.pipe = pipe;
    }
}
