/*
 * Reads the app's own package info through the PackageManager to get the version name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceInfoUtils {

    /**
     * The version name of the installed app, or an empty text when it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only. versionName itself can be null when the
            // manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
