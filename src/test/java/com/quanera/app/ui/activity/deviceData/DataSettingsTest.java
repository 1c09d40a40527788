/*
 * Exercises DataSettingsActivity as it is reached from a bound bead's DataHomeActivity. setUp logs
 * in, binds a simulated bead, opens its device screen, taps the settings button, and builds the
 * settings screen from the intent that tap started. It then waits until the alarms are loaded.
 * Tests act only through taps and the picker dialogs, and they check results in three places: the
 * screen's text, the bead's fields, and the alarm record read back from the server. The screen
 * field always holds the current activity instance because recreate replaces it, and text, tap and
 * pick all go through that field.
 */
package com.quanera.app.ui.activity.deviceData;

import android.bluetooth.BluetoothAdapter;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGetAlarmCondition;
import com.quanera.app.business.datamaster.AlarmCondition;
import com.quanera.app.business.manage.upgrademanage.UpgradeHardwareMgnt;
import com.quanera.app.ui.dialogFragments.Dialog_Yes_No;
import com.quanera.app.ui.fragments.PickerIntervalSetDialog;
import com.quanera.app.ui.fragments.PickerOneDialog;
import com.quanera.app.ui.fragments.PickerTwoDialog;
import com.quanera.device.AirBead;
import com.quanera.server.BackendServer;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device settings screen, opened from the device screen of a bound bead as the
 * user does: alarms go to the bead and the server, the interval to the bead, the server's firmware
 * into the bead.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSettingsTest {

    private BackendServer server;
    private ServiceController<LocationService> service;
    private AirBead bead;
    private String deviceId;
    private ActivityController<DataHomeActivity> home;
    private ActivityController<DataSettingsActivity> settings;
    /**
     * Replaced by recreate, so helpers read it afresh rather than holding an older instance.
     */
    private DataSettingsActivity screen;

    @Before
    public void setUp() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = new BackendServer().start();
        service = AppTests.startLocationService();
        AppTests.logIn(server, "13800000002", "secret2");
        bead = new AirBead("00:11:22:33:44:77", "BBair-02");
        deviceId = AppTests.bindBead(bead, "客厅");
        home = AppTests.openDevice(deviceId, bead);
        AppTests.tap(home.get().findViewById(R.id.right_btn_con2));
        // Built from the intent DataHomeActivity started, so the settings screen gets the same
        // extras it would get on a phone.
        settings = Robolectric.buildActivity(DataSettingsActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        screen = settings.get();
        // "高于75" is the PM2.5 threshold the screen shows once its alarms are loaded. Every test
        // starts only after that.
        AppTests.awaitDevice(60, () -> text(R.id.pm25_value_tv).equals("高于75"));
    }

    @After
    public void tearDown() {
        // The settings screen is closed before the device screen beneath it, and both close before
        // the service and the server stop.
        settings.pause().stop().destroy();
        home.pause().stop().destroy();
        AppTests.stopLocationService(service);
        server.stop();
    }

    @Test
    public void alarmSwitchesAndThresholds() {
        // The threshold rows stay hidden while the alarm switch is off.
        assertEquals(View.GONE, screen.findViewById(R.id.warning_content).getVisibility());
        tap(R.id.warning_switch_con);
        // The toast confirms the switch was saved before any threshold is changed.
        AppTests.awaitDevice(60, () -> "报警设置已保存".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.warning_content).getVisibility());

        tap(R.id.warning_pm25_con);
        // Row 15 of the single wheel is expected to read 150, and the bead then holds that value.
        pick(PickerOneDialog.TAG, 15);
        AppTests.awaitDevice(60, () -> text(R.id.pm25_value_tv).equals("高于150"));
        assertEquals(150, bead.alarmPm25);

        tap(R.id.warning_humidity_con);
        // Two wheels set the low and high bounds: rows 8 and 16 give 40 and 80.
        pick(PickerTwoDialog.TAG, 8, 16);
        AppTests.awaitDevice(60, () -> text(R.id.humidity_value_tv).equals("低于40 高于80"));
        tap(R.id.warning_temp_con);
        // Rows 80 and 70 put the low bound above the high one. The screen answers at once with the
        // invalid-value toast, with no wait.
        pick(PickerTwoDialog.TAG, 80, 70);
        assertEquals("值非法！", ShadowToast.getTextOfLatestToast());
        tap(R.id.warning_temp_con);
        // Rows 68 and 78 give 18 and 28, so each temperature row reads 50 less than its index.
        pick(PickerTwoDialog.TAG, 68, 78);
        AppTests.awaitDevice(60, () -> text(R.id.temp_value_tv).equals("低于18 高于28"));
        tap(R.id.warning_noise_con);
        // Row 13 gives 65.
        pick(PickerOneDialog.TAG, 13);
        AppTests.awaitDevice(60, () -> text(R.id.noise_value_tv).equals("高于65"));

        // Once the second switch is on and saved, tapping a threshold no longer opens its picker.
        tap(R.id.warning_switch2_con);
        AppTests.awaitDevice(60, () -> serverAlarm().intelligent_alarm_flag == 1);
        tap(R.id.warning_pm25_con);
        // Pending transactions are run so that a picker, had one been shown, would be found.
        screen.getSupportFragmentManager().executePendingTransactions();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(PickerOneDialog.TAG));

        // The server's record holds each value picked above, with the valid temperature pair
        // rather than the rejected one.
        AlarmCondition saved = serverAlarm();
        assertEquals(1, saved.alarm_flag);
        assertEquals(150, saved.alarm_pm25.max_value);
        assertEquals(40, saved.alarm_humidity.min_value);
        assertEquals(80, saved.alarm_humidity.max_value);
        assertEquals(18, saved.alarm_temperature.min_value);
        assertEquals(28, saved.alarm_temperature.max_value);
        assertEquals(65, saved.alarm_noise.max_value);
    }

    @Test
    public void samplingInterval() {
        // "20分钟" is the bead's starting interval shown in minutes.
        AppTests.awaitDevice(60, () -> text(R.id.interval_value_tv).equals("20分钟"));
        tap(R.id.interval_con);
        // Row 5 is expected to give 30 minutes, which the bead stores as 30 × 60 = 1800 seconds.
        pick(PickerIntervalSetDialog.TAG, 5);
        AppTests.awaitDevice(60, () -> text(R.id.interval_value_tv).equals("30分钟"));
        assertEquals("设置监测间隔30分钟成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1800, bead.interval);
    }

    @Test
    public void thePickersStillPickWhenTheScreenIsRecreated() {
        tap(R.id.interval_con);
        recreate();
        // The pick goes to the dialog restored on the new screen, and its result must show there,
        // not on the destroyed one.
        pick(PickerIntervalSetDialog.TAG, 5);
        AppTests.awaitDevice(60, () -> text(R.id.interval_value_tv).equals("30分钟"));
        tap(R.id.warning_humidity_con);
        recreate();
        pick(PickerTwoDialog.TAG, 8, 16);
        AppTests.awaitDevice(60, () -> text(R.id.humidity_value_tv).equals("低于40 高于80"));
        tap(R.id.warning_pm25_con);
        recreate();
        pick(PickerOneDialog.TAG, 15);
        AppTests.awaitDevice(60, () -> text(R.id.pm25_value_tv).equals("高于150"));
    }

    @Test
    public void firmwareUpgrade() {
        // A battery level of 10 is expected to stop the upgrade before any transfer.
        bead.battery = 10;
        upgrade();
        AppTests.awaitDevice(60, () -> "启动失败,电量不足".equals(ShadowToast.getTextOfLatestToast()));

        // Charging lifts that refusal, and failPacket makes the bead report a write error during
        // the transfer.
        bead.charging = 1;
        bead.failPacket = 5;
        upgrade();
        AppTests.awaitDevice(60, () -> "固件传输写入错误".equals(ShadowToast.getTextOfLatestToast()));

        // This run completes: the indicator stops at packet 32 of 32, the bead reports 1.1.0, and
        // both the settings screen and the device screen finish.
        upgrade();
        AppTests.awaitDevice(60, () -> screen.isFinishing());
        assertEquals("升级成功，正在重启设备", ShadowToast.getTextOfLatestToast());
        assertEquals("正在上传第32个包，共计32个", text(R.id.hardware_indicator_text));
        assertEquals("1.1.0", bead.firmwareVersion);
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void aFailedFirmwareDownloadLeavesTheSettingsFreeToChange() {
        // The button label shows the firmware state is known, so upgrade() can reach a download.
        AppTests.awaitDevice(60, () -> text(R.id.hardware_btn).equals("固件升级"));
        server.stop(); // the firmware link fails
        upgrade();
        // The download task is read by reflection from the singleton's downloadTask field so the
        // test can wait for it to end.
        AsyncTask<?, ?, ?> download = ReflectionHelpers.getField(UpgradeHardwareMgnt.getInstance(), "downloadTask");
        AppTests.awaitDevice(10, () -> download.getStatus() == AsyncTask.Status.FINISHED);
        // After the failed download the interval picker must still open, which shows the settings
        // are not left locked.
        tap(R.id.interval_con);
        screen.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(PickerIntervalSetDialog.TAG));
    }

    /** Taps the firmware button until it answers (once the server's firmware is known) and accepts. */
    private void upgrade() {
        // Pending transactions run after each tap, because the dialog is added through the
        // fragment manager and cannot be found until they run.
        AppTests.awaitDevice(60, () -> {
            tap(R.id.hardware_btn);
            screen.getSupportFragmentManager().executePendingTransactions();
            return screen.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG) != null;
        });
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(Dialog_Yes_No.TAG);
        // The right button of the yes/no dialog accepts the upgrade.
        dialog.getView().findViewById(R.id.dialog_right_btn).performClick();
    }

    /**
     * The system re-creates the screen with the picker shown, and the screen loads its alarms and asks the bead its
     * interval again. The bead's interval moves by a minute, so that the wait ends on the new screen's own answer and
     * no answer comes after the pick.
     */
    private void recreate() {
        // Any pending picker is shown first, so the recreated activity restores it.
        screen.getSupportFragmentManager().executePendingTransactions();
        // Waiting until the old screen shows an interval means its own query was answered before
        // the bead's value changes.
        AppTests.awaitDevice(60, () -> !text(R.id.interval_value_tv).isEmpty());
        // For example, a bead at 1200 seconds moves to 1260, so the new screen must show "21分钟"
        // rather than the old "20分钟".
        bead.interval += 60;
        screen = settings.recreate().get();
        // The new screen must show both its alarms and the shifted interval before a pick, so no
        // late answer can overwrite the picked value.
        AppTests.awaitDevice(60, () -> !text(R.id.pm25_value_tv).isEmpty()
                && text(R.id.interval_value_tv).equals(bead.interval / 60 + "分钟"));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        AppTests.tap(screen.findViewById(id));
    }

    /** Turns the picker's wheels to the given rows and confirms. */
    private void pick(String tag, int... rows) {
        screen.getSupportFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // Row i goes to wheel i, so one or two rows may be given; a third would run past this
        // array.
        int[] wheels = {R.id.id_value1_id, R.id.id_value2_id};
        for (int i = 0; i < rows.length; i++) {
            ((WheelView) picker.getView().findViewById(wheels[i])).setSelection(rows[i]);
        }
        // picker_ok confirms the selection, just as the user's tap would.
        picker.getView().findViewById(R.id.picker_ok).performClick();
    }

    private AlarmCondition serverAlarm() {
        // Reads the alarm record straight from the server, independent of what the screen shows.
        return AppTests.call(GLRequestApi.getInstance()::getDeviceAlarmCondition, "user_device_id", deviceId)
                .parseData(APIGetAlarmCondition.class).device_alarm_condition;
    }
}
