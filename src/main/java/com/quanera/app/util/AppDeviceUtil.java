/*
 * Reads the app's own version name from the package manager, falling back to an empty string so
 * callers never get null.
 */
package com.quanera.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppDeviceUtil {

    private AppDeviceUtil() {
    }

    /**
     * Returns "" when the package or its version name can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is used.
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
