// Stand-in for the console/pipes library: a console that can be locked against clicks on its output.
package com.ss.aris.open.console.functionality;

public interface ILock {

    boolean isLocked();
}
