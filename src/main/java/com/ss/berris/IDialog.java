package com.ss.berris;

import android.view.View;

/**
 * A hosting activity that can show a view as a dialog.
 */
public interface IDialog {

    void displayDialog(View view);
}
