/*
 * Covers both ways of adding a device: the Bluetooth scan and the lookup of an owner's devices by
 * phone number. Each test uses its own BackendServer, started in startServer and stopped in
 * stopServer. In the scan test, AirBead objects advertise to the shadow Bluetooth adapter once the
 * screen has registered its LE callback. The remote tests first call searchForTheOwnersPhone. It
 * logs the owner in and binds a device for them, then logs the guest in and types the owner's
 * phone number on the second tab. The started intent is then used to build DeviceSetNameActivity,
 * and the bind is checked on the server and in DbMgnt.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIDeviceList;
import com.quanera.app.business.datamaster.BeadDevice;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.network.RequestManager;
import com.quanera.app.ui.dialogFragments.ChooseRemoteDevDialog;
import com.quanera.device.AirBead;
import com.quanera.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a device: found by the Bluetooth scan, or looked up by its owner's phone
 * number; either way the device chosen opens the bind screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoverTest {

    /**
     * Holds the server for the current test only, so each test runs against a server that is up
     * for exactly its own duration.
     */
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
    public void theScanListsTheBeadAloneAndATapOpensBinding() {
        // Bluetooth is switched on before the activity is built, so the screen's scan has an
        // enabled adapter to register its LE callback on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AirBead bead = new AirBead("C4:BE:84:00:00:01", "BBair-0001");
        // This advertiser is not a bead, and the child count of one below checks that the list
        // leaves it out.
        AirBead other = new AirBead("C4:BE:84:00:00:02", "Speaker");
        ActivityController<DeviceDiscoverActivity> controller = Robolectric.buildActivity(DeviceDiscoverActivity.class).setup();
        DeviceDiscoverActivity discover = controller.get();
        // The fragment starts its scan on a thread of its own.
        AppTests.await(() -> shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size() > 0);
        // Advertising only starts after the callback exists, so no report can fire before anyone
        // is listening for it.
        other.advertise();
        bead.advertise();
        // Runs the main-thread work posted by the scan callback, so the list adapter has its rows
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) discover.findViewById(R.id.lv_deviceList);
        assertEquals(1, list.getChildCount());
        assertEquals("BBair-0001", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // The status line shows "address: " followed by the MAC the bead advertised.
        assertEquals("address: C4:BE:84:00:00:01", ((TextView) list.getChildAt(0).findViewById(R.id.status_tv)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Robolectric records the intent without launching it, so its extras can be checked
        // directly.
        Intent bind = shadowOf(discover).getNextStartedActivity();
        assertEquals(DeviceSetNameActivity.class.getName(), bind.getComponent().getClassName());
        // A device chosen from the scan is bound as LocalType, with its MAC passed as the address.
        assertEquals(DevTypeEnum.LocalType.getCodeStr(), bind.getStringExtra("DEVICE_TYPE"));
        assertEquals("C4:BE:84:00:00:01", bind.getStringExtra("DEVICE_ADDRESS"));
        controller.pause().stop().destroy();
    }

    @Test
    public void theOwnersPhoneFindsTheirDeviceWhichIsThenBoundAsRemote() {
        ActivityController<DeviceDiscoverActivity> controller = searchForTheOwnersPhone();
        DeviceDiscoverActivity discover = controller.get();
        // The chooser dialog only appears after the server's reply, which is why the tag is polled
        // until the fragment is found.
        AppTests.click(discover, R.id.search_remote_dev);
        AppTests.await(() -> discover.getSupportFragmentManager().findFragmentByTag(ChooseRemoteDevDialog.TAG) != null);
        // Idling the looper lets the dialog lay out its list, so getChildCount counts real rows.
        shadowOf(Looper.getMainLooper()).idle();
        ChooseRemoteDevDialog chooser = (ChooseRemoteDevDialog) discover.getSupportFragmentManager().findFragmentByTag(ChooseRemoteDevDialog.TAG);
        ListView devices = (ListView) chooser.getView().findViewById(R.id.accounts_listview);
        assertEquals(1, devices.getChildCount());
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        Intent bind = shadowOf(discover).getNextStartedActivity();
        // The discover screen is torn down first, so the only thing the bind screen gets is this
        // intent.
        controller.pause().stop().destroy();

        ActivityController<DeviceSetNameActivity> bindController = Robolectric.buildActivity(DeviceSetNameActivity.class, bind).setup();
        DeviceSetNameActivity setName = bindController.get();
        // The name field starts with the name the owner gave the device in
        // searchForTheOwnersPhone.
        assertEquals("客厅", AppTests.text(setName, R.id.name_edit));
        AppTests.click(setName, R.id.finish_btn);
        AppTests.await(setName::isFinishing);
        assertEquals("设备绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(DeviceSetPropertyActivity.class.getName(), shadowOf(setName).getNextStartedActivity().getComponent().getClassName());
        // The owner bound the device as LocalType, but the guest's copy must come back as
        // RemoteType, both from the server and in the local database.
        BeadDevice mine = AppTests.call(GLRequestApi.getInstance()::getUserDeviceList).parseData(APIDeviceList.class).user_devicelist.get(0);
        assertEquals("客厅", mine.user_device_name);
        assertEquals(DevTypeEnum.RemoteType.getCodeStr(), mine.user_device_type);
        assertEquals(DevTypeEnum.RemoteType.getCodeStr(), DbMgnt.getInstance().device_get(mine.user_device_id).type);
        bindController.pause().stop().destroy();
    }

    @Test
    public void theOwnersDevicesArrivingAfterTheUserLeftAreDropped() {
        ActivityController<DeviceDiscoverActivity> controller = searchForTheOwnersPhone();
        shadowOf(Looper.getMainLooper()).idle();
        // Volley's requests in flight; the queue outlives the test before, whose undelivered ones stay in it.
        Set<?> pending = ReflectionHelpers.getField(ReflectionHelpers.getField(RequestManager.getInstance(), "requestQueue"), "mCurrentRequests");
        Set<Object> before = new HashSet<>(pending);
        controller.get().findViewById(R.id.search_remote_dev).performClick();
        // Taking the new set minus the copy made before the click leaves only what the search
        // added, and that must be exactly one request.
        Set<Object> search = new HashSet<>(pending);
        search.removeAll(before);
        assertEquals(1, search.size());
        controller.pause().stop().destroy(); // the user leaves before the reply
        // The test passes once none of the search's requests remain in flight after the screen is
        // destroyed.
        AppTests.await(() -> Collections.disjoint(pending, search));
    }

    @Test
    public void theChooserStillOffersTheDeviceWhenTheScreenIsRecreated() {
        ActivityController<DeviceDiscoverActivity> controller = searchForTheOwnersPhone();
        AppTests.click(controller.get(), R.id.search_remote_dev);
        AppTests.await(() -> controller.get().getSupportFragmentManager().findFragmentByTag(ChooseRemoteDevDialog.TAG) != null);
        // The screen is recreated while the chooser is open, and the dialog must be found again by
        // its tag, still holding its device row.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ChooseRemoteDevDialog chooser = (ChooseRemoteDevDialog) controller.get().getSupportFragmentManager().findFragmentByTag(ChooseRemoteDevDialog.TAG);
        ListView devices = (ListView) chooser.getView().findViewById(R.id.accounts_listview);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        assertEquals(DeviceSetNameActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void thePhoneIsCheckedAndAnOwnerWithoutDevicesIsToldSo() {
        AppTests.signUp(server, "13800000003", "nobody12");
        AppTests.logIn(server, "13800000002", "guest123");
        ActivityController<DeviceDiscoverActivity> controller = Robolectric.buildActivity(DeviceDiscoverActivity.class).setup();
        DeviceDiscoverActivity discover = controller.get();
        ((TabLayout) discover.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Each row holds the text to type and the toast it must produce. The rows are an empty
        // field, ten digits, and a registered eleven-digit phone whose owner has no devices.
        String[][] cases = {{"", "请输入手机号!"}, {"1380000000", "手机号长度非法!"}, {"13800000003", "对方没有绑定的设备"}};
        for (String[] each : cases) {
            AppTests.type(discover, R.id.search_phone_id, each[0]);
            AppTests.click(discover, R.id.search_remote_dev);
            // The last case needs a server reply, so the toast is awaited rather than read at
            // once.
            AppTests.awaitToast(each[1]);
        }
        controller.pause().stop().destroy();
    }

    /** The owner has bound a bead; the guest, logged in, has typed the owner's phone on the remote tab. */
    private ActivityController<DeviceDiscoverActivity> searchForTheOwnersPhone() {
        // The owner binds the device with its MAC inside the option JSON, before anyone searches
        // for it.
        AppTests.logIn(server, "13800000001", "owner123");
        AppTests.call(GLRequestApi.getInstance()::addUserDevice, "user_device_sn", "0A0B0C0D0E0F1011",
                "user_device_type", DevTypeEnum.LocalType.getCodeStr(), "user_device_name", "客厅",
                "user_device_option", "{\"MAC\":\"C4:BE:84:00:00:03\"}");
        // Logging in as the guest replaces the owner's session, so the search runs as the guest.
        AppTests.logIn(server, "13800000002", "guest123");
        ActivityController<DeviceDiscoverActivity> controller = Robolectric.buildActivity(DeviceDiscoverActivity.class).setup();
        ((TabLayout) controller.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppTests.type(controller.get(), R.id.search_phone_id, "13800000001");
        return controller;
    }
}
