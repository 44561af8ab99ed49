// Stand-in for the console/pipes library: what a result view asks of the console helper.
package com.ss.aris.open.console;

import com.ss.aris.open.pipes.entity.Pipe;

public interface IConsoleHelper {

    void execute(Pipe pipe);

    void selectOnLongPress(Pipe pipe);
}
