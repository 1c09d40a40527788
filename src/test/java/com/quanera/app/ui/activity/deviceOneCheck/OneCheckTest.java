/*
 * Exercises OneCheckActivity against a BackendServer and a LocationService that setUp starts for
 * each test and tearDown stops. Devices come from localBead, which only stores a record in DbMgnt,
 * or from bindBead after logIn. The open, picker, wheel and pick helpers build the screen, find
 * picker dialogs by tag, turn their wheels and confirm. awaitDevice and letTimePass let real time
 * pass so replies from the bead and the server can arrive. The tests cover clock setting on
 * connect, kept house and car settings, the fifteen-minute house check and its upload, the car
 * check's bars, the report page, and retrying a failed upload.
 */
package com.quanera.app.ui.activity.deviceOneCheck;

import com.quanera.app.AppTests;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.quanera.app.R;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIOneCheckAddTask;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.database.OneCheckTaskModel;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
import com.quanera.app.ui.fragments.PickerCarCheckTimeDialog;
import com.quanera.app.ui.fragments.PickerChooseCarTypeDialog;
import com.quanera.app.ui.fragments.PickerHouseAreaDialog;
import com.quanera.app.ui.fragments.PickerTwoJoinDialog;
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

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import static com.quanera.app.AppTests.awaitDevice;
import static com.quanera.app.AppTests.bindBead;
import static com.quanera.app.AppTests.call;
import static com.quanera.app.AppTests.click;
import static com.quanera.app.AppTests.logIn;
import static com.quanera.app.AppTests.phoneWallTime;
import static com.quanera.app.AppTests.startLocationService;
import static com.quanera.app.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one-key check: OneCheckActivity with HouseUtil and CarUtil, talking to the
 * bead stand-in through LocationService and BlueParser, and to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneCheckTest {

    /**
     * Every bead in these tests uses this MAC, so the stored device record and the bead's
     * advertised address agree.
     */
    private static final String MAC = "00:11:22:33:44:55";

    private BackendServer server;
    /**
     * Holds the LocationService controller that links to the bead. It is started before each test
     * and stopped in tearDown before the server stops.
     */
    private ServiceController<LocationService> link;

    @Before
    public void setUp() throws IOException {
        server = new BackendServer().start();
        link = startLocationService();
    }

    @After
    public void tearDown() {
        AppTests.stopLocationService(link);
        server.stop();
    }

    @Test
    public void opensOnTheLatestLocalDeviceSettingItsClockAndOffersBothChecks() {
        // With no local device stored, the screen shows its tip instead of a device.
        ActivityController<OneCheckActivity> none = open();
        assertEquals(View.VISIBLE, none.get().findViewById(R.id.no_local_dev_tip).getVisibility());
        none.pause().stop().destroy();

        AirBead bead = localBead();
        // The clock is moved by phone time minus bead time minus 600. For example, with the bead
        // at 1000 and the phone at 5000, it moves by 3400 to 4400, which is 600 s behind.
        bead.moveClock(phoneWallTime() - bead.clock() - 600); // ten minutes behind the phone: the screen sets it
        ActivityController<OneCheckActivity> screen = open();
        assertEquals(View.GONE, screen.get().findViewById(R.id.no_local_dev_tip).getVisibility());
        // Before the link is up, the button shows the connecting text together with the stored
        // device name.
        assertEquals("正在连接-卧室", text(screen.get(), R.id.begin_15_check));
        awaitDevice(10, () -> screen.get().findViewById(R.id.begin_15_check).isEnabled());
        assertEquals("开始检测，然后打开空气净化器", text(screen.get(), R.id.begin_15_check));
        assertEquals("开始检测，然后打开车内空调(5分钟)", text(screen.get(), R.id.begin_5_check));
        // Once the screen is ready, the bead's clock must be within 2 s of the phone's, which
        // proves the screen set it.
        assertTrue(Math.abs(bead.clock() - phoneWallTime()) <= 2);
        screen.pause().stop().destroy();
    }

    @Test
    public void thePurifierAndTheRoomAreaAreKeptForTheDevice() {
        localBead();
        ActivityController<OneCheckActivity> screen = open();
        click(screen.get(), R.id.title_settings_con);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.house_setting_layout).getVisibility());
        pickBrand(screen);
        // Rows are zero-based, so (1, 1) picks the second brand and its second model, shown as the
        // asserted text.
        pick(screen, PickerTwoJoinDialog.TAG, 1, 1);
        assertEquals("小米 2代", text(screen.get(), R.id.type_value));
        click(screen.get(), R.id.area_con);
        // Row 19 is asserted to read 20 square metres.
        pick(screen, PickerHouseAreaDialog.TAG, 19);
        assertEquals("20平米", text(screen.get(), R.id.area_value));
        screen.pause().stop().destroy();

        ActivityController<OneCheckActivity> again = open();
        assertEquals("小米 2代", text(again.get(), R.id.type_value));
        assertEquals("20平米", text(again.get(), R.id.area_value));
        pickBrand(again);
        // The reopened picker starts on the kept rows, not on the first ones.
        assertEquals(1, wheel(again, PickerTwoJoinDialog.TAG, R.id.id_value1_id).getCurrentPosition());
        assertEquals(1, wheel(again, PickerTwoJoinDialog.TAG, R.id.id_value2_id).getCurrentPosition());
        again.pause().stop().destroy();
    }

    @Test
    public void aBrandListThatFailedToLoadGivesAToast() throws IOException {
        // The server is stopped before the screen opens, so its brand-list request fails, and
        // letTimePass gives the failure time to come back.
        server.stop();
        ActivityController<OneCheckActivity> screen = open();
        letTimePass();
        click(screen.get(), R.id.type_con);
        assertEquals("品牌列表获取失败", ShadowToast.getTextOfLatestToast());
        assertNull(picker(screen, PickerTwoJoinDialog.TAG));
        screen.pause().stop().destroy();
        // The server is started again so that tearDown stops a running server.
        server.start();
    }

    @Test
    public void theHouseCheckRecordsFifteenMinutesAndUploadsThemUnderItsTask() throws IOException {
        logIn(server, "13800000033", "secret33");
        AirBead bead = new AirBead(MAC, "BBair");
        bindBead(bead, "客厅");
        // Every reading the bead gives is 48, which the report count below relies on.
        bead.pm25 = 48;
        ActivityController<OneCheckActivity> first = open();
        awaitDevice(10, () -> first.get().findViewById(R.id.begin_15_check).isEnabled());
        click(first.get(), R.id.begin_15_check);
        awaitDevice(10, () -> bead.oneCheckState == 1 && text(first.get(), R.id.begin_15_check).equals("正在检测中"));
        assertEquals("检测任务已创建", ShadowToast.getTextOfLatestToast());
        // The countdown starts at 15:00, so a text starting with "14:5" means it is running.
        awaitDevice(5, () -> text(first.get(), R.id.time_left).startsWith("14:5"));
        first.pause().stop().destroy();

        // Fifteen minutes pass: on the bead's clock and since the start the phone stored.
        bead.moveClock(900);
        DeviceModel device = DbMgnt.getInstance().device_get_latest_local_dev();
        OneCheckTaskModel task = DbMgnt.getInstance().onecheck_countdown_get(device.devId);
        // The task is re-added with a start 900 s earlier. The next screen relies on reading this
        // start and so sees fifteen minutes as over.
        DbMgnt.getInstance().onecheck_countdown_add(task.devId, task.sn, task.one_key_detection_id, task.startedTime - 900);

        ActivityController<OneCheckActivity> back = open();
        // The reopened screen uploads and then finishes itself, so waiting for isFinishing covers
        // the whole upload.
        awaitDevice(30, () -> back.get().isFinishing());
        assertEquals("检测完成，数据已上传到服务器", ShadowToast.getTextOfLatestToast());
        back.pause().stop().destroy();
        String report = report();
        assertTrue(report, report.contains("15条数据"));
        // n matches split the report into n + 1 parts when text follows the last match, so 15
        // readings give 16 parts.
        assertEquals(15, report.split("PM2.5 48").length - 1);
        // After the upload, the readings are gone from the bead and from the phone's database, and
        // the countdown record is gone too.
        assertTrue(bead.oneCheck.isEmpty());
        assertTrue(DbMgnt.getInstance().onecheck_pm25_get(device.devId).isEmpty());
        assertNull(DbMgnt.getInstance().onecheck_countdown_get(device.devId));
    }

    @Test
    public void theCarTypeAndTheCheckTimeAreKeptInThePreferences() {
        localBead();
        ActivityController<OneCheckActivity> screen = open();
        // The title switch turns the screen to the car check, so settings then shows the car
        // layout instead of the house one.
        click(screen.get(), R.id.title_switch_con);
        click(screen.get(), R.id.title_settings_con);
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.car_setting_layout).getVisibility());
        click(screen.get(), R.id.car_type_con);
        pick(screen, PickerChooseCarTypeDialog.TAG, 1);
        click(screen.get(), R.id.check_time_con);
        pick(screen, PickerCarCheckTimeDialog.TAG, 1);
        assertEquals("轿车", text(screen.get(), R.id.car_type_value));
        assertEquals("10分钟", text(screen.get(), R.id.check_time_value));
        screen.pause().stop().destroy();

        // Reloads the user info from preferences, as the next start would, so the reopened screen
        // shows the kept values.
        BuProcessor.getInstance().loadUserInfo(); // what the next start reads
        ActivityController<OneCheckActivity> again = open();
        assertEquals("轿车", text(again.get(), R.id.car_type_value));
        assertEquals("10分钟", text(again.get(), R.id.check_time_value));
        // connecting or, if the link is already up, ready: either way the button gives the kept time
        assertTrue(text(again.get(), R.id.begin_5_check).endsWith("(10分钟)"));
        again.pause().stop().destroy();
    }

    @Test
    public void thePickersStillPickWhenTheScreenIsRecreated() {
        localBead();
        ActivityController<OneCheckActivity> screen = open();
        click(screen.get(), R.id.title_settings_con);
        pickBrand(screen);
        // The screen is recreated with the brand picker open. The pick then works on the dialog
        // restored in the new activity's fragment manager.
        screen.recreate();
        pick(screen, PickerTwoJoinDialog.TAG, 1, 1);
        assertEquals("小米 2代", text(screen.get(), R.id.type_value));
        click(screen.get(), R.id.title_switch_con);
        click(screen.get(), R.id.title_settings_con);
        click(screen.get(), R.id.check_time_con);
        // Called only to run the pending transaction, so the dialog exists before the recreate.
        picker(screen, PickerCarCheckTimeDialog.TAG);
        screen.recreate();
        pick(screen, PickerCarCheckTimeDialog.TAG, 1);
        assertEquals("10分钟", text(screen.get(), R.id.check_time_value));
        screen.pause().stop().destroy();
    }

    /**
     * Five minutes: a bar per ten readings, their mean without the lowest and the highest; the
     * first bar under 50 is labelled. Thirty bars end the check (about 80 s of real replies).
     */
    @Test
    public void theCarCheckDrawsTrimmedMeansAndStopsPollingAfterTheLastBar() {
        AirBead bead = localBead();
        bead.pm25 = 100;
        ActivityController<OneCheckActivity> screen = open();
        awaitDevice(10, () -> screen.get().findViewById(R.id.begin_5_check).isEnabled());
        click(screen.get(), R.id.title_switch_con);
        click(screen.get(), R.id.begin_5_check);
        // The label changes as soon as the button is tapped, before any reading arrives.
        assertEquals("正在检测中(5分钟)", text(screen.get(), R.id.begin_5_check));
        awaitDevice(10, () -> text(screen.get(), R.id.current_pm25_tv).equals("当前PM2.5值为：100"));
        bead.pm25 = 10;
        awaitDevice(10, () -> text(screen.get(), R.id.current_pm25_tv).equals("当前PM2.5值为：10"));
        bead.pm25 = 40;
        // Suppose the first ten readings held one 100, one 10 and eight 40s. Dropping the lowest
        // and the highest leaves eight 40s, whose mean is 40, and that is the label below.
        awaitDevice(10, () -> bars(screen) == 1);
        assertEquals("40", text(screen.get(), R.id.bot_5min_tv));

        // Thirty bars take roughly 80 s of replies, so the 150 s limit leaves room.
        awaitDevice(150, () -> text(screen.get(), R.id.begin_5_check).equals("检测完成(5分钟)"));
        assertEquals(30, bars(screen));
        bead.pm25 = 77;
        // After the last bar no more reads are made, so the new value of 77 never reaches the
        // screen.
        letTimePass();
        assertFalse(text(screen.get(), R.id.current_pm25_tv).contains("77"));
        screen.pause().stop().destroy();
    }

    @Test
    public void reportsOpenWithTheTokenOnceLoggedIn() {
        ActivityController<OneCheckActivity> loggedOut = open();
        click(loggedOut.get(), R.id.report_list_con);
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        // While logged out, the tap only shows a toast and starts no activity.
        assertNull(shadowOf(loggedOut.get()).getNextStartedActivity());
        loggedOut.pause().stop().destroy();

        logIn(server, "13800000036", "secret36");
        ActivityController<OneCheckActivity> screen = open();
        click(screen.get(), R.id.report_list_con);
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        assertEquals("报告", text(web.get(), R.id.middle_text));
        // The report page's URL carries the token of the user who is logged in.
        assertEquals("https://api.airdevice.example:3000/filter_element_detection_list?token="
                + BuProcessor.getInstance().getUserToken(),
                shadowOf((WebView) web.get().findViewById(R.id.webview_id)).getLastLoadedUrl());
        web.pause().stop().destroy();
        screen.pause().stop().destroy();
    }

    @Test
    public void aFailedUploadKeepsTheRecordsForTheNextTry() throws IOException {
        logIn(server, "13800000057", "secret57");
        bindBead(new AirBead(MAC, "BBair"), "客厅");
        DeviceModel device = DbMgnt.getInstance().device_get_latest_local_dev();
        // The task is created directly through the API, so no screen is needed to start it.
        String taskId = call(GLRequestApi.getInstance()::addOneKeyDetectionTask, "user_device_id", device.devId,
                "user_device_sn", device.sn, "one_key_detection_param", "{}")
                .parseData(APIOneCheckAddTask.class).one_key_detection_id;
        DbMgnt.getInstance().onecheck_countdown_add(device.devId, device.sn, taskId, 1);
        ArrayList<BluePM25> read = new ArrayList<>();
        for (int minute = 1; minute <= 3; minute++) {
            BluePM25 reading = new BluePM25();
            reading.temperature = "23";
            reading.humidity = "45";
            reading.pm1 = "12";
            reading.pm10 = "50";
            // The three readings are for minutes 1 to 3, with PM2.5 values 31, 32 and 33.
            reading.pm25 = String.valueOf(30 + minute);
            reading.update_time = "2024-05-01 10:0" + minute + ":00";
            read.add(reading);
        }
        DbMgnt.getInstance().pm25_add(ProtocolEnum.OneCheckReadItems.getCode(), device.devId, device.sn, read);

        server.stop();
        // With the server stopped, the upload this event starts fails, and the three records and
        // the task must stay.
        EventBus.getDefault().post(GLEventFactory.create(20402, device.devId));
        letTimePass();
        assertEquals(3, DbMgnt.getInstance().onecheck_pm25_get(device.devId).size());
        assertEquals(taskId, DbMgnt.getInstance().onecheck_countdown_get(device.devId).one_key_detection_id);

        server.start();
        // The same event is posted once the server is back up, and this time the records are
        // uploaded and cleared.
        EventBus.getDefault().post(GLEventFactory.create(20402, device.devId));
        awaitDevice(10, () -> DbMgnt.getInstance().onecheck_pm25_get(device.devId).isEmpty());
        String report = report();
        assertTrue(report.contains("3条数据"));
        assertTrue(report.contains("2024-05-01 10:01:00 PM2.5 31") && report.contains("2024-05-01 10:03:00 PM2.5 33"));
        assertNull(DbMgnt.getInstance().onecheck_countdown_get(device.devId));
    }

    private static ActivityController<OneCheckActivity> open() {
        // setup runs create, start and resume, so the screen is fully shown when returned.
        return Robolectric.buildActivity(OneCheckActivity.class).setup();
    }

    /** A bead kept in the phone as its latest local device (bound while logged out). */
    private static AirBead localBead() {
        AirBead bead = new AirBead(MAC, "BBair");
        // The device is stored on the phone only, with the bead's serial and a room name, so no
        // login or server is needed.
        DbMgnt.getInstance().device_add("d1", DevTypeEnum.LocalType.getCodeStr(), bead.serial, "卧室", MAC, true);
        return bead;
    }

    private static int bars(ActivityController<OneCheckActivity> screen) {
        // Each adapter item is one bar of the car check's chart.
        return ((RecyclerView) screen.get().findViewById(R.id.recycler_five_min_view))
                .getAdapter().getItemCount();
    }

    /** Taps the brand until the list the screen asked the server for has come. */
    private static void pickBrand(ActivityController<OneCheckActivity> screen) {
        // Until the brand list has arrived a tap shows no dialog, so the tap is repeated inside
        // the wait.
        awaitDevice(10, () -> {
            click(screen.get(), R.id.type_con);
            return picker(screen, PickerTwoJoinDialog.TAG) != null;
        });
    }

    private static Fragment picker(ActivityController<OneCheckActivity> screen, String tag) {
        // Runs any committed but pending show, so a dialog that was just opened can be found by
        // its tag.
        screen.get().getSupportFragmentManager().executePendingTransactions();
        return screen.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static WheelView wheel(ActivityController<OneCheckActivity> screen, String tag, int id) {
        return (WheelView) picker(screen, tag).getView().findViewById(id);
    }

    /** Turns the picker's wheels to the given rows and taps OK. */
    private static void pick(ActivityController<OneCheckActivity> screen, String tag, int... rows) {
        // Rows are zero-based indexes. The second wheel is only turned when a second row is given,
        // because some pickers have a single wheel.
        wheel(screen, tag, R.id.id_value1_id).setSelection(rows[0]);
        if (rows.length > 1) {
            wheel(screen, tag, R.id.id_value2_id).setSelection(rows[1]);
        }
        picker(screen, tag).getView().findViewById(R.id.picker_ok).performClick();
    }

    /** Runs the looper for a second, for replies that change nothing the test could wait for. */
    private static void letTimePass() {
        long end = System.currentTimeMillis() + 1000;
        // awaitDevice keeps the looper running until the condition holds, so replies are handled
        // during this one second. The 2 s limit covers the wait.
        awaitDevice(2, () -> System.currentTimeMillis() > end);
    }

    private String report() throws IOException {
        String url = "https://api.airdevice.example:3000/filter_element_detection_list?token="
                + BuProcessor.getInstance().getUserToken();
        try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole response a single token, so next() returns the
            // entire page.
            return in.useDelimiter("\\A").next();
        }
    }
}
