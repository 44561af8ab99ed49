// Stand-in for the console/pipes library: a launcher that sets its own text colours.
package com.ss.aris.open.console.functionality;

public interface ITextureAris {

    enum ColorType {
        APP, PIPE, CONTACT
    }

    int getDefaultTextColor();

    int getDefaultTextColor(ColorType type);
}
