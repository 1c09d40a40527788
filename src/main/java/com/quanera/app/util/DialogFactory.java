package com.quanera.app.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Shows and dismisses the app's dialog fragments by tag, and builds the common loading dialog.
 */
public class DialogFactory {

    private DialogFactory() {
    }

    /** Replaces a dialog already shown under the same tag; survives a saved instance state. */
    public static void showDialogFragment(FragmentManager fm, DialogFragment dialog, String tag) {
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    public static void dismissDialogFragment(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        } else if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** A modal loading dialog, already shown. */
    public static Dialog showCommonLoading(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
