/*
 * Widgets provider that adds nothing of its own, passing the context to BaseWidgetsProvider.
 */
package com.ss.arison.providers;

import android.content.Context;

import indi.shinado.piping.widgets.BaseWidgetsProvider;

public class DefaultWidgetsProvider extends BaseWidgetsProvider{

    public DefaultWidgetsProvider(Context context) {
        super(context);
    }
}
