/*
 * Runs hourly AMap location updates, keeps one BLE GATT connection to a device, writes text
 * commands to it, passes the notification bytes it receives to BlueParser, and uploads stored
 * one-check records. GLEvents delivered through EventBus on the main thread drive the service:
 * they connect or disconnect, queue and write one command, switch busy mode on or off, or start an
 * upload. Outside busy mode, notifications that arrive close together are merged and parsed on
 * bleThread once the burst ends. In busy mode each packet is queued and parsed on its own. A local
 * token-invalid broadcast clears the user info and opens the login screen.
 */
package com.quanera.app.backserver;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.LocationInfo;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.OneCheckModel;
import com.quanera.app.database.OneCheckTaskModel;
import com.quanera.app.globe.ProtocolCons;
import com.quanera.app.ui.activity.startup.LoginActivity;
import com.quanera.app.util.BlueToothUtils;
import com.quanera.app.util.DLog;
import com.quanera.app.util.DateUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 * @说明 服务：
 *
 * @功能 功能 1. 定位 2. 蓝牙模块处理（发送指令，读取信息并解析） 3.
 * 一键检测指令队列处理及数据上传
 *
 */
public class LocationService extends Service implements AMapLocationListener {
    /**
     * Created once by startLocation, which onStartCommand calls; later starts reuse this client.
     */
    private AMapLocationClient locationClient;
    public  BluetoothAdapter   bluetoothAdapter;
    /**
     * The single live connection; connectDevice replaces it, and closeGatt and disconnectDevice
     * set it to null.
     */
    public  BluetoothGatt      gatt;
    public  BluetoothManager   bluetoothManager;
    /**
     * Address of the last gatt opened by connectDevice; a later connect to the same address
     * retries gatt.connect() instead of opening a new gatt.
     */
    private String             deviceAddress;
    /**
     * connectDevice sets CONNECTING and the callback sets CONNECTED or DISCONNECTED; sendCommand
     * reads it only to decide whether to log.
     */
    public  int                connectionState           = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * These flags are reset and recomputed on each successful service discovery.
     */
    protected boolean          hasCommandService         = false;
    protected boolean          hasCallbackCharacteristic = false;
    // 是否有write 特征值
    protected boolean                   hasWriteCharacteristic = false;
    /**
     * Set during discovery and cleared by disconnectDevice; both send methods return without
     * writing while it is null.
     */
    public    BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Time of the latest notification outside busy mode, used to decide whether a packet starts a
     * new burst.
     */
    private long   lastReceiveTime;
    /**
     * Appended to in the GATT callbacks and read by delayedParseTask running on bleThread.
     */
    private byte[] receivedBytes;
    /** Busy-mode notifications in arrival order; each parseTask run parses the oldest one. */
    private final Queue<byte[]> busyPackets = new ConcurrentLinkedQueue<byte[]>();
    /** Released by each completed write; a chunked command waits for it before its next chunk. */
    private final Semaphore writeDone = new Semaphore(0);
    /**
     * Both parse tasks run on this looper, so parses run one at a time and off the thread that
     * delivers GATT callbacks.
     */
    private HandlerThread bleThread = new HandlerThread("BleInLocation"); // 字节解析
    private Handler       bleHandler;

    /**
     * Its handler answers message what 0 by posting event 20006 with the current deviceAddress.
     */
    private HandlerThread eventThread             = new HandlerThread("mHandler2Thread"); // 事件接发
    private Handler       eventHandler;
    /**
     * Set by events 20107 and 20105 and cleared by 20106 and 20309; while set, 20104 commands are
     * dropped and notifications go to busyPackets.
     */
    private AtomicBoolean busy                    = new AtomicBoolean(false);
    /**
     * Holds at most one command, because setCommand clears the queue before offering; every access
     * goes through synchronized methods.
     */
    Queue<String> commandQueue = new LinkedList<String>();
    /**
     * Tracks connection state, finds the command characteristics after discovery, feeds
     * notifications to the parsers and signals finished writes.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // In busy mode every notification is parsed on its own at once, with no merge delay.
            if (busy.get()) {
                busyPackets.offer(characteristic.getValue());
                bleHandler.post(parseTask);
            } else {
                // 200毫秒以内的信息会被合并接收
                if (System.currentTimeMillis() - lastReceiveTime > 200) {
                    lastReceiveTime = System.currentTimeMillis();
                    // A gap over 200 ms starts a new buffer; by then the earlier burst's parse was
                    // already due.
                    receivedBytes = null;
                } else {
                    // The window runs from the latest packet, and cancelling the pending parse
                    // means a merged burst is parsed once, 200 ms after that packet.
                    lastReceiveTime = System.currentTimeMillis();
                    bleHandler.removeCallbacks(delayedParseTask);
                }
                appendReceivedBytes(characteristic.getValue());
                DLog.e("BleInLocation", String.valueOf(System.currentTimeMillis()) + "::respones::"
                        + BlueToothUtils.bytesToHex(characteristic.getValue()));
                // Each packet posts a fresh parse; the removeCallbacks above leaves only the
                // latest one pending within a burst.
                bleHandler.postDelayed(delayedParseTask, 200);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Released whatever the status, so a chunked send moves on after a failed write as
            // well.
            writeDone.release();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // On connect, posts 20003 with the address, stores the address in BuProcessor, then
            // starts discovery, whose result arrives in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = BluetoothProfile.STATE_CONNECTED;
                EventBus.getDefault().post(
                        GLEventFactory.create(20003,
                                gatt.getDevice().getAddress()));
                BuProcessor.getInstance().setTempValue(gatt.getDevice().getAddress());
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                // connectDevice with the same address first tries gatt.connect() on the existing
                // object while gatt is still set.
                if (BuProcessor.getInstance().getEnabled())
                // 自动重连
                    connectDevice(gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            // Each reading schedules another readRemoteRssi 1.5 s later on a new thread, so once a
            // read is started the reads repeat while gatt is non-null.
            if (LocationService.this.gatt != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1500);
                            LocationService.this.gatt.readRemoteRssi();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> list = LocationService.this.gatt
                        .getServices();
                // Reset first, so a device without the command channel leaves all three flags
                // false.
                hasWriteCharacteristic = hasCallbackCharacteristic = hasCommandService = false;
                // 监测数据的service,character
                for (BluetoothGattService s : list) {
                    // compareTo returning 0 is used as UUID equality.
                    if (s.getUuid().compareTo(ProtocolCons.Command_Channel) == 0) {
                        hasCommandService = true;
                        break;
                    }
                }
                if (hasCommandService) {
                    List<BluetoothGattCharacteristic> characteristics = LocationService.this.gatt.getService(
                            ProtocolCons.Command_Channel).getCharacteristics();
                    for (BluetoothGattCharacteristic c : characteristics) {
                        if (c.getUuid().compareTo(ProtocolCons.Command_CallBack) == 0) {
                            hasCallbackCharacteristic = true;
                            BluetoothGattCharacteristic c_callback = LocationService.this.gatt
                                    .getService(ProtocolCons.Command_Channel)
                                    .getCharacteristic(ProtocolCons.Command_CallBack);
                            // Registers local delivery of this characteristic's changes through
                            // onCharacteristicChanged.
                            LocationService.this.gatt.setCharacteristicNotification(c_callback, true);
                        } else if (c.getUuid().compareTo(ProtocolCons.Command_Write) == 0) {
                            hasWriteCharacteristic = true;
                            writeCharacteristic = LocationService.this.gatt.getService(
                                    ProtocolCons.Command_Channel).getCharacteristic(
                                    ProtocolCons.Command_Write);
                        }
                    }

                    // 20006 is posted only when both the notify and write characteristics were
                    // found.
                    if (hasCallbackCharacteristic && hasWriteCharacteristic) {
                        EventBus.getDefault().post(
                                GLEventFactory.create(
                                        20006,
                                        gatt.getDevice().getAddress()));
                    }
                }
            } else {
                DLog.e("BleInLocation", "service is null");
            }
        }
    };
    /**
     * Kept separate from parseTask, which parses the busy-mode packets. This way removeCallbacks on
     * this one cancels only a pending merge parse and never an immediate busy-mode parse.
     */
    private Runnable delayedParseTask = new Runnable() {

        @Override
        public void run() {
            // Parses the whole merged buffer without clearing it; the next packet after a gap of
            // more than 200 ms resets it.
            BlueParser.getInstance().parse(receivedBytes);
        }
    };
    private Runnable parseTask        = new Runnable() {

        @Override
        public void run() {
            // There is one post for each offered packet and nothing cancels this task, so every
            // run finds a packet and parses arrive in receipt order.
            BlueParser.getInstance().parse(busyPackets.poll());
        }
    };

    /**
     * Sends every record in one request, tagged with the device id and serial of the first record
     * and the detection id from that device's stored countdown task. On code 0 it deletes the task
     * and each uploaded record, then posts 20303. Errors are ignored and the records stay stored,
     * so a later 20402 sends them again. A null or empty list sends nothing.
     */
    private void uploadOneCheckData(final ArrayList<OneCheckModel> list) {
        if (list == null || list.size() == 0)
            return;
        OneCheckTaskModel task = DbMgnt.getInstance().onecheck_countdown_get(list.get(0).devId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_device_id", list.get(0).devId);
        params.put("user_device_sn", list.get(0).devSn);
        params.put("one_key_detection_id", task.one_key_detection_id);
        params.put("one_key_detection_data_finish", "1");
        // The whole list travels as one JSON string parameter.
        params.put("device_history_data", new Gson().toJson(list));
        Response.Listener<ResponseData> listener = new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.code == 0) {
                    // The task is read again when the response arrives, instead of reusing the one
                    // read before the request.
                    OneCheckTaskModel task = DbMgnt.getInstance()
                            .onecheck_countdown_get(list.get(0).devId);
                    DbMgnt.getInstance().onecheck_countdown_delete(task);
                    for (OneCheckModel model : list) {
                        DbMgnt.getInstance().onecheck_pm25_delete(model);
                    }
                    EventBus.getDefault().post(GLEventFactory.create(20303, 0));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        GLRequestApi.getInstance().addOneKeyDetectionData(listener, errorListener, params);
    }

    /**
     * 拼接连续接收的数据
     */
    private void appendReceivedBytes(byte[] bytes) {
        // Null or empty input leaves the buffer as it is. Example: a 5-byte buffer plus 3 new
        // bytes gives a new 8-byte array, old bytes first.
        if (bytes != null && bytes.length != 0) {
            if (receivedBytes != null && receivedBytes.length != 0) {
                byte[] array = new byte[receivedBytes.length + bytes.length];
                System.arraycopy(receivedBytes, 0, array, 0, receivedBytes.length);
                System.arraycopy(bytes, 0, array, receivedBytes.length, bytes.length);
                receivedBytes = array;
            } else {
                // Copies the input instead of keeping the caller's array.
                receivedBytes = new byte[bytes.length];
                System.arraycopy(bytes, 0, receivedBytes, 0, bytes.length);
            }
        }
    }

    /**
     * 上传一键检测数据
     *
     * @param devid
     */
    private void loadPendingOneCheck(final String devid) {
        // Loads all stored one-check records for devid and uploads them.
        uploadOneCheckData(DbMgnt.getInstance().onecheck_pm25_get(devid));
    }

    /**
     * Takes the queued command, converts it with str2Byte and issues it as one write. It does
     * nothing if the queue is empty or no write characteristic is known, and it writes whether or
     * not the state is CONNECTED.
     */
    private synchronized void sendCommand() {
        String s = pollCommand();
        if (TextUtils.isEmpty(s) || writeCharacteristic == null)
            return;
        if (connectionState == BluetoothProfile.STATE_CONNECTED)
            DLog.e("BleInLocation", String.valueOf(System.currentTimeMillis()) + ":::send::::" + s);
        writeCharacteristic.setValue(BlueToothUtils.str2Byte(s));
        gatt.writeCharacteristic(writeCharacteristic);
    }

    /**
     * Splits the command into writes of at most 20 bytes, sleeping 20 ms before each one on the
     * calling thread and waiting up to 1 s for the write before it to complete. A 45-byte command
     * gives 3 writes of 20, 20 and 5 bytes.
     */
    private synchronized void sendCommandChunked() {
        // Polling empties the queue, so a command is sent at most once.
        String s = pollCommand();
        if (TextUtils.isEmpty(s) || writeCharacteristic == null)
            return;
        // ble限制每20个字节
        byte[] bytes = BlueToothUtils.str2Byte(s);
        int chunkCount;
        // Ceiling division: 40 bytes give 2 chunks and 41 give 3.
        if (bytes.length % 20 == 0) {
            chunkCount = bytes.length / 20;
        } else {
            chunkCount = (bytes.length / 20) + 1;
        }
        for (int i = 0; i < chunkCount; i++) {
            try {
                Thread.sleep(20);
                // A write issued while the one before is pending is rejected.
                if (i > 0) writeDone.tryAcquire(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            int offset = i * 20;
            int chunkLength;
            // A full chunk fits while offset + 20 stays within the array. For 45 bytes, chunk 2
            // has offset 40, 45 - 60 < 0, so its length is 5.
            if ((bytes.length - (offset + 20)) >= 0)
                chunkLength = 20;
            else
                chunkLength = bytes.length - offset;
            byte[] chunk = new byte[chunkLength];
            System.arraycopy(bytes, offset, chunk, 0, chunk.length);
            writeCharacteristic.setValue(chunk);
            // Clears stale permits from earlier writes, so the next tryAcquire waits for this
            // write's callback.
            writeDone.drainPermits();
            if (!gatt.writeCharacteristic(writeCharacteristic)) writeDone.release(); // not started: nothing to wait for
        }
    }

    /**
     * Used on destroy; unlike disconnectDevice, it keeps the adapter and write characteristic.
     */
    private void closeGatt() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private void cancelDiscovery() {
        if (bluetoothAdapter != null) bluetoothAdapter.cancelDiscovery();
    }

    /**
     * Called by event 20107 and before each new gatt in connectDevice.
     */
    public synchronized void clearQueue() {
        commandQueue.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quanera.app.token_invalid");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(tokenInvalidReceiver, filter);
        // bleHandler must exist before any notification arrives, since the callback posts to it.
        bleThread.start();
        bleHandler = new Handler(bleThread.getLooper());
        eventThread.start();
        eventHandler = new Handler(eventThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        EventBus.getDefault().post(
                                GLEventFactory.create(20006,
                                        deviceAddress));
                    }
                    break;
                }
            }
        };
        // Registered last, so events arrive only after both handlers exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quit on the two threads drops any parse tasks still pending.
        locationClient.onDestroy();
        closeGatt();
        cancelDiscovery();
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(tokenInvalidReceiver);
        bleThread.quit();
        eventThread.quit();
    }

    /**
     * EventBus calls this on the main thread for every GLEvent. sendCommandChunked therefore
     * blocks the main thread for at least 20 ms per chunk.
     */
    public void onEventMainThread(GLEvent event) {
        // 20104 sends normally and is ignored while busy; 20107 and 20105 enter busy mode, with
        // 20105 writing in 20-byte chunks; 20106 sends and then leaves busy mode; 20309 only
        // leaves it; 20402 uploads stored records.
        int command = event.command;
        switch (command) {
            case 20001: {
                connectDevice(event.arg2);
            }
            break;
            case 20002: {
                disconnectDevice();
            }
            break;
            case 20104: {
                if (!busy.get()) {
                    setCommand((String) event.data);
                    sendCommand();
                }
            }
            break;
            case 20107: {
                busy.set(true);
                clearQueue();
                setCommand((String) event.data);
                sendCommand();
            }
            break;
            case 20105: {
                busy.set(true);
                setCommand((String) event.data);
                sendCommandChunked();
            }
            break;
            case 20106: {
                setCommand((String) event.data);
                sendCommand();
                busy.set(false);
            }
            break;
            case 20309: {
                busy.set(false);
            }
            break;
            case 20402: {
                loadPendingOneCheck(event.arg2);
            }
            break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startLocation creates the client only once, so repeated start intents do not start new
        // clients. START_STICKY asks the system to restart the service after it is killed.
        startLocation();
        return START_STICKY;
    }

    /**
     * 定位成功时保存定位信息
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only fixes with error code 0 are stored; failed fixes leave the previous location in
        // place.
        if (null != location && location.getErrorCode() == 0) {
            LocationInfo info = new LocationInfo();
            info.AdCode = location.getAdCode();
            info.Country = location.getCountry();
            info.Province = location.getProvince();
            info.City = location.getCity();
            info.CityCode = location.getCityCode();
            info.District = location.getDistrict();
            info.Address = location.getAddress();
            // Numbers are stored as strings in LocationInfo.
            info.Accuracy = String.valueOf(location.getAccuracy());
            info.Longitude = String.valueOf(location.getLongitude());
            info.Latitude = String.valueOf(location.getLatitude());
            info.location_update_time = DateUtil.getCurrentDatatime();
            info.located = true;
            BuProcessor.getInstance().setLocation(info);
        }
    }

    /**
     * Replaces any command not yet sent.
     */
    public synchronized void setCommand(String cmd) {
        commandQueue.clear();
        commandQueue.offer(cmd);
    }

    public synchronized String pollCommand() {
        return commandQueue.poll();
    }

    /**
     * Returns false for an empty address, a missing manager, adapter or device, or a failed retry
     * on the last branch below. With an existing gatt for the same address it calls connect() and
     * posts 20006 with 0. Otherwise it closes the old gatt and opens a new one with autoConnect
     * false.
     */
    public boolean connectDevice(String address) {
        if (TextUtils.isEmpty(address))
            return false;
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null)
                return false;
        }
        if (bluetoothAdapter == null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null)
                return false;
        }
        if (gatt != null) {
            if (!TextUtils.isEmpty(address)) {
                if (address.equals(deviceAddress)) {
                    // All three branches act the same on success. Only the last returns false on
                    // failure; the first two fall through, close the gatt and open a new one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (gatt.connect()) {
                            connectionState = BluetoothProfile.STATE_CONNECTING;
                            EventBus.getDefault().post(
                                    GLEventFactory.create(20006, 0));
                            return true;
                        }
                    } else if (Build.MODEL.contains("Nexus") || Build.MODEL.contains("Galaxy")) {
                        if (gatt.connect()) {
                            connectionState = BluetoothProfile.STATE_CONNECTING;
                            EventBus.getDefault().post(
                                    GLEventFactory.create(20006, 0));
                            return true;
                        }
                    } else {
                        if (gatt.connect()) {
                            connectionState = BluetoothProfile.STATE_CONNECTING;
                            EventBus.getDefault().post(
                                    GLEventFactory.create(20006, 0));
                            return true;
                        } else {
                            return false;
                        }
                    }
                    gatt.close(); // connect() failed: the new gatt below replaces this one
                } else {
                    gatt.disconnect();
                    gatt.close();
                }
            }
        }
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null)
            return false;
        // Drops any command queued for the previous connection.
        clearQueue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// TRANSPORT_LE
            // On M and above the connection is forced onto the LE transport.
            gatt = device.connectGatt(this, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            gatt = device.connectGatt(this, false, gattCallback);
        }
        // The callback later moves this to CONNECTED or DISCONNECTED.
        connectionState = BluetoothProfile.STATE_CONNECTING;
        deviceAddress = address;
        return true;
    }

    /**
     * Also drops the adapter, so the next connectDevice fetches it again, and the write
     * characteristic, so no command is sent until a new gatt finds it. deviceAddress is kept,
     * but with gatt null the next connect always opens a new gatt.
     */
    public void disconnectDevice() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
            bluetoothAdapter = null;
            writeCharacteristic = null;
        }
    }

    /**
     * 开启定位
     */
    public void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            // 3,600,000 ms is one hour between fixes, in battery-saving mode.
            option.setInterval(3600000L);
            locationClient.setLocationListener(this);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        }
    }

    private BroadcastReceiver tokenInvalidReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.quanera.app.token_invalid")) {
                BuProcessor.getInstance().clearUserInfo();
                Intent jumpToLogin = new Intent(getApplicationContext(), LoginActivity.class);
                // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP with
                // SINGLE_TOP reuses an existing login activity and finishes the activities above
                // it.
                jumpToLogin.putExtra("need_clear_activities", true);
                jumpToLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                jumpToLogin.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                jumpToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(jumpToLogin);
            }
        }
    };
}
