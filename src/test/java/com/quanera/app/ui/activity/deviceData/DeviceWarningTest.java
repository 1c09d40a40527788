/*
 * Opens DataHomeActivity for a device known only to the local database, with four warning texts in
 * the intent, and checks the warning dialog. Its text holds the four lines in a fixed order, the
 * back key leaves it open, and only its button removes it. No server or location service is
 * started.
 */
package com.quanera.app.ui.activity.deviceData;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.ui.dialogFragments.Dialog_Device_Warning;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The device screen opened with the readings of a warning, as the warning notification
 * opens it, shows them in a dialog that only its button closes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceWarningTest {

    @Test
    public void warningReadingsShowInADialogThatOnlyItsButtonCloses() {
        // Registering the device locally lets the screen open for id "d7" without a server.
        DbMgnt.getInstance().device_add("d7", DevTypeEnum.LocalType.getCodeStr(), "SN7", "卧室", "00:11:22:33:44:99", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataHomeActivity.class)
                .putExtra(DataHomeActivity.deviceIdKey, "d7")
                .putExtra(DataHomeActivity.warningTempKey, "温度：36")
                .putExtra(DataHomeActivity.warningHumiKey, "湿度：85")
                .putExtra(DataHomeActivity.warningPm25Key, "PM2.5：180")
                .putExtra(DataHomeActivity.warningNoiseKey, "噪音：70");
        ActivityController<DataHomeActivity> controller = Robolectric.buildActivity(DataHomeActivity.class, intent).setup();
        DataHomeActivity home = controller.get();
        DialogFragment warning = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(Dialog_Device_Warning.TAG);
        // The four texts appear one per line in the order temperature, humidity, PM2.5, noise.
        assertEquals("温度：36\n湿度：85\nPM2.5：180\n噪音：70",
                ((TextView) warning.getView().findViewById(R.id.reason_tv)).getText().toString());

        // The back key is sent as a down and then an up, as a real press produces, and the dialog
        // must ignore it.
        warning.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        warning.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(warning.getDialog().isShowing());
        AppTests.tap(warning.getView().findViewById(R.id.choose_other_btn));
        // Pending transactions are run so the dismissal has taken effect before isAdded is
        // checked.
        home.getSupportFragmentManager().executePendingTransactions();
        assertFalse(warning.isAdded());
        controller.pause().stop().destroy();
    }
}
