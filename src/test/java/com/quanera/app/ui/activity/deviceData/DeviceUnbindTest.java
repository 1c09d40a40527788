/*
 * Binds a simulated bead for a logged-in user, then opens the home list, the device screen and its
 * settings in turn, and taps unbind. It checks the result on every side: the settings and device
 * screens finish, the home list shrinks, the server's device list is empty, the local database
 * forgets the device, and the location service holds no GATT link. Each screen is stopped as the
 * next one opens, as they would be stacked on a phone. All of them are destroyed at the end,
 * before the service stops.
 */
package com.quanera.app.ui.activity.deviceData;

import android.widget.ListView;

import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIDeviceList;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.ui.activity.main.MainActivity;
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

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unbinding from the device settings: the server and the phone forget the device, its
 * screen closes, and the home list, refreshed, lets its link go.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceUnbindTest {

    private BackendServer server;

    @Before
    public void startServer() throws IOException {
        server = new BackendServer().start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void unbindingForgetsTheDeviceClosesItsScreenAndDropsTheLink() {
        AppTests.logIn(server, "13900000004", "secret12");
        ServiceController<LocationService> link = AppTests.startLocationService();
        AirBead bead = new AirBead("C4:BE:84:00:00:01", "BBair-0001");
        String deviceId = AppTests.bindBead(bead, "卧室");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = (ListView) main.get().findViewById(R.id.dev_listview);
        // With the bead bound the list is expected to have two rows, and one after unbinding.
        AppTests.awaitDevice(20, () -> list.getAdapter().getCount() == 2);
        // The home screen is stopped but kept alive, so its list can be watched as it refreshes.
        main.pause().stop();
        ActivityController<DataHomeActivity> device = AppTests.openDevice(deviceId, bead);

        AppTests.click(device.get(), R.id.right_btn_con2);
        // The device screen is stopped beneath settings but not destroyed, because it must finish
        // itself on unbind.
        device.pause().stop();
        ActivityController<DataSettingsActivity> settings = Robolectric.buildActivity(DataSettingsActivity.class,
                shadowOf(device.get()).getNextStartedActivity()).setup();
        AppTests.click(settings.get(), R.id.unbind_device_btn);
        // The wait covers both conditions because closing the settings and refreshing the list are
        // separate outcomes.
        AppTests.awaitDevice(20, () -> settings.get().isFinishing() && list.getAdapter().getCount() == 1);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(device.get().isFinishing());
        assertTrue(AppTests.call(GLRequestApi.getInstance()::getUserDeviceList).parseData(APIDeviceList.class).user_devicelist.isEmpty());
        assertNull(DbMgnt.getInstance().device_get(deviceId));
        // A null gatt shows that the location service released its link to the bead.
        assertNull(link.get().gatt);

        settings.pause().stop().destroy();
        device.destroy();
        main.destroy();
        AppTests.stopLocationService(link);
    }
}
