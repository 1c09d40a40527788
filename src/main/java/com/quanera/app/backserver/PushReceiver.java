/*
 * Handles push broadcasts: for action 10001 it decodes the payload bytes as a JSON PushBBAir, and
 * the message code picks the data type. Code 0 parses a one-check report and code 1 a device
 * warning, and each is turned into a notification shown through NotificationUtil. Title and
 * content fall back to fixed default strings when the push leaves them empty. Other actions and
 * codes are ignored.
 */
package com.quanera.app.backserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanera.app.business.pushdata.PushBBAir;
import com.quanera.app.business.pushdata.PushDataDeviceWarning;
import com.quanera.app.business.pushdata.PushDataOneCheckReport;
import com.quanera.app.notification.NotificationUtil;
import com.quanera.app.notification.NotifyDeviceWarning;
import com.quanera.app.notification.NotifyOneCheckReport;
import com.quanera.app.util.DLog;
import com.google.gson.Gson;

public class PushReceiver extends BroadcastReceiver {
    public static final String TAG = PushReceiver.class.getSimpleName();

    private void notifyDeviceWarning(Context context, PushBBAir pushBBAir, PushDataDeviceWarning info) {
        if (pushBBAir != null) {
            NotifyDeviceWarning notification = new NotifyDeviceWarning();
            // An empty or null push title gets a fixed default title.
            if (!TextUtils.isEmpty(pushBBAir.title)) {
                notification.setTitle(pushBBAir.title);
            } else {
                notification.setTitle("\u60a8\u6709\u65b0\u6d88\u606f");
            }

            if (!TextUtils.isEmpty(pushBBAir.content)) {
                notification.setContent(pushBBAir.content);
            } else {
                notification.setContent("\u70b9\u51fb\u67e5\u770b");
            }
            // Copies the device id and the four readings from the parsed data into the
            // notification.
            notification.deviceId = info.device_id;
            notification.temperature = info.temperature;
            notification.humidity = info.humidity;
            notification.pm25 = info.pm25;
            notification.noise = info.noise;
            // Shown with first argument 1; notifyOneCheckReport passes 0.
            NotificationUtil.showNotification(1, context, notification);
        }
    }

    private void notifyOneCheckReport(Context context, PushBBAir pushBBAir, PushDataOneCheckReport info) {
        if (pushBBAir != null) {
            NotifyOneCheckReport notification = new NotifyOneCheckReport();
            if (!TextUtils.isEmpty(pushBBAir.title)) {
                notification.setTitle(pushBBAir.title);
            } else {
                notification.setTitle("\u60a8\u6709\u65b0\u6d88\u606f");
            }

            if (!TextUtils.isEmpty(pushBBAir.content)) {
                notification.setContent(pushBBAir.content);
            } else {
                notification.setContent("\u70b9\u51fb\u67e5\u770b");
            }
            notification.deviceId = info.device_id;
            // The report's url is carried on the notification.
            notification.url = info.url;

            NotificationUtil.showNotification(0, context, notification);

        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // getInt gives 0 when "action" is missing, which matches no case.
        switch (bundle.getInt("action")) {
            case 10001: {
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String data = new String(payload);
                    DLog.d(TAG, "push msg:" + data);
                    PushBBAir pushBBAir = new Gson().fromJson(data, PushBBAir.class);
                    // Gson returns null for an empty payload, which ends handling here.
                    if (pushBBAir == null) {
                        DLog.d(TAG, "push msg is null");
                        return;
                    }
                    // Codes other than 0 and 1 show nothing, and data that parses to null is
                    // skipped.
                    switch (pushBBAir.code) {
                        case 0: {
                            PushDataOneCheckReport pushDataOneCheckReport = pushBBAir.parseData(PushDataOneCheckReport.class);
                            if (pushDataOneCheckReport != null) {
                                notifyOneCheckReport(context, pushBBAir, pushDataOneCheckReport);
                            }
                        }
                        break;
                        case 1: {
                            PushDataDeviceWarning pushDataDeviceWarning = pushBBAir.parseData(PushDataDeviceWarning.class);
                            if (pushDataDeviceWarning != null) {
                                notifyDeviceWarning(context, pushBBAir, pushDataDeviceWarning);
                            }
                        }
                        break;
                    }

                }
            }
            break;
        }
    }
}
