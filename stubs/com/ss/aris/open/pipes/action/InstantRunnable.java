// Stand-in for the console/pipes library: a pipe whose entries the hosting app can run at once.
package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

public interface InstantRunnable {

    List<Pipe> getInstantRunnables();
}
