// Stand-in for the console/pipes library: a console that also shows overlay windows and dialogs.
package com.ss.aris.open.console.impl;

import android.view.View;

public interface AdvanceConsole extends DeviceConsole {

    interface CloseViewCallback {
        void onViewClosed();
    }

    void displayOverlay(View view, int width, int height, CloseViewCallback callback);

    View getOverlayById(int id);

    void removeOverlay(View view);

    void clearOverlays();

    void displayDialog(View view);

    int getTextColor();
}
