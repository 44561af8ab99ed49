// Stand-in for the console/pipes library: converts dp to pixels with the display density.
package indi.shinado.piping.utils;

import android.content.Context;

public class DisplayUtil {

    public static float dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
