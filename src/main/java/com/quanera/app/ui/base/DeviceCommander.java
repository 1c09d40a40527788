package com.quanera.app.ui.base;

import android.os.Handler;
import android.os.Looper;

import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.util.BlueToothUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * The device side of DevBaseActivity and CameraBase2Activity. Each request frame is built as
 * ProtocolEnum describes it (A5 5A, the frame length LE16, the command code, the parameters) and
 * posted to LocationService as hex text. A connection attempt that does not report the device ready
 * (20006 with its address) nor bring a reply in time is given up with 20005, which the device screens
 * wait for.
 */
public class DeviceCommander {

    private static final long CONNECT_TIMEOUT_MS = 10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The device this screen works with. */
    private String deviceMac = "";
    private boolean waitingForDevice;

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            stopWaiting();
            EventBus.getDefault().post(GLEventFactory.create(20005, 0));
        }
    };

    /**
     * Runs between two rounds of real-time polls. The command is a battery query (GetPower): its
     * reply is parsed, and no screen acts on it, so it cannot move any screen's sequence on.
     */
    public final Runnable keepAlive = new Runnable() {
        @Override
        public void run() {
            send(ProtocolEnum.GetPower);
        }
    };

    public void setDevice(String mac) {
        deviceMac = mac;
    }

    public void connect(String mac) {
        stopWaiting();
        deviceMac = mac;
        waitingForDevice = true;
        EventBus.getDefault().register(this);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
        // Waiting starts before the post: for a device connected already, LocationService answers
        // 20006 while the post is still being delivered.
        EventBus.getDefault().post(GLEventFactory.create(20001, mac));
    }

    /**
     * The device is there once a ready event names it or once it answers (a reply's event is its
     * command code). The reconnect path of LocationService reports ready without an address (arg2
     * null) before any link exists: that ends no wait.
     */
    public void onEventMainThread(GLEvent event) {
        if (event.command < 0x100 || (event.command == 20006 && deviceMac.equals(event.arg2))) {
            stopWaiting();
        }
    }

    public void stopWaiting() {
        handler.removeCallbacks(connectTimeout);
        if (waitingForDevice) {
            waitingForDevice = false;
            EventBus.getDefault().unregister(this);
        }
    }

    /** Each parameter is one byte of the frame. */
    public void send(ProtocolEnum command, int... params) {
        byte[] bytes = new byte[params.length];
        for (int i = 0; i < params.length; i++) {
            bytes[i] = (byte) params[i];
        }
        send(20104, command, bytes);
    }

    /**
     * event: 20104 a plain write (LocationService drops it during a firmware transfer), 20107
     * begins the transfer, 20105 writes in 20-byte pieces, 20106 ends it.
     */
    public void send(int event, ProtocolEnum command, byte[] params) {
        ByteBuffer frame = ByteBuffer.allocate(5 + params.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) 0xA5).put((byte) 0x5A).putShort((short) frame.capacity())
                .put((byte) command.getCode()).put(params);
        EventBus.getDefault().post(GLEventFactory.create(event, (Object) BlueToothUtils.bytesToHex(frame.array())));
    }

    /** The device clock lags the phone by two minutes or more. The device counts months from 1. */
    public boolean isClockBehind(BlueInfo info) {
        Calendar device = Calendar.getInstance();
        device.set(info.year, info.month - 1, info.day, info.hour, info.min, info.sec);
        return (System.currentTimeMillis() - device.getTimeInMillis()) / 1000L >= 120;
    }

    /** SetRTC: the phone's local time and its time zone in hours east of UTC. */
    public void sendClock() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        send(ProtocolEnum.SetRTC, year, year >> 8, now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND), now.getTimeZone().getOffset(now.getTimeInMillis()) / 3600000);
    }
}
