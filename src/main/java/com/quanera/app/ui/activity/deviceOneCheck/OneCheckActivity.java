/*
 * Runs a one-key check screen for the newest local device and switches between a house panel and a
 * car panel. onCreate binds the views, loads the device with its saved brand, model and area,
 * connects to it by MAC and fetches the purifier brand list. Device replies arrive as GLEvents in
 * onEventMainThread, which chains the steps: connect, read info, optional clock sync, init, query
 * check status, then a loop of counting, reading, uploading and deleting stored records. Picker
 * dialogs report choices back through the listener callbacks, which update labels and persist
 * settings. switchState records which panel is shown and is read by the settings and brand
 * pickers.
 */
package com.quanera.app.ui.activity.deviceOneCheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGetBrandList;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.datablue.BlueOneCheckBegin;
import com.quanera.app.business.datablue.BlueOneCheckCount;
import com.quanera.app.business.datablue.BlueOneCheckQuery;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datamaster.BrandModel;
import com.quanera.app.business.datamaster.IdName;
import com.quanera.app.business.datamaster.Purifier;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.database.OneCheckBrand;
import com.quanera.app.database.OneCheckTaskModel;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
import com.quanera.app.ui.base.DevBaseActivity;
import com.quanera.app.ui.fragments.PickerCarCheckTimeDialog;
import com.quanera.app.ui.fragments.PickerChooseCarTypeDialog;
import com.quanera.app.ui.fragments.PickerHouseAreaDialog;
import com.quanera.app.ui.fragments.PickerTwoJoinDialog;
import com.quanera.app.util.DLog;
import com.quanera.app.util.DialogFactory;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class OneCheckActivity extends DevBaseActivity implements PickerCarCheckTimeDialog.PickerDialogListener,
        PickerChooseCarTypeDialog.PickerDialogListener,
        PickerHouseAreaDialog.PickerDialogListener,
        PickerTwoJoinDialog.PickerDialogListener {

    public static final String TAG = OneCheckActivity.class.getSimpleName();
    /**
     * House area in square metres, picked from 1 to 50. It stays 0 until a value is picked or
     * loaded from the stored brand record.
     */
    private int area = 0; //面积
    public int getArea() {
        return area;
    }
    /**
     * Car check duration in minutes, defaulting to 5 and set from the 5/10/15 picker. The PM2.5
     * batch size reads the check time stored in BuProcessor, not this field.
     */
    private int checkTime = 5; //汽车检测时间
    private DeviceModel device;
    /**
     * Countdown record of the device's one-key check. It is loaded in refreshLocalDevice and
     * reloaded after a successful begin reply.
     */
    private OneCheckTaskModel task;
    /**
     * Number of records the device reports as stored. It is set on each count reply and consumed
     * by countRunnable.
     */
    private int checkCount;

    /**
     * Brand and model names currently chosen, kept in step with the stored brand record.
     * buildPurifier matches them against brandList.
     */
    private String brandName;
    private String modelName;

    /**
     * These view fields are assigned by the injector and cleared by its reset, which is why they
     * are package-private rather than private.
     */
    TextView titleText;
    RelativeLayout reportListCon;
    RelativeLayout switchCon;
    ImageView switchIcon;
    RelativeLayout settingCon;
    TextView brandValue;
    TextView areaValue;
    TextView carTypeValue;
    TextView checkTimeValue;
    LinearLayout houseSettingLayout;
    LinearLayout carSettingLayout;
    TextView emptyLocalDevTip;
    RelativeLayout carRootView;
    RelativeLayout houseRootView;

    void closePage() {
        finish();
    }

    /**
     * Needs a logged-in user token; without one it shows a login toast and returns. Otherwise the
     * token is appended as a query parameter to the report list address, and the page opens in
     * WebViewActivity with a title extra.
     */
    void openReport() {
        if (TextUtils.isEmpty(BuProcessor.getInstance().getUserToken())) {
            showToast("请先登录!");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.airdevice.example:3000/filter_element_detection_list")
                .append("?token=")
                .append(BuProcessor.getInstance().getUserToken());
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.TITLE_KEY, "报告");
        intent.putExtra(WebViewActivity.URL_KEY, sb.toString());
        startActivity(intent);

    }

    /**
     * Decides by the car panel's current visibility rather than by switchState, then brings both
     * into agreement. The car icon is set while the house panel shows, and the house icon while
     * the car panel shows.
     */
    void toggleSwitch() {
        if (carRootView.getVisibility() == View.VISIBLE) {
            switchState.set(0);
            carRootView.setVisibility(View.GONE);
            switchIcon.setImageResource(R.drawable.car_icon);
            houseRootView.setVisibility(View.VISIBLE);

        } else {
            switchState.set(1);
            carRootView.setVisibility(View.VISIBLE);
            switchIcon.setImageResource(R.drawable.house_icon);
            houseRootView.setVisibility(View.GONE);
        }
    }

    void pickBrand() {
        showBrandPicker();
    }

    void pickArea() {
        showAreaPicker();
    }

    void pickCarType() {
        showCarTypePicker();
    }

    void pickCheckTime() {
        showCheckTimePicker();
    }

    /**
     * Shows only the settings panel for the mode that switchState records and hides the other, so
     * the two panels are never visible together from here.
     */
    void toggleSettings() {
        if (switchState.get() == 0) { //一键检测设置弹窗
            houseSettingLayout.setVisibility(View.VISIBLE);
            carSettingLayout.setVisibility(View.GONE);
        } else {// 汽车检测设置弹窗
            houseSettingLayout.setVisibility(View.GONE);
            carSettingLayout.setVisibility(View.VISIBLE);
        }
    }

    void hideHouseSettings() {
        houseSettingLayout.setVisibility(View.GONE);
    }

    void hideCarSettings() {
        carSettingLayout.setVisibility(View.GONE);
    }

    /**
     * Resolves the saved brand and model names to server ids from brandList. With no stored brand
     * record, or no matching brand name, the Purifier is returned as freshly constructed. If the
     * brand matches but no model does, brand id and name are set and the model is left unset.
     * device.devId is read, so device must be non-null.
     */
    public Purifier buildPurifier() {

        Purifier purifier = new Purifier();
        OneCheckBrand oneCheckBrand = DbMgnt.getInstance().device_onecheck_brand_get(device.devId);
        if (oneCheckBrand == null) {
            return purifier;
        }

        // Scanning continues after a brand match that found no model, so a later entry with the
        // same name can still overwrite the brand and supply a model. The first full match returns
        // at once.
        for (BrandModel brandModel : brandList) {

            if (!TextUtils.isEmpty(brandModel.name)) {
                if (!TextUtils.isEmpty(brandName)) {
                    if (brandModel.name.equals(brandName)){
                        purifier.brand = brandModel.id;
                        purifier.name = brandModel.name;

                        boolean found2ndLevelBrand = false;
                        for (IdName model : brandModel.model) {
                            // A null modelName matches no entry here, because equals(null) returns
                            // false.
                            if (model.name.equals(modelName)) {
                                purifier.model = model.id;
                                found2ndLevelBrand = true;
                                break;
                            }
                        }
                        if (found2ndLevelBrand) {
                            return purifier;
                        }
                    }
                }
            }

        }

        return purifier;
    }

    @Override
    public void onValueSelected(String newValue, String oldValue) {
        // Saving the area writes the whole brand record, so the current brandName and modelName
        // are stored alongside it. Without a device nothing is saved, but the label still updates.
        area = Integer.parseInt(newValue);
        areaValue.setText(area + "平米");

        if (device != null) {
            DbMgnt.getInstance().device_onecheck_brand_set(
                    device.devId,
                    brandName,
                    modelName,
                    area);
        }
    }

    @Override
    public void onBrandSelected(String brandName, String modelName, String oldValue) {

        // Acts only when oldValue is "0"; any other pick is ignored. The parameters shadow the
        // fields, hence this. on the assignments. The fields and the label change only when a
        // device exists, after the record has been saved.
        if (oldValue.equals("0")) {
            if (device != null) {
                DbMgnt.getInstance().device_onecheck_brand_set(
                        device.devId,
                        brandName,
                        modelName,
                        area);
                this.brandName = brandName;
                this.modelName = modelName;
                brandValue.setText(this.brandName + " " + this.modelName);
            }
        }
    }

    @Override
    public void onDeviceReady() {

    }

    @Override
    public void onCheckTimeSelected(String value, String oldValue) {
        // The value is shown and also stored in BuProcessor, where the car sampling reads it. For
        // example, 10 minutes gives 10*60/30 = 20 samples per averaged value.
        checkTime = Integer.parseInt(value);
        checkTimeValue.setText(checkTime + "分钟");
        BuProcessor.getInstance().setCheckTime(checkTime);
    }

    @Override
    public void onCarTypeSelected(String value, String oldValue) {
        // The chosen type text is stored unchanged in BuProcessor, from which refreshLocalDevice
        // later restores the label.
        carTypeValue.setText(value);
        BuProcessor.getInstance().setCarType(value);
    }

    /**
     * Counts real-time readings since the last reset. Once it reaches maxPolls, the next reading
     * triggers realTimeResetTask.
     */
    private int pollCounter = 0;
    private final int maxPolls = 20;
    /**
     * Gates the delayed car and house runnables. stopRefresh clears it and nothing in this class
     * sets it back to true, so after that every pending or future run of those runnables does
     * nothing.
     */
    private boolean refreshEnabled = true;
    /**
     * Runs on the handler after each count reply. With zero records it posts event 20402 with the
     * latest local device's id, and it posts nothing when no local device exists.
     */
    private Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            if (checkCount == 0) {
                DeviceModel localDev = DbMgnt.getInstance().device_get_latest_local_dev();
                if (localDev != null) {
                        EventBus.getDefault().post(
                                GLEventFactory.create(20402, localDev.devId));
                }
            } else if (checkCount >= 5) {
                // read at most five records per round
                readOneCheckItems(5);
            } else {
                // Fewer than five records remain, so all of them are read. With 12 stored, the
                // rounds read 5, 5 and then 2, because each delete reply queries the count again.
                readOneCheckItems(checkCount);
            }
        }
    };


    /**
     * Each run requests one reading, and the reading's reply schedules this runnable again. The
     * readings therefore keep looping until refresh is stopped.
     */
    private Runnable carReadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (refreshEnabled) {
                requestRealTime();
            }
        }
    };

    /**
     * Queued 200 ms ahead by scheduleHouseQuery to query the check status again, unless refresh
     * was stopped in the meantime.
     */
    private Runnable houseQueryRunnable = new Runnable() {
        @Override
        public void run() {
            if (refreshEnabled) {
                queryOneCheck();
            }
        }
    };

    /**
     * A batch holds checkTime*60 divided by this value samples, for example 10 samples for five
     * minutes.
     */
    private  final int sampleCount = 30;
    /**
     * Lowest and highest reading of the current batch. They are reset to 0 together with
     * pm25Samples after each average.
     */
    private int minPm25 = 0;
    private int maxPm25 = 0;
    private ArrayList<Integer> pm25Samples = new ArrayList<>();
    /**
     * 0 means house mode and 1 means car mode. toggleSwitch, showHouseMode and showCarMode set it.
     */
    private AtomicInteger switchState = new AtomicInteger(0);

    /**
     * brandList holds the server entries with their ids. brandNames and modelsByBrand are the
     * name-only views that the two-level picker needs, and they are rebuilt together on each
     * successful load.
     */
    private ArrayList<BrandModel> brandList = new ArrayList<>();
    private ArrayList<String> brandNames = new ArrayList<>();
    private HashMap<String, ArrayList<String>> modelsByBrand = new HashMap<>();

    // average without the lowest and the highest sample
    private int averagePm25() {

        // Example: 10 samples summing 400, with min 20 and max 80, give (400 - 20 - 80) / 8 = 37,
        // since integer division drops the fraction. At least three samples are needed, which the
        // batch sizes 10, 20 and 30 satisfy.
        int total = 0;
        for (Integer pm25 : pm25Samples) {
            total += pm25;
        }
        return (total - minPm25 - maxPm25) / (pm25Samples.size() - 2);
    }

    /**
     * Builds picker items as decimal strings from start up to and including end. (5, 15, 5) gives
     * 5, 10, 15, and (1, 50, 1) gives 1 through 50.
     */
    private ArrayList<String> rangeList(int start, int end, int gap) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = start; i <= end; i+=gap) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /**
     * Reloads the newest local device from the database; when there is none, nothing else happens
     * and the empty-device tip is not hidden. With a device, it points both helpers at it,
     * restores the countdown task, brand, model and area, connects by MAC and fills the car labels
     * from BuProcessor.
     */
    private void refreshLocalDevice() {
        device = DbMgnt.getInstance().device_get_latest_local_dev();

        if (device != null) {
            emptyLocalDevTip.setVisibility(View.GONE);

            HouseUtil.getInstance().setDevice(device);
            CarUtil.getInstance().showConnecting(device);

            task = DbMgnt.getInstance().onecheck_countdown_get(device.devId);

            OneCheckBrand oneCheckBrand = DbMgnt.getInstance().device_onecheck_brand_get(device.devId);
            if (oneCheckBrand != null) {
                brandName = oneCheckBrand.brand;
                modelName = oneCheckBrand.model;
                area = oneCheckBrand.area;
                brandValue.setText(brandName + " " + modelName);
                areaValue.setText(area + "平米");
            }
            connectDevice(device.mac);

            carTypeValue.setText(BuProcessor.getInstance().getCarType());
            checkTimeValue.setText(BuProcessor.getInstance().getCheckTime() + "分钟");
        }

    }

    /**
     * Every picker uses the application context and calls back into this activity through the
     * picker listener interfaces.
     */
    private void showAreaPicker() {
        PickerHouseAreaDialog pickerDialog = PickerHouseAreaDialog.newInstance();
        pickerDialog.setContext(getApplicationContext());
        pickerDialog.setExtraValue("0");
        pickerDialog.setListener(this);
        pickerDialog.setItems("0", rangeList(1, 50, 1));
        DialogFactory.showDialogFragment(getSupportFragmentManager(), pickerDialog, PickerHouseAreaDialog.TAG);
    }

    private void showCheckTimePicker() {
        PickerCarCheckTimeDialog pickerDialog = PickerCarCheckTimeDialog.newInstance();
        pickerDialog.setContext(getApplicationContext());
        pickerDialog.setExtraValue("0");
        pickerDialog.setListener(this);
        pickerDialog.setItems("0", rangeList(5, 15, 5));
        DialogFactory.showDialogFragment(getSupportFragmentManager(), pickerDialog, PickerCarCheckTimeDialog.TAG);
    }

    private void showCarTypePicker() {
        PickerChooseCarTypeDialog pickerDialog = PickerChooseCarTypeDialog.newInstance();
        pickerDialog.setContext(getApplicationContext());
        pickerDialog.setExtraValue("0");
        pickerDialog.setListener(this);

        ArrayList<String> carTypes = new ArrayList<>();
        carTypes.add("SUV");
        carTypes.add("轿车");
        pickerDialog.setItems("0", carTypes);
        DialogFactory.showDialogFragment(getSupportFragmentManager(), pickerDialog, PickerChooseCarTypeDialog.TAG);
    }

    private void showBrandPicker() {
        // Both collections are filled only by loadBrandList. Until a load succeeds they are empty,
        // and the picker is refused with a toast.
        if (brandNames.size() == 0 || modelsByBrand.size() == 0) {
            showToast("品牌列表获取失败");
            return;
        }
        PickerTwoJoinDialog pickerDialog = PickerTwoJoinDialog.newInstance();
        pickerDialog.setContext(getApplicationContext());
        // The extra value carries the current mode as text: "0" for house and "1" for car.
        pickerDialog.setExtraValue("" + switchState.get());
        pickerDialog.setListener(this);
        String key = "";
        String value = "";

        // The initial selection comes from the stored brand record, not the in-memory names.
        // Without a device or a record, both start empty.
        if (device != null) {
            OneCheckBrand oneCheckBrand = DbMgnt.getInstance().device_onecheck_brand_get(device.devId);

            if (oneCheckBrand != null) {
                key = oneCheckBrand.brand;
                value = oneCheckBrand.model;
            }
        }
        // setItems is called twice: first with the brand list, then with the model map keyed by
        // brand name.
        pickerDialog.setItems(key, brandNames);
        pickerDialog.setItems(value, modelsByBrand);
        DialogFactory.showDialogFragment(getSupportFragmentManager(), pickerDialog, PickerTwoJoinDialog.TAG);
    }

    private void loadBrandList() {

        HashMap<String, String> params = new HashMap<>();
        GLRequestApi.getInstance().getPurifierBrandList(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                // parseData fills response.parsedData. A missing result or list leaves the
                // existing collections untouched.
                response.parseData(APIGetBrandList.class);
                APIGetBrandList result = (APIGetBrandList)response.parsedData;
                if (result != null && result.purifier_brand_list != null) {

                    brandNames.clear();
                    modelsByBrand.clear();
                    // brandList is replaced by the response list, while the two name collections
                    // are cleared and refilled. A repeated brand name overwrites that brand's
                    // model list in the map.
                    brandList = result.purifier_brand_list;
                    for (BrandModel brand : brandList) {
                        brandNames.add(brand.name);
                        ArrayList<String> models = new ArrayList<>();
                        for (IdName model : brand.model) {
                            models.add(model.name);
                        }
                        modelsByBrand.put(brand.name, models);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The flag is set and the views are bound before super.onCreate runs, so the base class
        // already sees both.
        isOneCheckPage = true;
        setContentView(R.layout.one_check_activity);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // Registration comes before refreshLocalDevice, so replies to the connection it starts are
        // delivered to onEventMainThread.
        EventBus.getDefault().register(this);


        HouseUtil.getInstance().init(this);
        CarUtil.getInstance().init(this);
        // The house panel is the starting mode, matching switchState's initial 0.
        carRootView.setVisibility(View.GONE);

        refreshLocalDevice();
        loadBrandList();
        isBusy.set(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the house helper and unregisters, so no further events reach the finished
        // activity.
        HouseUtil.getInstance().stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent event) {

        DLog.e(TAG, new Gson().toJson(event));

        if (event.command == 20005) { // connection failed
            // reconnectCount grows with each failure. While the new value is at most 3 the same
            // MAC is tried again; after that only a toast is shown.
            int connectCount = reconnectCount.addAndGet(1);
            if (connectCount <= 3) {
                connectDevice(device.mac);
            } else {
                showToast("连接失败");
            }
        } else if (event.command == 20006) { // connected
            requestDeviceInfo();
        } else if (event.command == ProtocolEnum.Info.getCode()) {
            BlueInfo blueInfo = (BlueInfo) event.data;
            // Only a successful info reply continues. When the clock needs syncing, SetRTC is sent
            // first and its reply leads to init; otherwise init is sent directly. Init's reply
            // then queries the check status.
            if (blueInfo.result == 1) {
                if (needsTimeSync(blueInfo)) {
                    syncDeviceTime();
                } else {
                    sendInit();
                }
            }
        } else if (event.command == ProtocolEnum.SetRTC.getCode()) {
            sendInit();
        } else if (event.command == ProtocolEnum.Init.getCode()) {
            queryOneCheck();
        } else if (event.command == ProtocolEnum.OneCheckQuery.getCode()) {

            BlueOneCheckQuery query = (BlueOneCheckQuery) event.data;

            // Status values other than 0, 1 and 2 leave the screen unchanged.
            switch (query.status) {
                case 0: // 检测开启
                    HouseUtil.getInstance().showStart();
                    CarUtil.getInstance().showBeginCheck();
                    break;

                case 1: // 检测中
                    showHouseMode();
                    HouseUtil.getInstance().showChecking();
                    break;

                case 2: // 等待上传
                    stopRefresh(); // the countdown's end queries no more: one count/read/delete round at a time
                    showHouseMode();
                    HouseUtil.getInstance().showUploading();
                    queryOneCheckCount();
                    break;

                default:
                    break;
            }

        } else if (event.command == ProtocolEnum.OneCheckCount.getCode()) {
            BlueOneCheckCount count = (BlueOneCheckCount) event.data;
            checkCount = count.count;
            // The read is posted rather than run inline, so it happens after this handler returns.
            handler.post(countRunnable);
        } else if (event.command == ProtocolEnum.OneCheckReadItems.getCode()) {
            ArrayList itemModels = (ArrayList) event.data;
            // Only the number of records read is passed on to the upload.
            uploadOneCheckItems(itemModels.size());
        } else if (event.command == ProtocolEnum.OneCheckDeleteItems.getCode()) {
            // After records are deleted the count is queried again, continuing the
            // count/read/upload/delete loop until countRunnable sees zero.
            queryOneCheckCount();
        } else if (event.command == ProtocolEnum.RealTimeItem.getCode()) {


            BluePM25 bluePM25 = (BluePM25) event.data;
            int pm25 = Integer.parseInt(bluePM25.pm25);
            pm25Samples.add(pm25);
            // The first sample of a batch sets both extremes; later samples widen either min or
            // max.
            if (pm25Samples.size() == 1) {
                minPm25 = pm25;
                maxPm25 = pm25;
            } else if (pm25 < minPm25) {
                minPm25 = pm25;
            } else if (pm25 > maxPm25) {
                maxPm25 = pm25;
            }
            CarUtil.getInstance().refreshPm25Text(bluePM25);
            // A batch ends when its size reaches the stored check time times 60, divided by 30.
            // For example, 5 minutes gives 10 samples. Their trimmed average replaces the
            // reading's pm25 text before updatePm25, and the batch state is then cleared.
            if (pm25Samples.size() == (BuProcessor.getInstance().getCheckTime() * 60) / sampleCount) {
                bluePM25.pm25 = String.valueOf(averagePm25());
                CarUtil.getInstance().updatePm25(bluePM25);

                minPm25 = 0;
                maxPm25 = 0;
                pm25Samples.clear();
            }

            // Readings 1 to 20 after a reset each schedule the next request 950 ms later. The 21st
            // resets the counter, posts realTimeResetTask and schedules the next request 800 ms
            // later.
            if (pollCounter < maxPolls) {
                pollCounter++;
                handler.postDelayed(carReadingRunnable, 950);
            } else {
                pollCounter = 0;
                handler.post(realTimeResetTask);
                handler.postDelayed(carReadingRunnable, 800);
            }
        } else if (event.command == ProtocolEnum.OneCheckBegin.getCode()) {

            BlueOneCheckBegin blueOneCheckBegin = (BlueOneCheckBegin) event.data;
            if (blueOneCheckBegin != null && blueOneCheckBegin.result == 1) {
                // On a successful begin, the stored task is added again with the current Unix time
                // in seconds as its start, and the house countdown view is shown. With no stored
                // task, nothing changes on screen.
                task = DbMgnt.getInstance().onecheck_countdown_get(device.devId);

                if (task != null) {
                    DbMgnt.getInstance().onecheck_countdown_add(task.devId,
                            task.sn, task.one_key_detection_id, (int) (System.currentTimeMillis() / 1000));

                    showHouseMode();
                    HouseUtil.getInstance().showChecking();
                }
            } else {
                showToast("启动失败，请稍后再试");
            }
        } else if (event.command == 20303) { // check finished and data uploaded
            showToast("检测完成，数据已上传到服务器");
            finish();
        }
    }

    public void hideTitleViews() {
        // INVISIBLE keeps the title bar's spacing while hiding the report, switch and settings
        // controls, and invisible views take no taps.
        reportListCon.setVisibility(View.INVISIBLE);
        switchCon.setVisibility(View.INVISIBLE);
        settingCon.setVisibility(View.INVISIBLE);
    }

    /**
     * Forces house mode whatever panel is showing and starts the house countdown. Hiding the title
     * controls removes the mode switch for the rest of the check.
     */
    public void showHouseMode() {

        switchState.set(0);
        houseRootView.setVisibility(View.VISIBLE);
        carRootView.setVisibility(View.GONE);

        HouseUtil.getInstance().startCountdown();
        hideTitleViews();
    }

    /**
     * Car counterpart of showHouseMode: it sets state 1 and starts the car checking view instead
     * of a countdown.
     */
    public void showCarMode() {

        switchState.set(1);
        houseRootView.setVisibility(View.GONE);
        carRootView.setVisibility(View.VISIBLE);

        CarUtil.getInstance().showChecking();
        hideTitleViews();
    }

    public void stopRefresh() {
        refreshEnabled = false;
    }

    /**
     * Posts a status query 200 ms ahead. The query is skipped if stopRefresh has run by then.
     */
    public void scheduleHouseQuery() {
        handler.postDelayed(houseQueryRunnable, 200);
    }

    /**
     * Sends the begin command; its reply is handled under OneCheckBegin in onEventMainThread.
     */
    public void resumeMeasure() {
        sendOneCheckBegin();
    }

    /**
     * Requests one reading immediately, without the refreshEnabled check that the scheduled
     * runnable applies.
     */
    public void refreshCarData() {
        requestRealTime();
    }
}
