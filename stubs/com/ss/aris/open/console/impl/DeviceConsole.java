// Stand-in for the console/pipes library: a console that takes typed input.
package com.ss.aris.open.console.impl;

import com.ss.aris.open.console.Console;

public interface DeviceConsole extends Console {

    enum InputType {
        TYPE_TEXT, TYPE_NUM
    }

    void setInputType(InputType inputType);
}
