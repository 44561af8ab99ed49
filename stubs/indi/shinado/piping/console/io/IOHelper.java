// Stand-in for the console/pipes library: how a launcher takes input (a keyboard of its own or the system
// input method).
package indi.shinado.piping.console.io;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.ConsoleHelper;

public interface IOHelper {

    /**
     * An input whose keyboard look can be set.
     */
    interface Configurable {
        void displaySymbols(boolean visible);

        void setBackgroundColor(int color);

        void setButtonColor(int color);

        void setKeyboardStyle(int style);

        void setKeyboardVibrate(int level);

        void setTextColor(int color);

        void setTypeface(Typeface typeface);
    }

    /**
     * Binds the input field tagged "input" in the frame to the console helper.
     */
    void connect(Context context, View frame, ConsoleHelper consoleHelper);

    void destroy();

    void clearInput();

    void showInput(boolean animation);

    void hideInput(boolean animation);

    void setInputType(DeviceConsole.InputType inputType);

    void blockInput();

    void releaseInput();

    /**
     * Links the current result, or the given one, to what is typed next ("->").
     */
    void buildConnection(Pipe previous);

    boolean canHideStatusBar();
}
