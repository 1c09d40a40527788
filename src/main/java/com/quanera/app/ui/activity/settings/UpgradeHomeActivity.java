/*
 * Runs the settings screen: it shows the app version and a booking switch whose on or off image
 * mirrors the receive flag held by BuProcessor, and it lets the user flip that flag or log out.
 * Logging out clears the bind state and sends a logout request. Whichever of the response or error
 * listeners runs then clears the stored user and opens LoginActivity. The activity stays
 * registered with EventBus from onCreate to onDestroy.
 */
package com.quanera.app.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.TargetFileInfo;
import com.quanera.app.business.manage.bindmanage.BindCidMgnt;
import com.quanera.app.business.manage.upgrademanage.UpgradeAppMgnt;
import com.quanera.app.ui.activity.startup.LoginActivity;
import com.quanera.app.ui.base.BaseActivity;
import com.quanera.app.util.AppDeviceUtil;
import com.quanera.app.util.CallPhoneUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class UpgradeHomeActivity extends BaseActivity implements UpgradeAppMgnt.DownLoadInterface {

    TextView titleText;
    TextView callPhoneText;
    TextView versionText;
    Button bookingSwitch;

    private void requestLogout() {

        // The loading indicator shown here is hidden first thing in each of the two listeners
        // below.
        showLoading();

        // The logout request carries an empty parameter map.
        HashMap<String, String> params = new HashMap();

        GLRequestApi.getInstance().logout(logoutResponseListener(), logoutErrorListener(), params);
    }

    private Response.Listener<ResponseData> logoutResponseListener() {
        return new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData responseData) {
                hideLoading();

                // Only a zero code shows the server message; any other code ends the session
                // without a toast.
                if (responseData.code == 0) {
                    showToast(responseData.message);
                }

                onRequestFinished();
            }
        };
    }

    private Response.ErrorListener logoutErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network failure ends the session just as a response does.
                hideLoading();

                onRequestFinished();
            }
        };
    }

    @Override
    public void onDownloadSuccess(TargetFileInfo targetFileInfo) {
    }

    @Override
    public void onDownloadError(TargetFileInfo targetFileInfo) {

    }

    @Override
    public void onDownloadProgress(TargetFileInfo targetFileInfo) {

    }

    private void onRequestFinished() {
        // Answered or not, the session ends here as on the account screen: cleared, then login.
        BuProcessor.getInstance().clearUserInfo();
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("need_clear_activities", true);
        startActivity(intent);
    }

    @Override
    public void initData() {
        // The flag is a string and only "1" counts as on, so "0" or any other stored value shows
        // the off image.
        if (BuProcessor.getInstance().getReceiveGeMsg().equals("1")) {
            bookingSwitch.setBackgroundResource(R.drawable.booking_on);
        } else {
            bookingSwitch.setBackgroundResource(R.drawable.booking_off);
        }

        titleText.setText("设置");
        versionText.setText(AppDeviceUtil.getVersionName(getApplicationContext()));
        CallPhoneUtil.removeBotLine(callPhoneText);
    }

    void finishActivity() {
        finish();
    }

    /**
     * The new value is written to BuProcessor before the image changes, so initData reads it on
     * the next visit. "1" becomes "0" with the off image; anything else becomes "1" with the on
     * image.
     */
    void toggleBooking() {
        if (BuProcessor.getInstance().getReceiveGeMsg().equals("1")) {
            BuProcessor.getInstance().setReceiveGeMsg("0");
            bookingSwitch.setBackgroundResource(R.drawable.booking_off);
        } else {
            BuProcessor.getInstance().setReceiveGeMsg("1");
            bookingSwitch.setBackgroundResource(R.drawable.booking_on);
        }
    }

    void onUpgradeClick() {
    }

    void logout() {
        // The bind flag is cleared before the request, so it stays false whatever the request's
        // outcome.
        BindCidMgnt.getInstance().setBound(false);
        requestLogout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views are injected before super.onCreate, so the injected fields
        // are already filled when the base class's onCreate runs.
        setContentView(R.layout.act_settings_layout);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
