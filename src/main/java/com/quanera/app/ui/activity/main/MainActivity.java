/*
 * Hosts the three-tab main screen, switching visible content and bottom-bar icons on tab taps and
 * sending the user to login when they are not signed in. Three singleton helpers are attached in
 * onCreate and detached in onDestroy, and a main-thread Handler runs deferred jobs by message
 * code: location upload, device refresh, a Bluetooth enable check and user or forum updates. Bus
 * events drive a device query, time sync and ready sequence while the screen is active, plus
 * refreshes for some command codes whatever its state. The active flag is shared between the
 * lifecycle callbacks and the event handler and decides whether device events are processed.
 */
package com.quanera.app.ui.activity.main;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.datamaster.LocationInfo;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.ui.activity.deviceOneCheck.OneCheckActivity;
import com.quanera.app.ui.activity.publish.PublishHomeActivity;
import com.quanera.app.ui.base.DevBaseActivity;
import com.quanera.app.util.DLog;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends DevBaseActivity implements View.OnClickListener {

    /**
     * Filled by the view injector during onCreate; null before inject runs and after reset.
     */
    TextView middleTitle;
    RelativeLayout rightContainer;
    LinearLayout homeRoot;
    LinearLayout findRoot;
    LinearLayout myselfRoot;

    RelativeLayout firstBotLayout;
    RelativeLayout secondBotLayout;
    RelativeLayout thirdBotLayout;

    ImageView firstImage;
    ImageView secondImage;
    ImageView thirdImage;

    private String tag = MainActivity.class.getSimpleName();
    /**
     * Index of the shown tab: 0 home, 1 discover, 2 me. onPause and onBackPressed read it to
     * change their behaviour.
     */
    private int currentTab = 0;
    private long lastBackPressTime;
    private Handler handler;
    /**
     * True while device events should be handled; onResume sets it, and onPause clears it except
     * when tab 2 is showing.
     */
    private AtomicBoolean active = new AtomicBoolean(true);
    /**
     * Registered in onCreate and unregistered in onDestroy; the override only delegates to the
     * connectivity handling in the parent class.
     */
    private ConnectionChangeReceiver connectionReceiver = new ConnectionChangeReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }
    };

    /**
     * Position last accepted by the server, starting at 0.0, 0.0 so the first located upload is
     * always far enough away to be sent.
     */
    private double latitude;
    private double longitude;

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and injected before super.onCreate so the view fields are already
        // bound when the base class and the code below use them.
        setContentView(R.layout.act_main);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        EventBus.getDefault().register(this);
        firstBotLayout.setOnClickListener(this);
        secondBotLayout.setOnClickListener(this);
        thirdBotLayout.setOnClickListener(this);

        // Each attach is paired with a detach in onDestroy for the same instance.
        Help1Util.getInstance().attach(this);
        Help2Util.getInstance().attach(this);
        Help3Util.getInstance().attach(this);

        Help1Util.getInstance().requestServerList();
        Help3Util.getInstance().requestUserInfo();

        // When not logged in, selectTab ignores the index and opens login, so the tab chosen here
        // only matters for a signed-in user.
        if (isLoggedIn()) {
            selectTab(0);
        } else {
            selectTab(1);
        }
        // Runs on the main looper, so every job below touches views and helpers on the UI thread.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (active.get()) {

                        }
                        break;
                    case 1:
                        updateLocation();
                        break;
                    case 2:
                        Help1Util.getInstance().refreshDevices();
                        break;
                    case 3:
                        requestBluetoothIfNeeded();
                        break;
                    case 4:
                        Help3Util.getInstance().updateUserInfo();
                        Help3Util.getInstance().updateForumInfo();
                        break;
                }
            }
        };

        // Device refresh, Bluetooth check and user or forum update all start one second after
        // creation instead of during it.
        handler.sendEmptyMessageDelayed(2, 1000);
        handler.sendEmptyMessageDelayed(3, 1000);
        handler.sendEmptyMessageDelayed(4, 1000);

        BuProcessor.getInstance().resetCountdown();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receives connectivity changes only while the activity lives, between this call and the
        // unregister in onDestroy.
        registerReceiver(connectionReceiver, filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 matches the request code used in requestBluetoothIfNeeded.
        // After a successful enable, the check runs again.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            requestBluetoothIfNeeded();
        }
    }

    /**
     * Asks the system to turn Bluetooth on only when the most recent local device has a MAC
     * address, is of the local type and the adapter is off; the result comes back to
     * onActivityResult with code 100.
     */
    private void requestBluetoothIfNeeded() {
        DeviceModel dev = DbMgnt.getInstance().device_get_latest_local_dev();
        if (dev != null && !TextUtils.isEmpty(dev.mac)) {
            if (dev.type.equals(DevTypeEnum.LocalType.getCodeStr())) {
                if (!getBluetoothAdapter().isEnabled()) {
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                            100);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Help2Util.getInstance().onPause();
        // On the me tab nothing is paused: the flag stays true, so device events keep being
        // handled while the screen is in the background.
        if (currentTab != 2) {
            handler.removeMessages(0);
            active.set(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BuProcessor.getInstance().setEnabled(true);
        Help2Util.getInstance().onResume();
        BuProcessor.getInstance().updateCloudPushCid(
                PushManager.getInstance().getClientid(getApplicationContext())
        );
        // Re-enables device event handling and queues message 1, so the location check runs on
        // every resume.
        active.set(true);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BuProcessor.getInstance().setEnabled(false);
        unregisterReceiver(connectionReceiver);
        EventBus.getDefault().unregister(this);
        // Nothing queued reaches the helpers, which let the screen go.
        handler.removeCallbacksAndMessages(null);
        Help1Util.getInstance().detach(this);
        Help2Util.getInstance().detach(this);
        Help3Util.getInstance().detach(this);
    }

    /**
     * Counts the device as online when either the Wi-Fi or the mobile network reports CONNECTED,
     * and passes that flag to the second helper.
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo =
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean connected = false;
            // Either network type may be missing on a device, so each lookup is null-checked
            // before its state is read.
            if (wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
                connected = true;
            }
            NetworkInfo mobileInfo =
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
                connected = true;
            }
            if (connected) {
                Help2Util.getInstance().showLoadFailure(true);
            } else {
                Help2Util.getInstance().showLoadFailure(false);
            }
        }
    }

    @Override
    public void onEventMainThread(GLEvent event) {
        DLog.e(tag, event.toString());
        int command = event.command;
        // Device messages are ignored while inactive, so a reply that arrives during a pause is
        // lost rather than queued.
        if (active.get()) {
            if (command == 20006) {
                requestDeviceInfo();
            } else if (command == ProtocolEnum.Info.getCode()) {
                BlueInfo blueInfo = (BlueInfo) event.data;
                // Only a result of 1 continues the sequence: it either syncs the device clock
                // first or goes straight to the ready step, and the SetRTC reply below then
                // completes it.
                if (blueInfo.result == 1) {
                    if (needsTimeSync(blueInfo)) {
                        syncDeviceTime();
                    } else {
                        onDeviceReady();
                    }
                }
            } else if (command == ProtocolEnum.SetRTC.getCode()) {
                onDeviceReady();
            } else if (command == ProtocolEnum.Init.getCode()) {
                handler.sendEmptyMessage(0);
            }
        }

        // These commands are handled whatever the active flag says, so refreshes still happen
        // while the screen is paused.
        if (command == 20306) {
            Help1Util.getInstance().refreshDevices();
            Help2Util.getInstance().loadHomePage();
            Help3Util.getInstance().updateUserInfo();
            Help3Util.getInstance().updateForumInfo();
        } else if (command == 20201) {
            refreshBoundDevice();
            // The device list refresh is deferred by 500 ms through message 2 rather than called
            // now.
            handler.sendEmptyMessageDelayed(2, 500);
        } else if (command == 20200) {
            handler.sendEmptyMessageDelayed(2, 500);
        } else if (command == 20505) {
            Help3Util.getInstance().updateUserInfo();
        } else if (command == 20311) {
            Help2Util.getInstance().loadHomePage();
            Help3Util.getInstance().updateUserInfo();
            Help3Util.getInstance().updateForumInfo();
        }
    }

    @Override
    public void onBackPressed() {
        if (currentTab == 1 && Help2Util.getInstance().canGoBack()) {
            Help2Util.getInstance().goBack();
        } else {
            // Two presses within two seconds exit: a press at t=0 toasts and stores 0; one at
            // t=1500 gives 1500, not above 2000, so finish runs. lastBackPressTime starts at 0, so
            // the first press always toasts.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast(getResources().getString(R.string.press_again_to_exit));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }

    /**
     * Tapping the discover tab while it is already shown opens publishing instead of redrawing;
     * any other tap resets all icons and hides home and me before the chosen tab is set up.
     */
    private void selectTab(int tab) {
        if (!isLoggedIn()) {
            showLogin();
        } else {
            if (tab == 1 && currentTab == 1) {
                goToPublish();
            } else {
                homeRoot.setVisibility(View.GONE);
                myselfRoot.setVisibility(View.GONE);
                firstImage.setImageResource(R.drawable.menu_home);
                secondImage.setImageResource(R.drawable.menu_discovery);
                thirdImage.setImageResource(R.drawable.menu_me);
                switch (tab) {
                    case 0:
                        currentTab = 0;
                        middleTitle.setText(R.string.home_page);
                        rightContainer.setVisibility(View.VISIBLE);
                        homeRoot.setVisibility(View.VISIBLE);
                        firstImage.setImageResource(R.drawable.menu_home_curr);
                        break;
                    case 1:
                        currentTab = 1;
                        middleTitle.setText(R.string.discover);
                        rightContainer.setVisibility(View.INVISIBLE);
                        secondImage.setImageResource(R.drawable.menu_camera);
                        break;
                    case 2:
                        currentTab = 2;
                        middleTitle.setText(R.string.me);
                        rightContainer.setVisibility(View.INVISIBLE);
                        myselfRoot.setVisibility(View.VISIBLE);
                        thirdImage.setImageResource(R.drawable.menu_me_current);
                        break;
                }
            }
        }
    }

    private void goToPublish() {
        // Publishing needs a non-empty temp value from BuProcessor; without it only a toast is
        // shown.
        if (TextUtils.isEmpty(BuProcessor.getInstance().getTempValue())) {
            showToast("请先连接设备");
        } else {
            startActivity(new Intent(this, PublishHomeActivity.class));
        }
    }

    /**
     * Reads the latest position and uploads it only when signed in, located, and at least 300
     * metres from the last accepted position.
     */
    private void updateLocation() {
        if (isLoggedIn()) {
            final LocationInfo location = BuProcessor.getInstance().getLocation();
            if (location.located) {
                float distance = AMapUtils.calculateLineDistance(
                        new LatLng(latitude, longitude),
                        new LatLng(Double.parseDouble(location.Latitude),
                                Double.parseDouble(location.Longitude))
                );
                // The negated check also sends when the distance is not a number. Example: last
                // 0.0, 0.0 and a real position thousands of kilometres away gives a large
                // distance, so it is sent.
                if (!(distance < 300)) {
                    HashMap<String, String> request = new HashMap<>();
                    request.put("user_location", new Gson().toJson(location));
                    GLRequestApi.getInstance().updateUserLocation(
                            new Response.Listener<ResponseData>() {
                                @Override
                                public void onResponse(ResponseData responseData) {
                                    // The stored position changes only on success, so after a
                                    // failed upload the next resume measures from the old point
                                    // and tries again.
                                    latitude = Double.parseDouble(location.Latitude);
                                    longitude = Double.parseDouble(location.Longitude);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {

                                }
                            }, request
                    );
                }
            }
        }
    }

    /**
     * Called by the injector's debounced listener on the right header container.
     */
    void openOneCheck(){
        startActivity(new Intent(this,OneCheckActivity.class));
    }

    /**
     * Maps each bottom-bar layout to its tab index; views with other ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bot_first_layout:
                selectTab(0);
                break;
            case R.id.bot_second_layout:
                selectTab(1);
                break;
            case R.id.bot_third_layout:
                selectTab(2);
                break;
        }
    }
}
