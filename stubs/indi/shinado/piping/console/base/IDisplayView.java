// Stand-in for the console/pipes library: the console's message area.
package indi.shinado.piping.console.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

public interface IDisplayView {

    void connect(Context context, Console console, BaseWidgetsProvider widgetsProvider, AbsPipeManager pipeManager, View root);

    void display(DisplayMessage message);

    void input(String input, OnMessageDisplayedCallback callback);

    void clear(boolean includeInitScripts);

    String getLastInput(int no);

    void notify(Pipe pipe);

    void scrollDown();

    void setTextColor(int color);

    void setTextSize(int size);

    void setTypeface(Typeface typeface);

    void stop();
}
