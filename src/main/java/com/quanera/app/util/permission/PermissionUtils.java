/*
 * Static helpers for runtime permissions: finding which permissions are still denied, getting the
 * Activity behind a caller, and checking for the runtime-permission API level.
 */
package com.quanera.app.util.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> findDeniedPermissions(Activity activity, String... permission) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permission) {
            if (activity.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    public static Activity getActivity(Object source) {
        // Handles only an Activity or a support Fragment. Any other object, including a platform
        // Fragment, gives null.
        if (source instanceof Activity) {
            return ((Activity) source);
        } else if (source instanceof Fragment) {
            // Returns null when the fragment is not attached to an activity.
            return ((Fragment) source).getActivity();
        } else {
            return null;
        }
    }

    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
