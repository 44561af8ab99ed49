// Stand-in for the console/pipes library: what every input helper shares: the bound input field, the
// console helper and the blocked state.
package indi.shinado.piping.console.io;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.console.ConsoleHelper;

public abstract class BaseIOHelper implements IOHelper {

    public interface OnConnectionListener {
        void onConnected();
    }

    protected Context context;
    protected ConsoleHelper helper;
    protected EditText mInputTextView;
    protected InternalConfigs configurations;
    protected OnConnectionListener onConnectionListener;
    protected boolean mBlockInput = false;

    @Override
    public void connect(Context context, View frame, ConsoleHelper consoleHelper) {
        this.context = context;
        this.helper = consoleHelper;
        this.configurations = new InternalConfigs(context);
        mInputTextView = frame.findViewWithTag("input");
        consoleHelper.bindInput(mInputTextView);
    }

    @Override
    public void clearInput() {
        mInputTextView.setText("");
    }

    @Override
    public void blockInput() {
        mBlockInput = true;
    }

    @Override
    public void releaseInput() {
        mBlockInput = false;
    }

    /**
     * After a long press is cancelled, the results of the typed text come back.
     */
    public void resetOnLongTapCancelled() {
        helper.onInput(mInputTextView.getText().toString());
    }
}
