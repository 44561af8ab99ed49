// Stand-in for the console/pipes library: input through the system input method; its Done action runs
// the first result.
package indi.shinado.piping.console.io;

import android.content.Context;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.ConsoleHelper;

public class InputMethodIOHelper extends BaseIOHelper {

    @Override
    public void connect(Context context, View frame, final ConsoleHelper consoleHelper) {
        super.connect(context, frame, consoleHelper);
        mInputTextView.setEnabled(true);
        mInputTextView.setFocusableInTouchMode(true);
        mInputTextView.setShowSoftInputOnFocus(true);
        mInputTextView.setInputType(InputType.TYPE_CLASS_TEXT);
        mInputTextView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mInputTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (mBlockInput) return true;
                configurations.clearClickOnResult();
                consoleHelper.onEnter();
                return true;
            }
        });
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void showInput(boolean animation) {
        mInputTextView.requestFocus();
        inputMethodManager().showSoftInput(mInputTextView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideInput(boolean animation) {
        inputMethodManager().hideSoftInputFromWindow(mInputTextView.getWindowToken(), 0);
    }

    @Override
    public void destroy() {
        hideInput(false);
        mInputTextView.setOnEditorActionListener(null);
    }

    @Override
    public void setInputType(DeviceConsole.InputType inputType) {
        mInputTextView.setInputType(inputType == DeviceConsole.InputType.TYPE_NUM
                ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void buildConnection(Pipe previous) {
        if (previous != null) {
            helper.addAsPrevious(previous);
        }
        mInputTextView.append("->");
    }

    /**
     * The status bar stays, as the system input method is shown beside it.
     */
    @Override
    public boolean canHideStatusBar() {
        return false;
    }
}
