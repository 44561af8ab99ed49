/*
 * Extends the menu launcher's input-helper setup. After the base typeface, a configurable keyboard
 * also gets its style, text colour and background from IKeyboardV26, and its button colour from
 * getDefaultKeyboardButtonColor, which is the launcher text colour by default.
 */
package com.ss.berris.impl.keyboard;

import com.ss.berris.IKeyboardV26;
import com.ss.berris.impl.BaseMenuBerrisLauncher;

import indi.shinado.piping.console.io.IOHelper;

/**
 * A launcher whose built-in keyboard takes the launcher's keyboard defaults (IKeyboardV26).
 */
public abstract class KeyboardStyleLauncher extends BaseMenuBerrisLauncher {

    public int getDefaultKeyboardButtonColor() {
        return textColor;
    }

    @Override
    protected void configIOHelper() {
        super.configIOHelper();
        // Both checks must hold; otherwise only the typeface from the base class is applied.
        if (this instanceof IKeyboardV26 && mIOHelper instanceof IOHelper.Configurable) {
            IKeyboardV26 defaults = (IKeyboardV26) this;
            IOHelper.Configurable keyboard = (IOHelper.Configurable) mIOHelper;
            keyboard.setKeyboardStyle(defaults.getDefaultKeyboardStyle());
            keyboard.setTextColor(defaults.getDefaultKeyboardTextColor());
            keyboard.setBackgroundColor(defaults.getDefaultKeyboardBackground());
            keyboard.setButtonColor(getDefaultKeyboardButtonColor());
        }
    }

    /**
     * Back to searching: a new, empty search.
     */
    @Override
    public void goSearch() {
        // Restarting the pipe manager starts a new, empty search.
        mPipeManager.start();
    }
}
