/*
 * Hosts a two-tab screen for one sensor device, a real-time tab and a history tab, and drives the
 * Bluetooth exchange behind it through EventBus events handled on the main thread. On create it
 * loads the device, starts a connection for local-type devices and shows any warnings passed in
 * the intent. Once the device answers with its info, the activity either initialises it or sets
 * its clock, and only then begins real-time polling. Switching tabs stops both polling modes,
 * which share one Handler message, and starts the one for the new tab. History sync repeats count,
 * read, delete and upload steps in batches of five until the device reports none left or an upload
 * fails.
 */
package com.quanera.app.ui.activity.deviceData;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datablue.BlueHistoryCount;
import com.quanera.app.business.datablue.BlueHistoryDelete;
import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.datablue.BlueInit;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.ui.base.BaseFragment;
import com.quanera.app.ui.base.DevBaseActivity;
import com.quanera.app.ui.dialogFragments.Dialog_Device_Warning;
import com.quanera.app.util.DLog;
import com.quanera.app.util.DateUtil;
import com.quanera.app.util.DialogFactory;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DataHomeActivity extends DevBaseActivity{

    public static String TAG = DataHomeActivity.class.getSimpleName();

    TextView middleTitle;
    RelativeLayout rightCon1;
    RelativeLayout rightCon2;
    RelativeLayout filterAttacher;

    /**
     * Index 0 holds the real-time fragment and index 1 the history fragment; the event handler and
     * switchTab cast by these positions.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>(); //"实时数据","历史数据"
    private DeviceModel device;
    private AtomicInteger currentTab = new AtomicInteger(0);

    public static final String deviceIdKey = TAG+"device_id_key";
    public static final String warningTempKey = TAG+"warning_temp";
    public static final String warningHumiKey = TAG+"warning_humi";
    public static final String warningPm25Key = TAG+"warning_pm25";
    public static final String warningNoiseKey = TAG+"warning_noise";

    public String deviceId;                      //设备ID
    private long lastTapTime;

    /**
     * Counts real-time queries since the last wrap; once it reaches maxPollCount the handler posts
     * realTimeResetTask and starts over from zero.
     */
    private int pollCount = 0;               //轮询查询次数
    private final int maxPollCount = 20;     //最大查询次数
    private AtomicBoolean connected = new AtomicBoolean(false);     //是否已经连接
    private AtomicBoolean rtcSent = new AtomicBoolean(false);       //是否已发送RTC
    private AtomicBoolean initSent = new AtomicBoolean(false);      //Init是否已处理

    /**
     * firstHistoryCount is the baseline of one sync and is zeroed when a count of zero ends it;
     * readCount is how many records have left the device since that baseline.
     */
    private int firstHistoryCount = 0; //第一次获取到的历史数据长度
    private int readCount = 0;         //历史数据读取长度
    private int historyCount = 0;       //历史数据长度
    private String startTime = "";          //读取历史记录开始时间

    private AtomicBoolean realTimePolling = new AtomicBoolean(false);  //是否正在轮询实时数据
    private AtomicBoolean historyPolling = new AtomicBoolean(false);   //是否正在轮询历史数据

    private Handler handler;

    private ArrayList<BluePM25> historyItems = new ArrayList<>(); //历史数据

    private final int batchSize = 5;               //每批同步的历史数据个数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views injected before super.onCreate, so the bound fields are
        // already filled while the base class's creation runs.
        setContentView(R.layout.act_data_home);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(DataHomeActivity.this);
        deviceId = getIntent().getStringExtra(deviceIdKey);
        DeviceModel model = DbMgnt.getInstance().device_get(deviceId);
        // A local-type device with a stored MAC is flagged as the latest connection and saved
        // back.
        if(model != null && !TextUtils.isEmpty(model.mac)
                && model.type.equals(DevTypeEnum.LocalType.getCodeStr())){
            model.lastestCon = true;
            DbMgnt.getInstance().device_update(model);
        }

        // On a fresh start both fragments get the device id and are added together with the
        // real-time one shown; after a restore the framework has re-created them, so they are
        // looked up instead of built again.
        if (savedInstanceState == null) {
            DataRealTime realTime = DataRealTime.newInstance();

            Bundle bundle = new Bundle();
            bundle.putString(deviceIdKey,deviceId);
            realTime.setArguments(bundle);
            fragments.add(realTime);
            DataHistory history = new DataHistory();
            history.setArguments(bundle);
            fragments.add(history);

            loadMultipleRootFragment(R.id.fragment_container, 0, fragments.get(0), fragments.get(1));
        } else {
            fragments.clear();
            fragments.add(0, findFragment(DataRealTime.class));
            fragments.add(1, findFragment(DataHistory.class));
        }

        showDeviceHeader();

        showIntentWarnings();

        // 轮询实时数据与历史数据
        handler = new Handler(getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 0 is the single tick for both modes; real-time wins when both flags are
                // set, and a tick that finds neither flag set is not rescheduled, which ends the
                // loop. Real-time ticks every second; after 20 queries the count returns to zero,
                // realTimeResetTask is posted after 200 ms and the next tick comes 800 ms later.
                // History ticks every 2 seconds.
                switch(msg.what){
                    case 0:
                        if(realTimePolling.get()){
                            if(pollCount < maxPollCount) {
                                pollCount++;
                                uiHandler.post(realTimeQueryTask);
                                sendEmptyMessageDelayed(0, 1000);
                            }else{
                                pollCount = 0;
                                uiHandler.postDelayed(realTimeResetTask,200);
                                sendEmptyMessageDelayed(0, 800);
                            }
                        }else {
                            if (historyPolling.get()) {
                                uiHandler.post(historyPollTask);
                                sendEmptyMessageDelayed(0, 2000);
                            }
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void onDestroy() {
        // Stopping both modes removes the pending tick, so no further query is scheduled once the
        // screen is gone.
        super.onDestroy();
        //销毁数据
        stopRealTimePolling();
        stopHistoryPolling();
        ConnectedDevCache.getInstance().clear();
        EventBus.getDefault().unregister(DataHomeActivity.this);
    }

    private Runnable reloadHistoryTask = new Runnable() {
        @Override
        public void run() {
            ((DataHistory)fragments.get(1)).showSyncTip(false,"");
        }
    };

    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(TAG, new Gson().toJson(event));
        final int eventCode = event.command;
        if (eventCode == 20003) {
            // The connected message is shown only when the event's arg2 matches this screen's
            // device MAC.
            if(device != null && device.mac.equals(event.arg2)) {
               ((DataRealTime)fragments.get(0)).setConnectDesc("连接成功");
            }
        }else if(eventCode == 20005){
            // 最多重连3次
            if(reconnectCount.addAndGet(1) <= 3){
                // Nothing in this activity resets reconnectCount, so after three attempts every
                // later disconnect only shows the lost state.
                connectDevice(device.mac);
                ((DataRealTime)fragments.get(0)).setConnectDesc("正在连接...");
            }else{
                ((DataRealTime)fragments.get(0)).setConnectDesc("连接断开");
            }
        }else if (eventCode == 20006) {
            // Info is requested only while no successful info reply has arrived.
            if(!connected.get()){
                requestDeviceInfo();
            }
        }else if (eventCode == ProtocolEnum.Info.getCode()) {
            ((DataRealTime)fragments.get(0)).setConnectDesc("连接成功");
            BlueInfo blueInfo = (BlueInfo) event.data;
            // Only result 1 marks a usable reply; any other result leaves connected false and
            // nothing further is sent.
            if (blueInfo.result == 1) {
                connected.set(true);
                //缓存获取的信息
                ConnectedDevCache.getInstance().setBlueInfo(blueInfo);
                // A device that needs init is initialised instead of getting its clock set; both
                // the Init and SetRTC replies lead to startRealTimeOnce, so polling starts through
                // either path.
                if(needsInit(blueInfo)){
                    sendInit();
                }else {
                    syncRtc();
                }
            }
        } else if (eventCode == ProtocolEnum.SetRTC.getCode()) {
             // A device that needed no init has the right time now: real-time polling starts here.
             startRealTimeOnce();
        } else if (eventCode == ProtocolEnum.Init.getCode()) {
            BlueInit blueInit = (BlueInit) event.data;
            if (blueInit.result == 1) {
                startRealTimeOnce();
            }
        } else if (eventCode == ProtocolEnum.RealTimeItem.getCode()) {
            ((DataRealTime)fragments.get(0)).setConnectDesc("连接成功");
            BluePM25 pm25 = (BluePM25) event.data;
            // A non-null item with result 0 is dropped; anything else, null included, goes to the
            // real-time fragment.
            if (pm25 != null && pm25.result == 0) {
            }else {
                ((DataRealTime) fragments.get(0)).showRealtimeData(pm25);
            }
        }else if(eventCode == ProtocolEnum.HistoryCount.getCode()){
            BlueHistoryCount countEvent = (BlueHistoryCount) event.data;
            // The first nonzero count of a sync becomes the baseline for the progress calculation.
            if(firstHistoryCount == 0){
                firstHistoryCount = countEvent.count;
            }
            historyCount = countEvent.count;
            // Example: a sync that started with 23 records and now sees 13 has readCount 10.
            readCount = Math.abs(firstHistoryCount - historyCount);
            uiHandler.post(historyCountTask);
        }else if(eventCode ==ProtocolEnum.HistoryReadItems.getCode()){
            // The batch just read is kept so the delete reply can upload it; the delete asks for
            // exactly as many records as were read.
            historyItems = (ArrayList<BluePM25> )event.data;
            deleteHistoryItems(historyItems.size());
        }else if(eventCode == ProtocolEnum.HistoryDeleteItems.getCode()){
            BlueHistoryDelete blueHistoryDelete = (BlueHistoryDelete) event.data;
            if(blueHistoryDelete != null && blueHistoryDelete.result == 1){
                // Continuing the example, 10 * 100 / 23 gives 43 by integer division; values above
                // 100 are shown as 100.
                int percent = (Math.round(readCount * 100))/firstHistoryCount;
                String statusStr = "正在读取龙珠数据"+String.valueOf(percent >= 100 ? 100 : percent)+"%";
                ((DataHistory)fragments.get(1)).showSyncTip(true, statusStr);
                // A batch smaller than batchSize, or one that took every stored record, is the last
                // one. It is uploaded with finish "1", and its upload's reply ends the sync.
                if(historyItems != null && (historyItems.size() < batchSize || historyItems.size() == historyCount)){//读取结束
                    // Example: with 5 stored records the batch of 5 equals historyCount, so it is
                    // the last one even though it is not short.
                    uploadHistory(historyItems, "1");
                    ((DataHistory)fragments.get(1)).showSyncTip(true, "正在读取龙珠数据 100%");
                }else{
                    uploadHistory(historyItems, "0");
                }
            }else {
                uiHandler.post(syncFailTask);
                uiHandler.postDelayed(reloadHistoryTask,800);
            }
        }else if(eventCode == 20301){
            this.finish();
        }else if(eventCode == 20310){
            this.finish();
        }
    }

    private Runnable syncSuccessTask  = new Runnable() {
        @Override
        public void run() {
            showToast("同步龙珠数据成功");
        }
    };

    private Runnable syncFailTask  = new Runnable() {
        @Override
        public void run() {
            showToast("同步龙珠数据失败");
        }
    };

    private Runnable historyCountTask = new Runnable() {
        @Override
        public void run() {
            // Example with batchSize 5: a count of 0 clears the baseline and ends history polling,
            // 3 reads 3 records, 12 reads 5.
            if(historyCount <= 0){
                firstHistoryCount = 0;
                stopHistoryPolling();
            }else if(historyCount <= batchSize){
                readHistoryItems(historyCount);
            }else{
                readHistoryItems(batchSize);
            }
        }
    };

    //################################ 历史记录读取任务 ###########################################//
    /**
     * 读取历史数据条数
     */
    private Runnable historyPollTask = new Runnable() {
        @Override
        public void run() {
            queryHistoryCount();
        }
    };

    /**
     * Each batch is posted with the sync's start time and finish flag. The reply to a finish "1"
     * upload shows success and hides the tip 800 ms later, while a successful "0" upload does
     * nothing more and the next history tick continues the sync. A null or empty list sends
     * nothing.
     */
    private void uploadHistory(ArrayList<BluePM25> pm25List,String finish){
        if(pm25List == null || pm25List.size() == 0){
            return;
        }
        HashMap<String,String> bodyMap = new HashMap<String, String>();
        bodyMap.put("user_device_id",device.devId);
        bodyMap.put("user_device_sn",device.sn);
        bodyMap.put("start_time",startTime);
        bodyMap.put("data_finish",finish);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(pm25List);
        bodyMap.put("device_history_data",jsonStr);
        GLRequestApi.getInstance().addHistoryData(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                // A nonzero reply code counts as failure, the same as a network error.
                if(responseData.code != 0) {
                    uploadFailed();
                } else if(finish.equals("1")) {
                    uiHandler.post(syncSuccessTask);
                    uiHandler.postDelayed(reloadHistoryTask,800);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                uploadFailed();
            }
        }, bodyMap);
    };

    /**
     * The device has deleted the batch already, so the sync stops here rather than delete more,
     * and shows the failure.
     */
    private void uploadFailed() {
        // Clearing the flag ends the loop at the next tick, since a tick with neither flag set is
        // not rescheduled.
        historyPolling.set(false);
        uiHandler.post(syncFailTask);
        uiHandler.postDelayed(reloadHistoryTask,800);
    }

    void onRightOneClick() {

    }

    void goBack() {
        finish();
    }

    void openSettings() {
        Intent intent = new Intent(this, DataSettingsActivity.class);
        intent.putExtra(DataSettingsActivity.EXTRA_DEVICE_ID, device.devId);
        startActivity(intent);
    }

    void showRealtimeTab() {
        switchTab(0);
    }

    void showHistoryTab() {
        switchTab(1);
    }

    private void switchTab(int tab) {
        // Taps less than 100 ms apart are ignored, and each ignored tap still moves lastTapTime,
        // so a steady burst keeps being ignored.
        if (System.currentTimeMillis() - lastTapTime < 100) {
            lastTapTime = System.currentTimeMillis();
            return;
        }
        lastTapTime = System.currentTimeMillis();
        //已在当前页
        if(tab == currentTab.get()){
            return;
        }
        // Both modes are stopped before the new one starts because they share message 0; stopping
        // clears the pending tick, so the old loop cannot keep running beside the new one.
        if (tab == 0) {
            stopHistoryPolling();
            stopRealTimePolling();
            startRealTimePolling();
        } else {
            // startTime is fixed when the history tab opens and sent with every batch of that
            // sync.
            startTime = DateUtil.getCurrentDatatime();
            stopRealTimePolling();
            stopHistoryPolling();
            startHistoryPolling();
        }
        // The old tab index is read before currentTab changes, so the previous fragment is the one
        // hidden.
        showHideFragment(fragments.get(tab), fragments.get(currentTab.get()));
        currentTab.set(tab);
    }

    public DeviceModel getDevice() {
        return device;
    }

    public void showWarningDialog(String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        Dialog_Device_Warning warning = Dialog_Device_Warning.newInstance(bundle);
        // No dialog is shown once the activity is finishing.
        if (!isFinishing()) {
            DialogFactory.showDialogFragment(getSupportFragmentManager(), warning, Dialog_Device_Warning.TAG);
        }
    }

    private void showIntentWarnings() {
        // Non-empty warnings are joined in the order temperature, humidity, PM2.5, noise, with a
        // newline only between present ones; a temperature and a noise warning alone give the two
        // texts joined by one newline.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(getIntent().getStringExtra(warningTempKey))) {
            stringBuilder.append(getIntent().getStringExtra(warningTempKey));
        }
        if (stringBuilder.length() != 0 && !TextUtils.isEmpty(getIntent().getStringExtra(warningHumiKey))) {
            stringBuilder.append("\n");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(warningHumiKey))) {
            stringBuilder.append(getIntent().getStringExtra(warningHumiKey));
        }
        if (stringBuilder.length() != 0 && !TextUtils.isEmpty(getIntent().getStringExtra(warningPm25Key))) {
            stringBuilder.append("\n");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(warningPm25Key))) {
            stringBuilder.append(getIntent().getStringExtra(warningPm25Key));
        }
        if (stringBuilder.length() != 0 && !TextUtils.isEmpty(getIntent().getStringExtra(warningNoiseKey))) {
            stringBuilder.append("\n");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra(warningNoiseKey))) {
            stringBuilder.append(getIntent().getStringExtra(warningNoiseKey));
        }
        if (stringBuilder.length() > 0) {
            showWarningDialog(stringBuilder.toString());
        }
    }

    // ########################### 服务方法  ###########################

    /**
     * 同步RTC时钟
     */
    private synchronized void syncRtc() {
        // rtcSent makes the clock sync go out at most once for this activity, even if several info
        // replies arrive.
        if (!rtcSent.get()) {
            syncDeviceTime();
            rtcSent.set(true);
        }
    }

    /**
     * 初始化完成后开始实时轮询(仅一次)
     */
    private synchronized void startRealTimeOnce() {
        // initSent guards the start, so the Init and SetRTC paths cannot start real-time polling
        // twice.
        if(!initSent.get()){
            startRealTimePolling();
            initSent.set(true);
        }
    }

    //发送实时查询命令
    private void startRealTimePolling(){
        realTimePolling.set(true);
        // The first tick comes after 500 ms; later ticks reschedule themselves in the handler.
        handler.sendEmptyMessageDelayed(0,500);
    }

    //取消发送实时查询命令
    private void stopRealTimePolling(){
        realTimePolling.set(false);
        handler.removeMessages(0);
    }

    //发起历史数据读取
    private void startHistoryPolling(){
        historyPolling.set(true);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    //取消发起历史数据读取
    private void stopHistoryPolling(){
        historyPolling.set(false);
        handler.removeMessages(0);
    }

    /**
     * 显示头部设备信息
     */
    private void showDeviceHeader(){
        // device is loaded here and used by later events, uploads and settings; when no record
        // exists the title keeps its default text and both right buttons are hidden.
        device = DbMgnt.getInstance().device_get(deviceId);
        String title = "空气龙珠";
        if (device != null) {
            title = device.name;
            rightCon1.setVisibility(View.VISIBLE);
            rightCon2.setVisibility(View.VISIBLE);
            if (device.type.equals(DevTypeEnum.LocalType.getCodeStr())) {
                BluetoothAdapter adapter = getBluetoothAdapter();
                // With Bluetooth off the user is asked to enable it under request code 100, and
                // onActivityResult connects once that succeeds.
                if (adapter.isEnabled()) {
                    connectDevice(device.mac);
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult( enableBtIntent, 100);
                }
            }
        }else{
            rightCon1.setVisibility(View.INVISIBLE);
            rightCon2.setVisibility(View.INVISIBLE);
        }
        middleTitle.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted enable request with code 100 starts the connection; any other result
        // leaves the device unconnected.
        if(requestCode == 100 && resultCode == RESULT_OK){
            connectDevice(device.mac);
        }
    }

}
