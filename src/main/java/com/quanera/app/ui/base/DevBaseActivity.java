package com.quanera.app.ui.base;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.ui.activity.deviceData.ConnectedDevCache;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;

/**
 * Base of the screens that talk to the device. It only sends: the replies reach each screen's own
 * onEventMainThread, which drives its sequence through the commands below.
 */
public abstract class DevBaseActivity extends BaseActivity {

    protected Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Counted by the screens on 20005; the base never resets it. */
    protected final AtomicInteger reconnectCount = new AtomicInteger(0);
    /** Cleared by OneCheckActivity once it is set up; nothing in the base reads it. */
    protected final AtomicBoolean isBusy = new AtomicBoolean(false);
    /** Set by OneCheckActivity before super.onCreate; nothing in the base reads it. */
    protected boolean isOneCheckPage;
    /** Set before super.onCreate by a screen about one device: onCreate calls loadDevice. */
    protected boolean mNeedConnect;

    private final DeviceCommander device = new DeviceCommander();

    protected Runnable realTimeQueryTask = new Runnable() {
        @Override
        public void run() {
            requestRealTime();
        }
    };
    protected Runnable realTimeResetTask = device.keepAlive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mNeedConnect) {
            loadDevice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        device.stopWaiting();
    }

    public void loadDevice() {
    }

    protected BluetoothAdapter getBluetoothAdapter() {
        return ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
    }

    protected void connectDevice(String mac) {
        device.connect(mac);
    }

    /** The device this screen works with; a connection's ready event counts only for it. */
    protected void setTempValue(String mac) {
        device.setDevice(mac);
    }

    /** After a device was deleted: the connected one, once no longer bound, is let go. */
    protected void refreshBoundDevice() {
        String connected = BuProcessor.getInstance().getTempValue();
        if (TextUtils.isEmpty(connected)) {
            return;
        }
        for (DeviceModel model : DbMgnt.getInstance().device_get_all()) {
            if (connected.equals(model.mac)) {
                return;
            }
        }
        EventBus.getDefault().post(GLEventFactory.create(20002, 0));
        BuProcessor.getInstance().setTempValue("");
    }

    protected void requestDeviceInfo() {
        device.send(ProtocolEnum.Info);
    }

    protected boolean needsTimeSync(BlueInfo info) {
        return device.isClockBehind(info);
    }

    protected void syncDeviceTime() {
        device.sendClock();
    }

    /**
     * Every screen initialises the device after its Info (Main, OneCheck and the camera without a
     * condition), and no Info field tells an initialised device, so this screen does too: the
     * real-time polls start from the Init reply.
     */
    protected boolean needsInit(BlueInfo info) {
        return true;
    }

    protected void sendInit() {
        device.send(ProtocolEnum.Init);
    }

    /** The device answered its Info and has the right time. */
    public void onDeviceReady() {
        sendInit();
    }

    protected void requestRealTime() {
        device.send(ProtocolEnum.RealTimeItem);
    }

    protected void queryHistoryCount() {
        device.send(ProtocolEnum.HistoryCount);
    }

    protected void readHistoryItems(int count) {
        device.send(ProtocolEnum.HistoryReadItems, count);
    }

    protected void deleteHistoryItems(int count) {
        device.send(ProtocolEnum.HistoryDeleteItems, count);
    }

    protected void queryOneCheck() {
        device.send(ProtocolEnum.OneCheckQuery);
    }

    protected void queryOneCheckCount() {
        device.send(ProtocolEnum.OneCheckCount);
    }

    protected void readOneCheckItems(int count) {
        device.send(ProtocolEnum.OneCheckReadItems, count);
    }

    /**
     * The rows just read are in the phone's database already (BlueParser stores them, and 20402
     * sends them to the server): this frees them on the device.
     */
    protected void uploadOneCheckItems(int count) {
        device.send(ProtocolEnum.OneCheckDeleteItems, count);
    }

    protected void sendOneCheckBegin() {
        device.send(ProtocolEnum.OneCheckBegin);
    }

    protected void requestInterval() {
        device.send(ProtocolEnum.IntervalGet);
    }

    protected void sendIntervalSet(int seconds) {
        device.send(ProtocolEnum.IntervalSet, seconds, seconds >> 8);
    }

    protected void sendAlarmSet(int pm25Max) {
        device.send(ProtocolEnum.AlarmSet, pm25Max, pm25Max >> 8);
    }

    /** firmwareVersion "A.B.C" goes as 0x0ABC. */
    protected void sendFirmwareBegin(String firmwareVersion, int totalLength, long checksum, int packCount) {
        String[] parts = firmwareVersion.split("\\.");
        int version = Integer.parseInt(parts[0]) << 8 | Integer.parseInt(parts[1]) << 4 | Integer.parseInt(parts[2]);
        ByteBuffer params = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN);
        params.putShort((short) version).putInt(totalLength).putInt((int) checksum).putShort((short) packCount);
        device.send(20107, ProtocolEnum.FirmwareBegin, params.array());
    }

    protected void sendFirmwareData(int length, int packIndex, byte[] data) {
        ByteBuffer params = ByteBuffer.allocate(5 + length).order(ByteOrder.LITTLE_ENDIAN);
        params.putShort((short) packIndex).putShort((short) length).put(data, 0, length);
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i];
        }
        params.put((byte) sum);
        device.send(20105, ProtocolEnum.FirmwareTrans, params.array());
    }

    protected void sendFirmwareEnd() {
        device.send(20106, ProtocolEnum.FirmwareEnd, new byte[0]);
    }

    /** The device restarts on the new firmware: the Info cached for it names the old one. */
    protected void updateUploadSuccess() {
        ConnectedDevCache.getInstance().clear();
    }
}
