// Stand-in for the console/pipes library: EventBus event: a result was taken out of the folder.
package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

public class OnAppRemoveEvent {

    public final Pipe pipe;

    public OnAppRemoveEvent(Pipe pipe) {
        this.pipe = pipe;
    }
}
