package com.ss.berris;

import android.view.View;

/**
 * A launcher with a view that takes taps and long presses for the console.
 */
public interface LongClickable {

    View getLongClickableView();
}
