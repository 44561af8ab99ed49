// Stand-in for the console/pipes library: the view that shows the results of the current input.
package com.ss.aris.open.results;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

public interface IResultView {

    void setup(Context context, Console console, IConsoleHelper consoleHelper, ViewGroup parent);

    void displayResult(List<Pipe> pipes);

    void clear(boolean clearAll);

    View findViewByPipe(Pipe pipe);

    void setTypeface(Typeface typeface);

    default void setTextColor(ITextureAris.ColorType type, int color) {
    }
}
