// Stand-in for the console/pipes library: reads the version code of the app hosting the context.
package indi.shinado.piping.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class HostUtils {

    /**
     * Returns 0 when the package cannot be found.
     */
    @SuppressWarnings("deprecation")
    public static int getHostVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
