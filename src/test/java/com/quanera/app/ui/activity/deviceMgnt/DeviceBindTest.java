/*
 * The first test stacks the home, discovery and name screens as on a phone and lets the name
 * screen reach a simulated bead through LocationService. It then checks the bind on the server, in
 * the local database, in the home list and in the intent for the tag screen. The second test opens
 * the name screen with no bead or service and checks the refusal, and the third tags a device that
 * is already bound. setUp starts a BackendServer and logs in before every test, and tearDown stops
 * it.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIDeviceList;
import com.quanera.app.business.datamaster.BeadDevice;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.ui.activity.main.MainActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a found device and tagging it: the bind screen links the bead through
 * LocationService, takes its serial from the Info reply and sets its clock when it lags; the server
 * binds it, the discovery screen closes, the home list shows it, and the tag screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceBindTest {

    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = new BackendServer().start();
        AppTests.logIn(server, "13900000001", "secret12");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theScannedBeadIsNamedBoundAndItsLaggingClockSet() {
        ServiceController<LocationService> link = AppTests.startLocationService();
        AirBead bead = new AirBead("C4:BE:84:00:00:01", "BBair-0001");
        // This serial is expected to come back from the server as the bound device's serial
        // number.
        bead.serial = "1122334455667788";
        // Set back 24 × 3600 = 86400 seconds, so the bind has a lagging clock to correct.
        bead.moveClock(-24 * 3600);
        DbMgnt.getInstance().device_add("0", DevTypeEnum.LocalType.getCodeStr(), "SN0", "客厅", "C4:BE:84:00:00:02", true); // a bead bound before
        // The home screen lies under the discovery and bind screens.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // The discovery screen is built and stopped beneath the name screen; the bind must finish
        // it.
        ActivityController<DeviceDiscoverActivity> discover = Robolectric.buildActivity(DeviceDiscoverActivity.class).setup().pause().stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSetNameActivity.class)
                .putExtra("DEVICE_TYPE", DevTypeEnum.LocalType.getCodeStr()).putExtra("DEVICE_ADDRESS", "C4:BE:84:00:00:01");
        ActivityController<DeviceSetNameActivity> controller = Robolectric.buildActivity(DeviceSetNameActivity.class, intent).setup();
        DeviceSetNameActivity setName = controller.get();

        View progress = setName.findViewById(R.id.pb_waiting_con);
        // The progress bar hides once the bead has answered. The bead's clock must then be within
        // 2 of the phone's wall time, which shows the lag was corrected.
        AppTests.awaitDevice(20, () -> progress.getVisibility() == View.GONE && Math.abs(bead.clock() - AppTests.phoneWallTime()) <= 2);
        AppTests.click(setName, R.id.finish_btn);
        // With no name entered, finishing is refused with a toast asking for a name.
        assertEquals("请设置设备名字", ShadowToast.getTextOfLatestToast());
        AppTests.type(setName, R.id.name_edit, "卧室");
        AppTests.click(setName, R.id.finish_btn);
        AppTests.await(setName::isFinishing);
        assertTrue(discover.get().isFinishing());

        // The next started intent must open the tag screen for the device just bound.
        Intent tags = shadowOf(setName).getNextStartedActivity();
        assertEquals(DeviceSetPropertyActivity.class.getName(), tags.getComponent().getClassName());
        // The earlier device exists only in the local database, so the server's list holds only
        // this bead, at index 0.
        BeadDevice bound = AppTests.call(GLRequestApi.getInstance()::getUserDeviceList).parseData(APIDeviceList.class).user_devicelist.get(0);
        assertEquals(bound.user_device_id, tags.getStringExtra("DEVICE_ID"));
        assertEquals("1122334455667788", bound.user_device_sn);
        assertEquals("C4:BE:84:00:00:01", bound.user_device_option.MAC);
        DeviceModel stored = DbMgnt.getInstance().device_get(bound.user_device_id);
        assertEquals("C4:BE:84:00:00:01", stored.mac);
        // The new device must be the latest local device, ahead of the one added earlier.
        assertEquals(stored.devId, DbMgnt.getInstance().device_get_latest_local_dev().devId);
        ListView list = (ListView) main.get().findViewById(R.id.dev_listview);
        AppTests.awaitDevice(20, () -> list.getAdapter().getCount() == 2);
        // Restarting the home screen and idling the main looper let the list lay out its rows, so
        // child 0 can be read; the newly bound bead is expected there.
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("卧室", ((TextView) list.getChildAt(0).findViewById(R.id.device_type_tv)).getText().toString());

        controller.pause().stop().destroy();
        discover.destroy();
        main.pause().stop().destroy();
        AppTests.stopLocationService(link);
    }

    @Test
    public void finishingBeforeTheBeadHasAnsweredAsksToWait() {
        // No location service runs and no bead exists, so the name screen never gets an answer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSetNameActivity.class)
                .putExtra("DEVICE_TYPE", DevTypeEnum.LocalType.getCodeStr()).putExtra("DEVICE_ADDRESS", "C4:BE:84:00:00:01");
        ActivityController<DeviceSetNameActivity> controller = Robolectric.buildActivity(DeviceSetNameActivity.class, intent).setup();
        AppTests.type(controller.get(), R.id.name_edit, "卧室");
        AppTests.click(controller.get(), R.id.finish_btn);
        // Finishing with a name while the bead is still silent gives a toast asking to wait
        // instead of binding.
        assertEquals("正在连接设备…", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void theBoundDeviceIsTaggedWithAtLeastOneAttribute() {
        String deviceId = AppTests.bindBead(new AirBead("C4:BE:84:00:00:01", "BBair-0001"), "卧室");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSetPropertyActivity.class).putExtra("DEVICE_ID", deviceId);
        ActivityController<DeviceSetPropertyActivity> controller = Robolectric.buildActivity(DeviceSetPropertyActivity.class, intent).setup();
        DeviceSetPropertyActivity property = controller.get();
        GridView grid = (GridView) property.findViewById(R.id.tag_gridView);
        // Waits until all 8 tag cells are laid out before cells are read by position.
        AppTests.await(() -> grid.getChildCount() == 8);

        AppTests.click(property, R.id.add_tag_btn);
        // Adding with no tag selected is refused with a toast.
        assertEquals("请选择至少一个属性", ShadowToast.getTextOfLatestToast());
        // Cell 3 is expected to be the asthma tag; cells 3 and 6 are then selected.
        TextView asthma = (TextView) grid.getChildAt(3).findViewById(R.id.tv_product);
        assertEquals("哮喘", asthma.getText().toString());
        asthma.performClick();
        grid.getChildAt(6).findViewById(R.id.tv_product).performClick();
        AppTests.click(property, R.id.add_tag_btn);
        // With at least one tag chosen, saving finishes the screen and shows the success toast.
        AppTests.await(property::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }
}
