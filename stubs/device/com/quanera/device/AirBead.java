package com.quanera.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quanera.app.globe.ProtocolCons;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.util.BlueToothUtils;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.DateTimeException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the BLE air-quality bead (advertised as "BBair..." or "AirBall..."), on
 * Robolectric's Bluetooth shadows. It answers the request frames of ProtocolEnum's header with the
 * replies defined there, computed from the fields below, on the GATT service of ProtocolCons.
 *
 * The adapter hands out one BluetoothDevice per address: the stand-in names it, advertise() shows
 * it to every running LE scan, and each connectGatt on it gets the service and a connection,
 * reported on the main looper. ShadowBluetoothGatt hands the app's writes to the gatt callback's
 * onCharacteristicWrite, so the bead puts itself in front of the app's callback; its replies go to
 * the app's onCharacteristicChanged in 20-byte notifications, all in one main-looper task.
 * LocationService merges notifications that arrive within 200 ms of System.currentTimeMillis,
 * which Robolectric's clock does not move, and parses them 200 ms of Robolectric's clock later,
 * so each reply starts at least 250 ms of either time after the previous one.
 *
 * clock() counts the wall time the bead was set to as if it were UTC: UTC+8 wall time at first,
 * the phone's local time after a SetRTC. A one-check takes a record of the current readings each
 * minute for 15 minutes of that clock, at the first request after each minute.
 */
public class AirBead {

    private static final int PAYLOAD = 20;
    private static final long REPLY_GAP_MS = 250;
    private static final int ONE_CHECK_MINUTES = 15;

    public final BluetoothDevice device;

    public int temperature = 23, humidity = 45, pm1 = 12, pm25 = 35, pm10 = 50;
    public int battery = 80, charging;
    public String serial = "0102030405060708", hardwareVersion = "1.0.0", firmwareVersion = "1.0.0";
    public int productType = 1, runningStatus, zone = 8;
    public int interval = 1200, alarmPm25 = 75;
    /** A firmware packet (from 1) whose write fails once; 0 for none */
    public int failPacket;
    /** 0 idle, 1 checking, 2 finished with records waiting */
    public int oneCheckState;
    /** 12-byte records (see record()), oldest first */
    public final List<byte[]> history = new ArrayList<byte[]>(), oneCheck = new ArrayList<byte[]>();

    private long clockOffset = 8 * 3600;
    private long oneCheckStart;
    private int oneCheckTaken;

    private final BluetoothGattCharacteristic notifier = new BluetoothGattCharacteristic(
            ProtocolCons.Command_CallBack, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final BluetoothGattService service = new BluetoothGattService(
            ProtocolCons.Command_Channel, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    /**
     * As the callback was last told: ShadowBluetoothGatt.notifyDisconnection clears isConnected
     * after a callback that reconnected.
     */
    private boolean linked;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private long lastReply, nextReply;

    private int newVersion, imageLength, packets, nextPacket;
    private long imageSum;
    private ByteArrayOutputStream image;

    public AirBead(String address, String name) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        service.addCharacteristic(notifier);
        service.addCharacteristic(new BluetoothGattCharacteristic(ProtocolCons.Command_Write,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /**
     * Shows the bead to every LE scan running on the adapter, with its name in the scan record. The shadow keeps
     * the scans in a plain HashSet, and a scan started from two threads at once can leave a null in its copy.
     */
    public void advertise() {
        byte[] name = device.getName().getBytes();
        byte[] scanRecord = ByteBuffer.allocate(name.length + 2).put((byte) (name.length + 1)).put((byte) 0x09).put(name).array();
        for (BluetoothAdapter.LeScanCallback scan
                : new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            if (scan != null) {
                scan.onLeScan(device, -60, scanRecord);
            }
        }
    }

    /** The bead's clock: seconds since 1970 of its wall time. */
    public long clock() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    public void moveClock(long seconds) {
        clockOffset += seconds;
    }

    public static byte[] record(int temperature, int humidity, int pm1, int pm25, int pm10, long time) {
        return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).put((byte) temperature).put((byte) humidity)
                .putShort((short) pm1).putShort((short) pm25).putShort((short) pm10).putInt((int) time).array();
    }

    private void connected(BluetoothGatt newGatt) {
        final ShadowBluetoothGatt link = shadowOf(newGatt);
        gatt = newGatt;
        app = link.getGattCallback();
        pending.reset();
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(notifier);
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                // A phone's Bluetooth stack reports no new connection for a link that is up.
                if (linked && newState == BluetoothProfile.STATE_CONNECTED) {
                    return;
                }
                linked = newState == BluetoothProfile.STATE_CONNECTED;
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
                if (c.getUuid().equals(ProtocolCons.Command_Write)) {
                    receive(c.getValue());
                }
                app.onCharacteristicWrite(gatt, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
                app.onCharacteristicChanged(gatt, c);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                app.onReadRemoteRssi(gatt, rssi, status);
            }
        });
        handler.post(() -> link.notifyConnection(device.getAddress()));
    }

    /** A write carries at most 20 bytes (ATT MTU 23); a frame is complete at its length field. */
    private void receive(byte[] value) {
        pending.write(value, 0, Math.min(value.length, PAYLOAD));
        ByteBuffer in = ByteBuffer.wrap(pending.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        if (in.get(0) != (byte) 0xA5 || (in.limit() > 1 && in.get(1) != 0x5A)
                || (in.limit() >= 4 && in.getShort(2) < 5)) {
            pending.reset();
        } else if (in.limit() >= 4 && in.limit() >= in.getShort(2)) {
            pending.reset();
            in.limit(in.getShort(2));
            try {
                answer(in);
            } catch (IndexOutOfBoundsException e) {
                // a frame too short for its parameters gets no reply
            }
        }
    }

    private void answer(ByteBuffer in) {
        ProtocolEnum command = null;
        for (ProtocolEnum each : ProtocolEnum.values()) {
            if (each.getCode() == (in.get(4) & 0xFF)) {
                command = each;
            }
        }
        if (command == null) {
            return;
        }
        takeOneCheckRecords();
        boolean restart = false;
        ByteBuffer out = ByteBuffer.allocate(7 + 12 * 255).order(ByteOrder.LITTLE_ENDIAN);
        out.put((byte) 0xA5).put((byte) 0x5A).putShort((short) 0).put((byte) command.getCode());
        switch (command) {
            case Info:
                LocalDateTime now = LocalDateTime.ofEpochSecond(clock(), 0, ZoneOffset.UTC);
                out.put((byte) 1).put((byte) runningStatus).put((byte) productType).put((byte) 0)
                        .putShort((short) version(hardwareVersion)).putShort((short) version(firmwareVersion))
                        .put(BlueToothUtils.str2Byte(serial)).putShort((short) now.getYear())
                        .put((byte) now.getMonthValue()).put((byte) now.getDayOfMonth()).put((byte) now.getHour())
                        .put((byte) now.getMinute()).put((byte) now.getSecond()).put((byte) zone);
                break;
            case Init:
                runningStatus = 1;
                out.put((byte) 1);
                break;
            case RealTimeItem:
                out.put((byte) 1).put((byte) temperature).put((byte) humidity)
                        .putShort((short) pm1).putShort((short) pm25).putShort((short) pm10);
                break;
            case GetPower:
                out.put((byte) 1).put((byte) battery).put((byte) charging);
                break;
            case SetRTC:
                try {
                    long set = LocalDateTime.of(in.getShort(5), in.get(7), in.get(8), in.get(9), in.get(10), in.get(11))
                            .toEpochSecond(ZoneOffset.UTC);
                    clockOffset = set - System.currentTimeMillis() / 1000;
                    zone = in.get(12);
                    out.put((byte) 1);
                } catch (DateTimeException e) {
                    out.put((byte) 0);
                }
                break;
            case AlarmSet:
                alarmPm25 = in.getShort(5) & 0xFFFF;
                out.put((byte) 1);
                break;
            case IntervalSet:
                interval = in.getShort(5) & 0xFFFF;
                out.put((byte) 1);
                break;
            case IntervalGet:
                out.put((byte) 1).putShort((short) interval);
                break;
            case HistoryCount:
            case OneCheckCount:
                out.put((byte) 1).putShort((short) records(command).size());
                break;
            case HistoryReadItems:
            case OneCheckReadItems:
                List<byte[]> stored = records(command);
                int n = Math.min(in.get(5) & 0xFF, stored.size());
                out.put((byte) 1).put((byte) n);
                for (byte[] record : stored.subList(0, n)) {
                    out.put(record);
                }
                break;
            case HistoryDeleteItems:
            case OneCheckDeleteItems:
                stored = records(command);
                n = in.get(5) & 0xFF;
                out.put((byte) (n <= stored.size() ? 1 : 0));
                if (n <= stored.size()) {
                    stored.subList(0, n).clear();
                }
                if (command == ProtocolEnum.OneCheckDeleteItems && oneCheckState == 2 && oneCheck.isEmpty()) {
                    oneCheckState = 0;
                }
                break;
            case OneCheckBegin:
                out.put((byte) (oneCheckState == 0 ? 1 : 0xF0));
                if (oneCheckState == 0) {
                    oneCheckState = 1;
                    oneCheckStart = clock();
                    oneCheckTaken = 0;
                }
                break;
            case OneCheckQuery:
                out.put((byte) 1).put((byte) oneCheckState);
                break;
            case FirmwareBegin:
                out.put((byte) firmwareBegin(in));
                break;
            case FirmwareTrans:
                out.put((byte) firmwarePacket(in));
                break;
            case FirmwareEnd:
                restart = image != null && nextPacket == packets + 1 && image.size() == imageLength
                        && sum(image.toByteArray()) == imageSum;
                out.put((byte) (image == null ? 0xFF : restart ? 1 : 0));
                image = null;
                if (restart) {
                    firmwareVersion = (newVersion >> 8 & 0xF) + "." + (newVersion >> 4 & 0xF) + "." + (newVersion & 0xF);
                    runningStatus = 0;
                }
                break;
            default:
                // Restart, SetLED, AlarmGet: the app sends none of them
                return;
        }
        out.putShort(2, (short) out.position());
        send(Arrays.copyOf(out.array(), out.position()), restart);
    }

    private List<byte[]> records(ProtocolEnum command) {
        return command.name().startsWith("History") ? history : oneCheck;
    }

    private void takeOneCheckRecords() {
        while (oneCheckState == 1 && clock() >= oneCheckStart + 60 * (oneCheckTaken + 1)) {
            oneCheckTaken++;
            oneCheck.add(record(temperature, humidity, pm1, pm25, pm10, oneCheckStart + 60 * oneCheckTaken));
            if (oneCheckTaken == ONE_CHECK_MINUTES) {
                oneCheckState = 2;
            }
        }
    }

    /** 1 ok, 0 length and packet count disagree, F1 the bead runs that version, F2 battery low */
    private int firmwareBegin(ByteBuffer in) {
        int offered = in.getShort(5) & 0xFFFF;
        int length = in.getInt(7);
        int count = in.getShort(15) & 0xFFFF;
        if (offered == version(firmwareVersion)) {
            return 0xF1;
        }
        if (battery < 20 && charging == 0) {
            return 0xF2;
        }
        if (length <= 0 || count != (length + 255) / 256) {
            return 0;
        }
        newVersion = offered;
        imageLength = length;
        imageSum = in.getInt(11) & 0xFFFFFFFFL;
        packets = count;
        nextPacket = 1;
        image = new ByteArrayOutputStream();
        return 1;
    }

    /** 1 ok, 0 the data does not match its length or sum, FF out of order, past the image or failPacket */
    private int firmwarePacket(ByteBuffer in) {
        int index = in.getShort(5) & 0xFFFF;
        int length = in.getShort(7) & 0xFFFF;
        if (index == failPacket) {
            failPacket = 0;
            return 0xFF;
        }
        if (image == null || index != nextPacket || length > 256 || image.size() + length > imageLength) {
            return 0xFF;
        }
        if (in.limit() != 10 + length) {
            return 0;
        }
        byte[] data = Arrays.copyOfRange(in.array(), 9, 9 + length);
        if ((byte) sum(data) != in.get(9 + length)) {
            return 0;
        }
        image.write(data, 0, length);
        nextPacket++;
        return 1;
    }

    private static long sum(byte[] bytes) {
        long sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        return sum & 0xFFFFFFFFL;
    }

    /** "A.B.C" as 0x0ABC */
    private static int version(String text) {
        String[] parts = text.split("\\.");
        return Integer.parseInt(parts[0]) << 8 | Integer.parseInt(parts[1]) << 4 | Integer.parseInt(parts[2]);
    }

    /** After a FirmwareEnd that took the image the bead restarts: the link drops once the reply is out. */
    private void send(final byte[] frame, final boolean restart) {
        final BluetoothGatt to = gatt;
        long at = Math.max(SystemClock.uptimeMillis(), nextReply);
        nextReply = at + REPLY_GAP_MS;
        handler.postAtTime(() -> {
            if (!linked || shadowOf(to).isClosed()) {
                return;
            }
            long wait = lastReply + REPLY_GAP_MS - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            lastReply = System.currentTimeMillis();
            for (int i = 0; i < frame.length; i += PAYLOAD) {
                byte[] chunk = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + PAYLOAD));
                notifier.setValue(chunk);
                app.onCharacteristicChanged(to, notifier, chunk);
            }
            if (restart) {
                shadowOf(to).notifyDisconnection(device.getAddress());
            }
        }, at);
    }
}
