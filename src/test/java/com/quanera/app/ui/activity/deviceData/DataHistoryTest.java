/*
 * Drives DataHomeActivity's history tab against a local BackendServer and a simulated AirBead
 * bound through LocationService. The bead's stored records are pulled in batches of five,
 * uploaded, and then read back from the server. Week and month data placed on the server
 * beforehand come back as chart data sets and assessment items. setUp enables Bluetooth, starts
 * the server and service, logs in and binds the bead. tearDown ends the activity before stopping
 * the service and server. Progress is watched through the sync text and toasts, polled with
 * AppTests.awaitDevice.
 */
package com.quanera.app.ui.activity.deviceData;

import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGet12Hour;
import com.quanera.app.business.dataapi.APIGetTwoMonth;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datamaster.AssessmentItem;
import com.quanera.device.AirBead;
import com.quanera.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history tab of the device screen: the bead's stored records go to the server,
 * and the server's weeks and months come back as charts and a health assessment.
 */
@RunWith(RobolectricTestRunner.class)
public class DataHistoryTest {

    private BackendServer server;
    private ServiceController<LocationService> service;
    private AirBead bead;
    private String deviceId;
    private ActivityController<DataHomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Bluetooth is enabled before binding, since the bead is reached through it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        server = new BackendServer().start();
        service = AppTests.startLocationService();
        AppTests.logIn(server, "13800000003", "secret3");
        bead = new AirBead("00:11:22:33:44:88", "AirBall-03");
        // The id returned by binding is used for every server call and every opening of the
        // screen.
        deviceId = AppTests.bindBead(bead, "书房");
    }

    @After
    public void tearDown() {
        // Null if a test failed before opening the screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        AppTests.stopLocationService(service);
        server.stop();
    }

    @Test
    public void storedRecordsGoToTheServerFiveAtATime() {
        // one record at the start of each of the last 12 hours, on the bead's clock (UTC+8 wall time)
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        List<String> pm25 = new ArrayList<String>();
        for (int k = 11; k >= 0; k--) {
            // Seconds at the start of the current hour, minus k hours, plus eight hours so the
            // count reads as UTC+8 wall time, as the bead keeps it; k = 11 is the oldest record.
            long time = hour.getTimeInMillis() / 1000 - k * 3600 + 8 * 3600;
            bead.history.add(AirBead.record(22, 50, 10, 20 + 5 * k, 40, time));
            // Inserting at the front leaves the list newest first, from 20 (k = 0) to 75 (k = 11),
            // which is the order the server's last-12-hours reply is compared in.
            pm25.add(0, String.valueOf(20 + 5 * k));
        }
        controller = AppTests.openDevice(deviceId, bead);
        DataHomeActivity home = controller.get();
        // Opening the history tab starts the sync.
        AppTests.tap(home.findViewById(R.id.radio_btn2));
        TextView status = (TextView) home.findViewById(R.id.sync_tv);
        Set<String> seen = new HashSet<String>();
        // The status text is sampled on every poll, because each progress text is shown only
        // briefly.
        AppTests.awaitDevice(60, () -> {
            seen.add(status.getText().toString());
            return "同步龙珠数据成功".equals(ShadowToast.getTextOfLatestToast());
        });
        // Twelve records taken five at a time: after the first batch the progress is 5/12 = 41.6%,
        // shown as 41%.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("正在读取龙珠数据0%", "正在读取龙珠数据41%")));
        // The final text has a space before 100%, unlike the progress texts.
        assertEquals("正在读取龙珠数据 100%", status.getText().toString());
        AppTests.awaitDevice(60, () -> home.findViewById(R.id.sync_container).getVisibility() == View.GONE);
        // The bead's history is empty once every batch has been read.
        assertTrue(bead.history.isEmpty());

        List<String> uploaded = new ArrayList<String>();
        // Read back through the app's own API and compared by pm25 only.
        for (BluePM25 mean : AppTests.call(GLRequestApi.getInstance()::getLast12HoursData, "user_device_id", deviceId)
                .parseData(APIGet12Hour.class).last_12_hours_data) {
            uploaded.add(mean.pm25);
        }
        assertEquals(pm25, uploaded);
    }

    @Test
    public void aLastBatchOfFiveEndsTheSync() {
        // ten records: the second batch of five takes the last of them
        for (int k = 10; k > 0; k--) {
            // Ten records one minute apart, the last one a minute before the bead's clock.
            bead.history.add(AirBead.record(22, 50, 10, 30, 40, bead.clock() - k * 60));
        }
        controller = AppTests.openDevice(deviceId, bead);
        AppTests.tap(controller.get().findViewById(R.id.radio_btn2));
        AppTests.awaitDevice(60, () -> "同步龙珠数据成功".equals(ShadowToast.getTextOfLatestToast()));
        // All ten were taken, so the sync ended after exactly two batches of five.
        assertTrue(bead.history.isEmpty());
    }

    @Test
    public void aFailedUploadShowsTheSyncFailed() {
        bead.history.add(AirBead.record(22, 50, 10, 30, 40, bead.clock()));
        controller = AppTests.openDevice(deviceId, bead);
        // Stopped only after the screen has opened, so binding and opening succeed and only the
        // upload fails.
        server.stop(); // the network goes down
        AppTests.tap(controller.get().findViewById(R.id.radio_btn2));
        AppTests.awaitDevice(60, () -> "同步龙珠数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weekAndMonthChartsAndHealthAssessment() {
        // what earlier syncs left on the server: Monday of this week, Monday and Wednesday of the last,
        // and this day of last month (in neither week, so the month's risks differ from the week's)
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        // (DAY_OF_WEEK + 5) % 7 is the number of days since Monday: Monday (2) gives 0, Sunday (1)
        // gives 6, Saturday (7) gives 5.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String thisMonday = format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -7);
        String lastMonday = format.format(day.getTime());
        // Last Monday plus two days is last Wednesday.
        day.add(Calendar.DAY_OF_MONTH, 2);
        String lastWednesday = format.format(day.getTime());
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // All four readings go in one addHistoryData call; the 900 reading falls only in the month
        // range.
        AppTests.call(GLRequestApi.getInstance()::addHistoryData, "user_device_id", deviceId, "user_device_sn", bead.serial,
                "start_time", lastMonday, "data_finish", "1", "device_history_data", "["
                        + reading("80", lastMonday) + "," + reading("60", lastWednesday) + "," + reading("40", thisMonday)
                        + "," + reading("900", format.format(monthAgo.getTime())) + "]");

        controller = AppTests.openDevice(deviceId, bead);
        DataHomeActivity home = controller.get();
        AppTests.tap(home.findViewById(R.id.radio_btn2));
        LineChart chart = (LineChart) home.findViewById(R.id.chart1);
        AppTests.awaitDevice(60, () -> chart.getData() != null);
        LineData week = chart.getData();
        assertEquals("上周", week.getDataSets().get(0).getLabel());
        assertEquals("本周", week.getDataSets().get(1).getLabel());
        assertEquals(Arrays.asList("周一", "周二", "周三", "周四", "周五", "周六", "周日"), week.getXVals());
        // Entry index counts days from Monday, so 0 is Monday and 2 is Wednesday; last week's data
        // set comes first.
        assertEquals(80f, week.getDataSets().get(0).getEntries().get(0).getVal(), 0);
        assertEquals(60f, week.getDataSets().get(0).getEntries().get(2).getVal(), 0);
        assertEquals(40f, week.getDataSets().get(1).getEntries().get(0).getVal(), 0);
        assertEquals("空气健康指数：良", text(home, R.id.history_top_key));
        assertEquals("上周", text(home, R.id.left_tv_zero));

        // switcher_radio2 switches the same chart to month data.
        AppTests.tap(home.findViewById(R.id.switcher_radio2));
        LineData month = chart.getData();
        assertEquals("本月", month.getDataSets().get(0).getLabel());
        assertEquals("上月", month.getDataSets().get(1).getLabel());
        assertTrue(text(home, R.id.health_assess_desc).startsWith("根据您本月的空气质量分析"));
        assertEquals("上月", text(home, R.id.left_tv_zero));
        // The adapter's private items list is read by reflection, because the test compares values
        // rather than views.
        List<AssessmentItem> risks = ReflectionHelpers.getField(((RecyclerView) home.findViewById(R.id.recycler_health_view)).getAdapter(), "items");
        // Item 2 shown on screen must equal the server's month assessment, which includes the 900
        // reading from last month.
        assertEquals(AppTests.call(GLRequestApi.getInstance()::getLast2MonthsData, "user_device_id", deviceId)
                .parseData(APIGetTwoMonth.class).health_assessment.get(2).value, risks.get(2).value);
    }

    private static String reading(String pm25, String time) {
        return "{\"pm1\":\"10\",\"pm25\":\"" + pm25 + "\",\"pm10\":\"50\",\"temperature\":\"22\",\"humidity\":\"45\",\"update_time\":\"" + time + "\"}";
    }

    private static String text(DataHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
