package com.quanera.app.ui.activity.deviceData;

import android.bluetooth.BluetoothGattCallback;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.globe.DevTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device that never answers: the screen is told the connection failed, tries
 * three more times, then shows it is disconnected, though LocationService reports each retry on its
 * link ready (with no address).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTest {

    @Test
    public void aDeviceThatNeverAnswersEndsDisconnectedAfterThreeRetries() {
        ServiceController<LocationService> link = AppTests.startLocationService();
        DbMgnt.getInstance().device_add("d1", DevTypeEnum.LocalType.getCodeStr(), "SN1", "卧室", "00:11:22:33:44:55", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataHomeActivity.class)
                .putExtra(DataHomeActivity.deviceIdKey, "d1");
        ActivityController<DataHomeActivity> controller = Robolectric.buildActivity(DataHomeActivity.class, intent).setup();
        DataHomeActivity home = controller.get();
        shadowOf(link.get().gatt).setGattCallback(new BluetoothGattCallback() { }); // out of reach: the app hears of no link
        TextView state = (TextView) home.findViewById(R.id.connect_desc);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("正在连接...", state.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals("连接断开", state.getText().toString());
        controller.pause().stop().destroy();
        AppTests.stopLocationService(link);
    }
}
