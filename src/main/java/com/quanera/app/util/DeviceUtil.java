/*
 * Reads the screen width in pixels and the app's version name, the latter through AppDeviceUtil.
 */
package com.quanera.app.util;

import android.app.Activity;
import android.content.Context;

public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * 屏幕宽度，单位像素
     */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getVersion(Context context) {
        // Empty string when the version can't be read.
        return AppDeviceUtil.getVersionName(context);
    }
}
