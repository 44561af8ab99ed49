/*
 * Makes the console use KeyboardController as its only input. connect locks the console's input
 * field against system editing and creates the controller in the "inputAnchor" layout without a
 * scroll view. Keys forwarded from the keyboard become console actions such as enter, connect and
 * up/down arrows. Style and mode setters pass through while a controller exists, and
 * blockInput/releaseInput hide and reopen it.
 */
package com.talsavia.piping.keyboard;

import android.content.Context;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.ConsoleHelper;
import indi.shinado.piping.console.io.BaseIOHelper;
import indi.shinado.piping.console.io.IOHelper;

public class KeyboardIOHelper extends BaseIOHelper implements IOHelper.Configurable {
    private KeyboardController keyboard;
    private LinearLayout anchorLayout;

    public boolean isShowing() {
        return keyboard.isShowingKeyboard();
    }

    @Override
    public void blockInput() {
        super.blockInput();
        hideInput(true);
    }

    /**
     * With a previous pipe, registers it and replaces the text with "->". Otherwise it appends
     * "->" unless the text already ends with it, so repeated connect presses add only one arrow
     * and notify only once.
     */
    @Override
    public void buildConnection(Pipe previous) {
        String text = mInputTextView.getText().toString();

        //below code is to connect 2 scripts
        if (previous != null){
            helper.addAsPrevious(previous);
            mInputTextView.setText("->");
            if (onConnectionListener != null) {
                onConnectionListener.onConnected();
            }

            return;
        }

        if (!text.endsWith("->")) {
            mInputTextView.append("->");
            if (onConnectionListener != null) {
                onConnectionListener.onConnected();
            }
        }
    }

    @Override
    public boolean canHideStatusBar() {
        return true;
    }

    @Override
    public void connect(Context context, View frame, ConsoleHelper consoleHelper) {
        super.connect(context, frame, consoleHelper);

        // The field is disabled, unfocusable and TYPE_NULL, so only the custom keyboard, which
        // edits its Editable directly, changes the text.
        mInputTextView = frame.findViewWithTag("input");
        mInputTextView.setEnabled(false);
        mInputTextView.setFocusable(false);
        mInputTextView.setInputType(InputType.TYPE_NULL);

        View view = frame.findViewWithTag("connect");
        if (view != null) view.setVisibility(View.GONE);
        anchorLayout = frame.findViewWithTag("inputAnchor");

        // No scroll view is passed, so the controller never scrolls. While mBlockInput is set
        // every forwarded key is ignored.
        keyboard = new KeyboardController(context, anchorLayout, null).setKeyListener(new KeyboardController.KeyPressListener() {
            @Override
            public void onKeyPressed(int keyCode) {
                if (mBlockInput) return;
                if (keyCode == Keyboard.KEYCODE_DONE) {
                    configurations.clearClickOnResult();
                    consoleHelper.onEnter();
                } else if (keyCode == -6) {
                    buildConnection(null);
                } else if (keyCode == -8) {
                    consoleHelper.onUpArrow();
                } else if (keyCode == -9) {
                    consoleHelper.onDownArrow();
                }
            }
        });
    }

    /**
     * Removes the keyboard container from the anchor. The null checks then skip later calls, but
     * isShowing and setInputType use the controller directly and need it present.
     */
    @Override
    public void destroy() {
        anchorLayout.removeAllViews();
        keyboard = null;
    }

    /**
     * true selects letter mode 6 and false mode 9, and the keyboard re-shows if bound.
     */
    @Override
    public void displaySymbols(boolean visible) {
        if (keyboard != null) {
            keyboard.setAbcEnabled(visible);
        }
    }

    @Override
    public void hideInput(boolean animation) {
        if (mInputTextView != null && keyboard != null) {
            keyboard.hideKeyboard(animation);
        }
    }

    @Override
    public void releaseInput() {
        super.releaseInput();
        showInput(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (keyboard != null) {
            keyboard.setBackgroundColor(color);
        }
    }

    @Override
    public void setButtonColor(int color) {
        if (keyboard != null) {
            keyboard.setButtonColor(color);
        }
    }

    @Override
    public void setInputType(DeviceConsole.InputType inputType) {
        keyboard.openKeyboardForType(mInputTextView, inputType);
    }

    @Override
    public void setKeyboardStyle(int style) {
        if (keyboard != null) {
            keyboard.setKeyboardStyle(style);
        }
    }

    @Override
    public void setKeyboardVibrate(int duration) {
        // The value is a level that the controller multiplies by 30 ms.
        if (keyboard != null) {
            keyboard.setVibrateLevel(duration);
        }
    }

    @Override
    public void setTextColor(int color) {
        if (keyboard != null) {
            keyboard.setThemeColor(color);
        }
    }

    @Override
    public void setTypeface(Typeface typeface) {
        if (keyboard != null) {
            keyboard.setTypeface(typeface);
        }
    }

    @Override
    public void showInput(boolean animation) {
        if (keyboard != null) {
            keyboard.openKeyboardAnimated(mInputTextView, animation);
        }
    }

}
