// Stand-in for the console/pipes library: information about the running app, such as its version name.
package indi.shinado.piping.pipes;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemInfo {

    private final Context context;

    public SystemInfo(Context context) {
        this.context = context;
    }

    /**
     * Returns "" when the package cannot be found or declares no version name.
     */
    public String getVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
