package com.quanera.app.ui.activity.main;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.ui.activity.deviceData.DataHomeActivity;
import com.quanera.device.AirBead;
import com.quanera.server.BackendServer;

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

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's device list: the user's devices from the server with their latest
 * readings, a row opening the device screen, pull to refresh, and the login prompt when logged out.
 * The home screen's Bluetooth prompt and its background link to the latest device.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDevicesTest {

    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = new BackendServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A pull on the list ends in the layout's OnRefreshListener once the spinner's animation has
     * run; Robolectric draws no frames to run it, so the test calls the listener as the layout does.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    @Test
    public void theListShowsTheBeadsReadingsOnceItsScreenHasReadThem() {
        AppTests.logIn(server, "13900000002", "secret12");
        ServiceController<LocationService> link = AppTests.startLocationService();
        AirBead bead = new AirBead("C4:BE:84:00:00:01", "BBair-0001");
        bead.pm1 = 31;
        bead.pm25 = 52;
        bead.pm10 = 88;
        AppTests.bindBead(bead, "卧室");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView list = (ListView) main.findViewById(R.id.dev_listview);
        AppTests.awaitDevice(20, () -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("卧室", text(row, R.id.device_type_tv));
        assertEquals("0", text(row, R.id.pm25_tv));

        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DataHomeActivity.class.getName(), open.getComponent().getClassName());
        controller.pause().stop();
        ActivityController<DataHomeActivity> device = Robolectric.buildActivity(DataHomeActivity.class, open).setup();
        // The device screen grades the reading once it has sent it to the server.
        TextView grade = (TextView) device.get().findViewById(R.id.start_desc);
        AppTests.awaitDevice(20, () -> grade.getText().toString().contains("PM2.5 52"));
        device.pause().stop().destroy();
        controller.restart().resume();

        pullToRefresh((SwipeRefreshLayout) main.findViewById(R.id.swipe_listview));
        AppTests.awaitDevice(20, () -> text(list.getChildAt(0), R.id.pm25_tv).equals("52"));
        row = list.getChildAt(0);
        assertEquals("31", text(row, R.id.pm1_tv));
        assertEquals("88", text(row, R.id.pm10_tv));
        assertEquals(R.drawable.pm25_second_level,
                shadowOf(row.findViewById(R.id.item_device_root).getBackground()).getCreatedFromResId());
        controller.pause().stop().destroy();
        AppTests.stopLocationService(link);
    }

    @Test
    public void homeAsksForBluetoothThenRelinksTheLatestBeadAndSetsItUp() {
        AppTests.logIn(server, "13900000003", "secret12");
        ServiceController<LocationService> link = AppTests.startLocationService();
        AirBead bead = new AirBead("C4:BE:84:00:00:01", "BBair-0001");
        AppTests.bindBead(bead, "卧室");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ListView list = (ListView) main.findViewById(R.id.dev_listview);
        AppTests.awaitDevice(20, () -> list.getChildCount() == 2);
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        // The user allows it and the system turns Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        // Robolectric records its delivery of the result as a start.
        shadowOf(main).clearNextStartedActivities();

        // The device screen links the bead; the link stays when the user comes back home.
        list.performItemClick(list.getChildAt(0), 0, 0);
        controller.pause().stop();
        ActivityController<DataHomeActivity> device = Robolectric.buildActivity(DataHomeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AppTests.awaitDevice(20, () -> bead.runningStatus == 1);
        device.pause().stop().destroy();
        controller.restart().resume();

        // The bead restarts with its clock behind and drops the link.
        bead.runningStatus = 0;
        bead.moveClock(-24 * 3600);
        shadowOf(link.get().gatt).notifyDisconnection("C4:BE:84:00:00:01");
        AppTests.awaitDevice(20, () -> bead.runningStatus == 1 && Math.abs(bead.clock() - AppTests.phoneWallTime()) <= 2);
        controller.pause().stop().destroy();
        AppTests.stopLocationService(link);
    }

    @Test
    public void loggedOutTheListPromptsLogin() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
