/*
 * Binds a newly found device to the user's account under a name the user types. onCreate branches
 * on the DEVICE_TYPE extra: the local type connects by device address and waits for EventBus
 * events, first a ready event that triggers an Info request, then the Info reply that supplies
 * blueInfo; the remote type prefills the name from the passed BeadDevice. onClickAddDevBtn picks
 * bindDeviceAuto or bindDevice, and on success saveDevice stores the device locally, posts event
 * 20200 and opens DeviceSetPropertyActivity.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIDeviceBind;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.datamaster.BeadDevice;
import com.quanera.app.business.datamaster.UserDeviceOption;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.ui.base.DevBaseActivity;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class DeviceSetNameActivity extends DevBaseActivity {
    public static final String TAG = DeviceSetNameActivity.class.getSimpleName();

    TextView mMidText;
    LinearLayout pbContainer;
    ProgressBar mProgressBar;
    TextView mConnectResult;
    EditText mEditName;

    /**
     * Set from the Info event; until then the local bind path refuses to proceed.
     */
    private BlueInfo blueInfo;
    /**
     * Read from the remote_device extra; used only on the remote path.
     */
    private BeadDevice remoteDevice;
    /**
     * Sent as the MAC inside the option JSON of both bind calls, and used on the local path to
     * connect.
     */
    private String deviceAddress;
    private String deviceType;

    void onClickLeft() {
        finish();
    }

    void onClickAddDevBtn() {
        if (TextUtils.isEmpty(mEditName.getText().toString())) {
            showToast("请设置设备名字");
        } else {
            // On the local path devId stays empty and the SN comes from blueInfo; on the remote
            // path devSN stays empty and isAutoBinded stays false, so a remote device always goes
            // through bindDevice.
            String devSN = "";
            String devId = "";
            boolean isAutoBinded = false;
            // Loaded before the type check but only scanned on the local path.
            ArrayList<DeviceModel> allDeviceModels = DbMgnt.getInstance().device_get_all();
            if (deviceType.equals(DevTypeEnum.LocalType.getCodeStr())) {
                // Only a null blueInfo blocks here, so pressing before the Info reply arrives just
                // shows a toast.
                if (blueInfo == null) {
                    showToast("正在连接设备…");
                    return;
                }
                devSN = blueInfo.sn;
                //check whether SN has been added
                for (DeviceModel model : allDeviceModels) {
                    // A local SN already stored in the database switches to the auto-bind request;
                    // the scan stops at the first match.
                    if (model.sn.equals(devSN)) {
                        isAutoBinded = true;
                        break;
                    }
                }
            } else {
                devId = remoteDevice.user_device_id;
            }

            if (isAutoBinded) {
                bindDeviceAuto(devSN, deviceType, mEditName.getText().toString());
            } else {
                bindDevice(devSN, deviceType, mEditName.getText().toString(), devId);
            }
        }
    }

    /**
     * Sends the same fields as bindDevice, except that it adds user_device_auto_bind=1 and
     * omits user_device_id. The MAC travels inside the option JSON.
     */
    private void bindDeviceAuto(String devSN, String devType, String devName) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_device_sn", devSN);
        params.put("user_device_type", devType);
        params.put("user_device_name", devName);
        params.put("user_device_auto_bind", "1");
        UserDeviceOption deviceOption = new UserDeviceOption();
        deviceOption.MAC = deviceAddress;
        String optionJson = new Gson().toJson(deviceOption);
        params.put("user_device_option", optionJson);

        // Both bind callbacks hide the loader and show the server message whatever the code; only
        // code 0 parses the payload and saves it.
        GLRequestApi.getInstance().findBindUserDevice(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                hideLoading();
                showToast(response.message);
                if (response.code == 0) {
                    response.parseData(APIDeviceBind.class);
                    APIDeviceBind apiBind = (APIDeviceBind) response.parsedData;
                    saveDevice(apiBind);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                handleVolleyError(error);
            }
        }, params);
    }

    /**
     * Builds the add request with user_device_id from the remote device, or empty on the local
     * path, plus the MAC wrapped in UserDeviceOption JSON.
     */
    private void bindDevice(String devSN, String devType, String devName, String devId) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_device_sn", devSN);
        params.put("user_device_type", devType);
        params.put("user_device_name", devName);
        params.put("user_device_id", devId);
        UserDeviceOption deviceOption = new UserDeviceOption();
        deviceOption.MAC = deviceAddress;
        String optionJson = new Gson().toJson(deviceOption);
        params.put("user_device_option", optionJson);

        GLRequestApi.getInstance().addUserDevice(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                hideLoading();
                showToast(response.message);
                if (response.code == 0) {
                    response.parseData(APIDeviceBind.class);
                    APIDeviceBind apiBind = (APIDeviceBind) response.parsedData;
                    saveDevice(apiBind);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                handleVolleyError(error);
            }
        }, params);
    }

    /**
     * Does nothing if the reply has no user_device; otherwise the stored device counts as
     * auto-bound when the returned option carries a non-empty MAC, whichever request was sent.
     */
    private void saveDevice(APIDeviceBind apiBind) {
        if (apiBind != null && apiBind.user_device != null) {
            boolean isAutoBind = false;
            if (!TextUtils.isEmpty(apiBind.user_device.user_device_option.MAC)) {
                isAutoBind = true;
            }
            DeviceModel downDev = DbMgnt.getInstance().device_add(
                    apiBind.user_device.user_device_id, apiBind.user_device.user_device_type,
                    apiBind.user_device.user_device_sn, apiBind.user_device.user_device_name,
                    apiBind.user_device.user_device_option.MAC, isAutoBind
            );
            if (deviceType.equals(DevTypeEnum.LocalType.getCodeStr())) {
                DbMgnt.getInstance().device_update(downDev); // the bead just bound becomes the one last used, alone
            }
            // Only a stored device moves on: the event goes out first, then the property page
            // opens with the server's device id and this screen finishes.
            if (downDev != null) {
                EventBus.getDefault().post(
                        GLEventFactory.create(20200, 0)
                );

                openPropertyPage(apiBind);
                finish();
            }
        }
    }

    private void openPropertyPage(APIDeviceBind apiBind) {
        Intent intent = new Intent(this, DeviceSetPropertyActivity.class);
        // DeviceSetPropertyActivity looks this id up in the local database, so saveDevice must
        // store the device before this call.
        intent.putExtra("DEVICE_ID", apiBind.user_device.user_device_id);
        startActivity(intent);
    }

    @Override
    public void initView() {
        mMidText.setText("绑定新龙珠");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        hasCustomTitleBar = true;
        setContentView(R.layout.activity_device_setname);
        // Views must be bound before the type branch below, which touches pbContainer and
        // mEditName.
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        // Registration precedes connectDevice, so events it leads to can reach onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);

        deviceAddress = getIntent().getExtras().getString("DEVICE_ADDRESS");
        deviceType = getIntent().getExtras().getString("DEVICE_TYPE");
        remoteDevice = (BeadDevice) getIntent().getSerializableExtra("remote_device");

        // An unknown type, an empty address on the local path or a missing device on the remote
        // path each end the screen with a toast.
        if (deviceType.equals(DevTypeEnum.LocalType.getCodeStr())) {
            if (TextUtils.isEmpty(deviceAddress)) {
                showToast("参数为空");
                finish();
            } else {
                connectDevice(deviceAddress);
            }
        } else if (deviceType.equals(DevTypeEnum.RemoteType.getCodeStr())) {
            // The remote path has no connection to wait for, so the progress area is hidden at
            // once.
            pbContainer.setVisibility(View.GONE);
            if (remoteDevice == null) {
                showToast("参数为空");
                finish();
            } else {
                mEditName.setText(remoteDevice.user_device_name);
            }
        } else {
            showToast("参数为空");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        int eventCode = event.command;
        // Event 20006: the device is ready, and its Info reply brings the SN.
        if (eventCode == 20006) {
            requestDeviceInfo();
        } else if (eventCode == ProtocolEnum.Info.getCode()) {
            this.blueInfo = (BlueInfo) event.data;
            // Any result other than 1 shows the failure text in the progress area, with the
            // spinner hidden.
            if (blueInfo.result != 1) {
                pbContainer.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mConnectResult.setText("连接失败");
            } else {
                Calendar calendar = Calendar.getInstance();
                // Calendar months are zero-based, so the device's month is shifted down by one.
                calendar.set(
                        blueInfo.year, blueInfo.month - 1, blueInfo.day,
                        blueInfo.hour, blueInfo.min, blueInfo.sec
                );
                // Positive when the device clock is behind: a device reading 10:00:00 while the
                // phone reads 10:02:30 gives 150 seconds and triggers a sync, while a device ahead
                // of the phone gives a negative value and no sync.
                long diffInSeconds = (System.currentTimeMillis() - calendar.getTimeInMillis()) / 1000L;
                // device clock lags two minutes or more
                if (diffInSeconds >= 120) {
                    syncDeviceTime();
                }
                pbContainer.setVisibility(View.GONE);
            }
        }
    }
}
