/*
 * Drives the live tab of DataHomeActivity end to end under Robolectric. A simulated bead, a local
 * BackendServer and a running LocationService feed the screen, and the tests read its text views,
 * its advice grid and the intents it starts. The Microphone shadow replaces MediaRecorder for
 * every test in the class, so the noise level comes from its static amplitude and a denied start
 * can be simulated. setUp turns Bluetooth on, mounts external storage and clears the denial before
 * it starts the server and the service. tearDown closes an opened screen first, then the service,
 * then the server.
 */
package com.quanera.app.ui.activity.deviceData;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGetRealTimeData;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datamaster.AssessmentItem;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
import com.quanera.app.ui.views.ScrollGridView;
import com.quanera.device.AirBead;
import com.quanera.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tab of the device screen, opened on a bound bead: its readings with the
 * outdoor comparison, the 12-hour trend, the expert advice, the microphone's noise level, the
 * upload and the health calendar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DataRealTimeTest.Microphone.class)
public class DataRealTimeTest {

    /**
     * Robolectric's MediaRecorder gives 0 for the amplitude: the microphone hears what the test sets.
     * As on a phone, a recorder denied the microphone fails to start, and one not started fails to stop.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static, so the test can set it before the activity builds its recorder. It is not reset
         * between tests, and only the first test sets it.
         */
        static int amplitude;
        /**
         * Reset to false in setUp, so only the test that sets it sees a failing start.
         */
        static boolean denied;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        protected void start() {
            // Throwing before super.start leaves the shadow outside the recording state, so a
            // later stop on the same recorder fails as well.
            if (denied) {
                throw new RuntimeException("start failed.");
            }
            super.start();
        }

        @Implementation
        protected void stop() {
            // A recorder that never reached the recording state throws here instead of stopping
            // quietly; this includes one whose start was denied.
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException();
            }
            super.stop();
        }
    }

    private BackendServer server;
    private ServiceController<LocationService> service;
    /**
     * Set only by tests whose screen tearDown must close. JUnit makes a new instance per test, so
     * it is null whenever a test leaves it unset, and tearDown checks for that.
     */
    private ActivityController<DataHomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Bluetooth is on and storage is mounted before any screen opens. The denial flag is
        // cleared because it is static and outlives a test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Microphone.denied = false;
        server = new BackendServer().start();
        service = AppTests.startLocationService();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The screen is closed before the service and the server it talks to are stopped.
            controller.pause().stop().destroy();
        }
        AppTests.stopLocationService(service);
        server.stop();
    }

    @Test
    public void liveReadingsOutdoorTrendAdviceNoiseAndCalendar() {
        AppTests.logIn(server, "13800000001", "secret1");
        AirBead bead = new AirBead("00:11:22:33:44:66", "BBair-01");
        bead.pm1 = 21;
        bead.pm25 = 48;
        bead.pm10 = 77;
        bead.temperature = -3;
        bead.humidity = 61;
        // 1000 is expected to show as "60" on the noise view below, which agrees with 20 ×
        // log10(1000) = 60.
        Microphone.amplitude = 1000;
        // The returned device id is used both for the server calls and for opening the screen.
        String id = AppTests.bindBead(bead, "卧室");
        // readings an earlier sync left on the server: this hour and the hour before
        Calendar hour = Calendar.getInstance();
        // Minutes and seconds are zeroed, so thisHour is the top of the current hour. Milliseconds
        // stay as they are, and the second-resolution format drops them.
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String thisHour = format.format(hour.getTime());
        // Going back 50 minutes from the top of the hour lands ten minutes into the previous hour.
        // For example, 14:00:00 becomes 13:10:00, whose hour label is "13:00"; across midnight the
        // date rolls back with it.
        hour.add(Calendar.MINUTE, -50);
        String hourBefore = format.format(hour.getTime());
        // The history is stored before the screen opens, so the trend loads it. The older entry
        // carries PM2.5 90, the highest value in the window and the expected top of the trend; the
        // newer one carries 20.
        AppTests.call(GLRequestApi.getInstance()::addHistoryData, "user_device_id", id, "user_device_sn", bead.serial,
                "start_time", thisHour, "data_finish", "1", "device_history_data",
                "[{\"pm1\":\"9\",\"pm25\":\"90\",\"pm10\":\"99\",\"temperature\":\"20\",\"humidity\":\"50\",\"update_time\":\"" + hourBefore + "\"},"
                        + "{\"pm1\":\"5\",\"pm25\":\"20\",\"pm10\":\"30\",\"temperature\":\"21\",\"humidity\":\"52\",\"update_time\":\"" + thisHour + "\"}]");

        // The bead's readings are asserted right after opening, with no wait.
        controller = AppTests.openDevice(id, bead);
        DataHomeActivity home = controller.get();
        // the bead's readings and the link
        assertEquals("21", text(home, R.id.pm1_tv));
        assertEquals("77", text(home, R.id.pm10_tv));
        assertEquals("-3", text(home, R.id.temp_tv));
        assertEquals("61", text(home, R.id.humi_tv));
        assertEquals("连接成功", text(home, R.id.connect_desc));

        // outdoors (the server's city for a user with no location), the comparison and the trend
        AppTests.awaitDevice(60, () -> text(home, R.id.pm_value_desc).equals("我呼吸的空气比户外增加37% PM2.5")
                && text(home, R.id.top_12_tv).equals("90"));
        assertEquals("上海市", text(home, R.id.city_value_id));
        assertEquals("35", text(home, R.id.outdoor_pm25_value));
        // substring(11, 14) takes "HH:" from "yyyy-MM-dd HH:mm:ss". The oldest trend label is
        // therefore expected to be the previous hour with "00" minutes.
        assertEquals(hourBefore.substring(11, 14) + "00", text(home, R.id.bot_12_tv));
        // Tapping the PM10 reading switches the comparison line to PM10, and this is asserted
        // right after the tap.
        AppTests.tap(home.findViewById(R.id.pm10_tv));
        assertEquals("我呼吸的空气比户外增加28% PM10", text(home, R.id.pm_value_desc));

        // from the fourth reading on, it goes up with the microphone's level, and the advice follows it
        AppTests.awaitDevice(60, () -> text(home, R.id.start_desc).equals("良（PM2.5 48）"));
        assertEquals("60", text(home, R.id.noise_tv));
        // Item 1 of the advice grid is expected to be the advice to cut outdoor exercise once the
        // rating reads good at PM2.5 48.
        assertEquals("减少户外运动", ((AssessmentItem) ((ScrollGridView) home.findViewById(R.id.main_gridView))
                .getAdapter().getItem(1)).name);
        // Reading the realtime record back from the server shows what the screen uploaded: the
        // bead's PM2.5 and temperature together with the microphone's noise level.
        BluePM25 uploaded = AppTests.call(GLRequestApi.getInstance()::getRealtimeData, "user_device_id", id,
                "user_device_sn", bead.serial).parseData(APIGetRealTimeData.class).device_realtime_data;
        assertEquals("48", uploaded.pm25);
        assertEquals("-3", uploaded.temperature);
        assertEquals("60", uploaded.noise);

        // the health calendar with the last reading
        assertEquals(View.VISIBLE, home.findViewById(R.id.calendar_con).getVisibility());
        // Each getNextStartedActivity call removes one recorded intent. Emptying the queue here
        // means the intent read after the tap can only be the calendar's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the screens opened before this one (the login's main screen) are not the calendar
        }
        AppTests.tap(home.findViewById(R.id.calendar_con));
        // Waits until the tap has started something, then takes that intent.
        AppTests.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent calendar = shadowOf(home).getNextStartedActivity();
        assertEquals("健康日历", calendar.getStringExtra(WebViewActivity.TITLE_KEY));
        String url = calendar.getStringExtra(WebViewActivity.URL_KEY);
        // The prefix pins the token and all five bead readings in their order. The value of the
        // noise parameter is left unchecked.
        assertTrue(url, url.startsWith("https://api.service.example:3000/healthydaily?token=" + BuProcessor.getInstance().getUserToken()
                + "&pm25=48&pm1=21&pm10=77&temperature=-3&humidity=61&noise="));
    }

    @Test
    public void aDeniedMicrophoneLetsTheScreenPauseAndResume() {
        // Set before the activity is built, so the recorder fails from its very first start.
        Microphone.denied = true;
        controller = Robolectric.buildActivity(DataHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DataHomeActivity.class).putExtra(DataHomeActivity.deviceIdKey, "d1")).setup();
        // Passes when pausing and resuming with a recorder that never started throws nothing.
        controller.pause().resume();
    }

    @Test
    public void anOutdoorFailureAfterTheScreenClosedIsNotShown() throws Exception {
        // the network answers nothing while the screen is open, and goes down once it is closed
        server.stop();
        // Nothing ever accepts on this socket, so connections to port 3000 on the API host queue
        // in its backlog and get no answer while the screen lives.
        ServerSocket silent = new ServerSocket(3000, 50, InetAddress.getByName("api.service.example"));
        // This controller is not kept in the field, so tearDown does not close the screen a second
        // time.
        Robolectric.buildActivity(DataHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                DataHomeActivity.class).putExtra(DataHomeActivity.deviceIdKey, "d1")).setup().pause().stop().destroy();
        // Closing the socket only after destroy makes the pending outdoor request fail once the
        // screen is gone.
        silent.close();
        // Two seconds give that failure time to be delivered. The test passes if nothing is thrown
        // in the meantime.
        long end = System.currentTimeMillis() + 2000;
        AppTests.await(() -> System.currentTimeMillis() > end);
    }

    /**
     * Every id read through here must name a TextView; any other view type fails the cast.
     */
    private static String text(DataHomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
