package com.quanera.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Every message goes through one shared Toast, so a new message replaces the one on screen rather
 * than queueing behind it.
 */
public class ToastUtil {
    private static Toast toast;
    @SuppressLint("StaticFieldLeak")
    private static View view;

    private ToastUtil() {
    }

    /**
     * The view is borrowed from makeText because Toast.setText works only on a toast whose view
     * came from makeText. Both objects are created once and kept. The public methods pass the
     * application context, so the static fields hold no activity.
     */
    @SuppressLint("ShowToast")
    private static void getToast(Context context) {
        if (context != null) {
            if (null == toast) {
                toast = new Toast(context);
            }
            if (null == view) {
                view = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
            }
            toast.setView(view);
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param context 上下文对应的Context
     * @param resId   对应的String资源ID
     */
    public static void showLongToast(Context context, final int resId) {
        if (context != null) {
            showToast(context.getApplicationContext(), resId, Toast.LENGTH_LONG);
        }
    }

    /**
     * 长时间显示Toast
     *
     * @param context 上下文对应的Context
     * @param text    要显示的文字
     */
    public static void showLongToast(Context context, final CharSequence text) {
        if (context != null) {
            showToast(context.getApplicationContext(), text, Toast.LENGTH_LONG);
        }
    }

    /**
     * 重复显示Toast，可自定义显示时长
     *
     * @param toast         显示的Toast对象
     * @param durationMillis 显示的时长，单位为毫秒
     */
    public static void showMyToast(final Toast toast, final int durationMillis)  {
        // Shows the toast at once, repeats it every 3000 ms, and cancels it after durationMillis ms.
        // Example: 7000 shows it at 0, 3000 and 6000 ms and cancels it at 7000. Both tasks run on the
        // timer's own thread, which ends with the cancel.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.show();
            }
        }, 0, 3000);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                toast.cancel();
                timer.cancel();
            }
        }, durationMillis);
    }

    /**
     * 短时间显示Toast
     *
     * @param context 上下文对应的Context
     * @param resId   对应的String资源ID
     */
    public static void showShortToast(Context context, final int resId) {
        if (context != null) {
            showToast(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param context 上下文对应的Context
     * @param text    要显示的文字
     */
    public static void showShortToast(Context context, final CharSequence text) {
        if (context != null) {
            showToast(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        }
    }

    private static void showToast(Context context, final int resId, final int duration) {
        if (context != null) {
            // A resId of 0 is ignored and shows nothing.
            if (resId != 0) {
                // Any exception while showing is printed and swallowed, so it never reaches the
                // caller.
                try {
                    getToast(context);
                    toast.setText(resId);
                    toast.setDuration(duration);
                    toast.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void showToast(Context context, final CharSequence text, final int duration) {
        if (context != null) {
            try {
                getToast(context);
                toast.setText(text);
                toast.setDuration(duration);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
