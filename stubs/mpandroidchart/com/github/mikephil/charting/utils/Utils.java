package com.github.mikephil.charting.utils;

import android.os.Build;

/**
 * Stand-in for MPAndroidChart 2.2 (com.github.mikephil.charting), which no registry serves, written
 * from DataHistory, its only caller: the SDK level check.
 */
public class Utils {

    /** The SDK level the app runs on. */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
