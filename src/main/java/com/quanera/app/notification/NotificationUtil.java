package com.quanera.app.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.quanera.app.R;
import com.quanera.app.ui.activity.deviceData.DataHomeActivity;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;

/**
 * Shows the pushed notifications. The id is the push code (0 report, 1 warning), so a newer push
 * of a kind replaces the one before it.
 */
public class NotificationUtil {

    private NotificationUtil() {
    }

    /**
     * A tap opens DataHomeActivity for the device, with each reading that came as a line
     * "label：value" for its warning dialog.
     */
    public static void showNotification(int id, Context context, NotifyDeviceWarning notify) {
        Intent intent = new Intent(context, DataHomeActivity.class);
        intent.putExtra(DataHomeActivity.deviceIdKey, notify.deviceId);
        intent.putExtra(DataHomeActivity.warningTempKey, line(context, R.string.temperature, notify.temperature));
        intent.putExtra(DataHomeActivity.warningHumiKey, line(context, R.string.humidity, notify.humidity));
        intent.putExtra(DataHomeActivity.warningPm25Key, line(context, R.string.pm25, notify.pm25));
        intent.putExtra(DataHomeActivity.warningNoiseKey, line(context, R.string.noise, notify.noise));
        show(id, context, notify, intent);
    }

    /**
     * A tap opens the report page.
     */
    public static void showNotification(int id, Context context, NotifyOneCheckReport notify) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL_KEY, notify.url);
        intent.putExtra(WebViewActivity.TITLE_KEY, context.getString(R.string.report));
        show(id, context, notify, intent);
    }

    private static String line(Context context, int label, String value) {
        return TextUtils.isEmpty(value) ? null : context.getString(label) + "：" + value;
    }

    /**
     * The context is a BroadcastReceiver's, so the screen starts in a new task.
     */
    private static void show(int id, Context context, NotifyBase notify, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(notify.getTitle())
                .setContentText(notify.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
