/*
 * Sends the broadcast that PushReceiver listens for with a JSON payload, runs the main looper so
 * the receiver finishes, then reads the notification from Robolectric's NotificationManager shadow
 * and follows its content intent. A code-1 warning leads to DataHomeActivity showing
 * Dialog_Device_Warning. A code-0 report leads to WebViewActivity with the payload's url, and a
 * code-2 message posts nothing.
 */
package com.quanera.app.backserver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quanera.app.R;
import com.quanera.app.ui.activity.deviceData.DataHomeActivity;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
import com.quanera.app.ui.dialogFragments.Dialog_Device_Warning;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages, delivered to the manifest's PushReceiver as the Getui service does: its
 * broadcast with the extras "action" (10001, a message) and "payload" (the message's JSON bytes).
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * Both the broadcast and the notification service come from Robolectric's application context,
     * so the receiver's notifications land in this shadow.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    private void push(String json) {
        app.sendBroadcast(new Intent("com.igexin.sdk.action.quanera")
                .putExtra("action", 10001)
                .putExtra("payload", json.getBytes(StandardCharsets.UTF_8)));
        // The receiver runs on the main looper; idling it here means the notification has already
        // been posted by the time push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent tapped(Notification notification) {
        // contentIntent is a PendingIntent, and its shadow keeps the Intent it wraps, which is
        // what a tap on the notification would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aDeviceWarningOpensTheDeviceScreenWithTheWarningDialog() {
        push("{\"code\":1,\"title\":\"设备告警\",\"content\":\"卧室PM2.5超标\",\"object\":{\"device_id\":\"d1\","
                + "\"pm25\":\"160\",\"temperature\":\"\",\"humidity\":\"\",\"noise\":\"\"}}");

        // The code-1 message is looked up under id 1, and the report below under id 0, so in both
        // cases the notification id matches the message code.
        Notification notification = notifications.getNotification(1);
        assertEquals("设备告警", shadowOf(notification).getContentTitle().toString());
        assertEquals("卧室PM2.5超标", shadowOf(notification).getContentText().toString());
        Intent intent = tapped(notification);
        assertEquals(DataHomeActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the tapped intent, so whatever extras the receiver put in it
        // reach the screen exactly as a real tap would deliver them.
        ActivityController<DataHomeActivity> controller = Robolectric.buildActivity(DataHomeActivity.class, intent).setup();
        Dialog_Device_Warning dialog = (Dialog_Device_Warning) controller.get().getSupportFragmentManager()
                .findFragmentByTag(Dialog_Device_Warning.TAG);
        // The pm25 value 160 from the payload shows up in the dialog's reason text, even though
        // the other readings were sent empty.
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.reason_tv)).getText().toString().contains("PM2.5：160"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aReportOpensItsPageWithDefaultTextsAndOtherCodesShowNothing() {
        push("{\"code\":0,\"title\":\"\",\"content\":\"\",\"object\":{\"device_id\":\"d1\","
                + "\"url\":\"https://api.airdevice.example:3000/filter_element_detection_list\"}}");

        Notification notification = notifications.getNotification(0);
        // The payload's empty title and content are replaced by fixed default texts rather than
        // shown blank.
        assertEquals("\u60a8\u6709\u65b0\u6d88\u606f", shadowOf(notification).getContentTitle().toString());
        assertEquals("\u70b9\u51fb\u67e5\u770b", shadowOf(notification).getContentText().toString());
        Intent intent = tapped(notification);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://api.airdevice.example:3000/filter_element_detection_list",
                intent.getStringExtra(WebViewActivity.URL_KEY));

        push("{\"code\":2,\"title\":\"活动\",\"content\":\"新品上市\",\"object\":{}}");
        // There is still only the report's notification, so the code-2 message posted none.
        assertEquals(1, notifications.size());
    }
}
