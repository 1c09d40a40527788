/*
 * Looks up the devices bound to another user by phone number and lets the user pick one to name.
 * onSearchClick trims the input, and if checkPhoneNumber accepts it, requestDevices calls the
 * device-list API with the number as user_id. A successful reply is parsed into deviceList and
 * handed to showDeviceChooser, which either opens a chooser dialog or shows a message. The dialog
 * calls back onDeviceChosen, which starts DeviceSetNameActivity with the remote type and the
 * chosen device.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIDeviceList;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.BeadDevice;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.ui.base.BaseFragment;
import com.quanera.app.ui.dialogFragments.ChooseRemoteDevDialog;
import com.quanera.app.util.DialogFactory;

import java.util.HashMap;

public class FragmentRemote extends BaseFragment implements ChooseRemoteDevDialog.ChooseDeviceListener {
    public static final String TAG = FragmentRemote.class.getSimpleName();

    EditText phoneEditText;

    public static FragmentRemote newInstance() {
        return new FragmentRemote();
    }

    /**
     * Holds the last parsed list. It is replaced on each code-0 response and read only by
     * showDeviceChooser.
     */
    private APIDeviceList deviceList;

    private void requestDevices(String phone) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", phone);
        // Both callbacks hide the loading indicator. A non-zero response code does nothing else,
        // so the user sees no dialog and no message.
        GLRequestApi.getInstance().getUserDeviceList(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        hideLoading();
                        // The user may have left the page while the request was out.
                        if (getActivity() == null) return;
                        if (response.code == 0) {
                            response.parseData(APIDeviceList.class);
                            deviceList = (APIDeviceList) response.parsedData;
                            showDeviceChooser();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                        handleVolleyError(error);
                    }
                },
                params);
    }

    /**
     * Opens the dialog only for a non-null list with at least one entry; a null list or an empty
     * one shows the no-devices message instead. The fragment registers itself as listener, so a
     * pick comes back to onDeviceChosen.
     */
    private void showDeviceChooser() {
        if (deviceList != null && deviceList.user_devicelist != null && deviceList.user_devicelist.size() > 0) {
            ChooseRemoteDevDialog dialog = ChooseRemoteDevDialog.newInstance();
            dialog.setDeviceList(deviceList);
            dialog.setListener(this);
            DialogFactory.showDialogFragment(getActivity().getSupportFragmentManager(), dialog, ChooseRemoteDevDialog.TAG);
        } else {
            showMessage("对方没有绑定的设备");
        }
    }

    /**
     * Accepts any non-empty string of exactly 11 characters. A 10-character entry fails with the
     * length message, and an empty one fails with the prompt to enter a number.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            showMessage("请输入手机号!");
            return false;
        }
        if (phoneNumber.length() != 11) {
            showMessage("手机号长度非法!");
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_search, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDeviceChosen(BeadDevice device) {
        Intent intent = new Intent(getActivity(), DeviceSetNameActivity.class);
        intent.putExtra("DEVICE_TYPE", DevTypeEnum.RemoteType.getCodeStr());
        // The whole BeadDevice goes into the intent, so it must be Serializable or Parcelable for
        // putExtra to take it.
        intent.putExtra("remote_device", device);
        startActivity(intent);
    }

    void onSearchClick() {
        // Trimming comes before validation, so surrounding spaces neither count toward the 11
        // characters nor reach the request.
        String phone = phoneEditText.getText().toString().trim();
        if (checkPhoneNumber(phone)) {
            requestDevices(phone);
        }
    }
}
