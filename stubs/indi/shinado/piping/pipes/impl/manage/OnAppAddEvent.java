// Stand-in for the console/pipes library: EventBus event: a result was put into the folder.
package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

public class OnAppAddEvent {

    public final Pipe pipe;

    public OnAppAddEvent(Pipe pipe) {
        this.pipe = pipe;
    }
}
