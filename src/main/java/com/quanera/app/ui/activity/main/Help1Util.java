/*
 * Drives the device list on the main screen. attach stores the screen, takes its application
 * context and wires the list, its empty view, the add buttons and both pull-to-refresh layouts, so
 * it must run before any other method. A pull calls refreshDevices, which fetches the user's
 * devices and writes each one into the local table. It then passes the list to updateDevices,
 * which shows only devices the local table accepts. Tapping a device row opens its data screen,
 * and tapping an add button or the footer opens device discovery.
 */
package com.quanera.app.ui.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIDeviceList;
import com.quanera.app.business.dataapi.APIServerList;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.BeadDevice;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.ui.activity.deviceData.DataHomeActivity;
import com.quanera.app.ui.activity.deviceMgnt.DeviceDiscoverActivity;
import com.quanera.app.ui.adapters.DevDataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Help1Util {
    public static final String TAG = Help1Util.class.getSimpleName();

    /**
     * Shared helper created lazily under a class lock; detach clears it, so the next getInstance
     * call builds a fresh helper with no views bound.
     */
    private static Help1Util instance;

    private SwipeRefreshLayout swipeListView, swipeEmptyView;
    private ListView deviceListView;
    private DevDataAdapter deviceAdapter;

    /**
     * Screen whose views are bound and from which intents start; refreshDevices casts it to
     * MainActivity for isLoggedIn, handleVolleyError and promptLogin, so it must be one.
     */
    private Activity activity;

    /**
     * Application context from attach, used to inflate the footer and to build the adapter.
     */
    private Context context;

    public static Help1Util getInstance() {
        if (instance == null) {
            synchronized (Help1Util.class) {
                if (instance == null) {
                    instance = new Help1Util();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on each attach and binds the views of the screen just attached; every listener it sets
     * calls back into this helper's openDeviceDiscover or refreshDevices.
     */
    private void initViews() {
        swipeListView = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_listview);
        swipeEmptyView = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_empty_view);
        deviceListView = (ListView) activity.findViewById(R.id.dev_listview);
        // While the adapter has no rows, the list hides and the empty layout shows instead, which
        // is why that layout gets its own refresh listener below.
        deviceListView.setEmptyView(swipeEmptyView);

        ImageView addDev = (ImageView) activity.findViewById(R.id.add_new_dev);
        addDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceDiscover();
            }
        });

        // The footer is inflated without a parent and added after the adapter rows, so it sits
        // below the last device; its button opens the same discovery screen as the top add icon.
        View footerView = LayoutInflater.from(context).inflate(R.layout.fragment_home_footer_view, null);
        ImageView addDev2 = (ImageView) footerView.findViewById(R.id.add_new_dev2);
        addDev2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceDiscover();
            }
        });

        deviceListView.addFooterView(footerView);

        deviceAdapter  = new DevDataAdapter(context);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the footer row comes right after the last device
                if (position == deviceAdapter.getCount()) {
                    openDeviceDiscover();
                } else {
                    // Other positions index the adapter directly, since there are no header views:
                    // with 3 devices, rows 0 to 2 are devices and the footer is position 3.
                    BeadDevice device = deviceAdapter.getDevice(position);

                    Intent intent = new Intent(activity, DataHomeActivity.class);
                    // Only the device id is passed on, under the key DataHomeActivity defines.
                    intent.putExtra(DataHomeActivity.deviceIdKey, device.user_device_id);
                    activity.startActivity(intent);
                }
            }
        });

        // Both layouts trigger the same reload, so a pull works whether the list or the empty view
        // is showing.
        swipeListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDevices();
            }
        });

        swipeEmptyView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshDevices();
            }
        });
    }

    private void openDeviceDiscover() {
        Intent intent = new Intent(activity, DeviceDiscoverActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Call with the main screen after its layout is set, because initViews finds views by id
     * there; a later call rebinds to the new screen's views.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
        initViews();
    }

    /** The destroyed screen's helper goes with it; one a newer screen attached to stays. */
    public void detach(Activity activity) {
        if (this.activity == activity) {
            instance = null;
        }
    }

    /**
     * A null or empty list clears the adapter. Otherwise, local-type records count only when they
     * have a MAC, and records of any other type always count. Example: the table holds A (local,
     * no MAC), B (local, MAC set) and C (other type), and the server sends A, B, C and D; the
     * adapter gets B and C, in server order.
     */
    public void updateDevices(ArrayList<BeadDevice> devices) {
        ArrayList<BeadDevice> ds = new ArrayList<>();
        if (devices != null && devices.size() != 0)
        {
            /**
             * 线上显示的设备只展示本地已有的
             */
            ArrayList<DeviceModel> list = DbMgnt.getInstance().device_get_all();
            HashSet<String> hs = new HashSet<>();
            // With a null or empty table the set stays empty, so nothing is shown even when the
            // server returned devices.
            if (list != null && list.size() > 0){
                for(DeviceModel deviceModel : list){
                    // Each record's type must be non-null, because equals is called on it.
                    if (deviceModel.type.equals(DevTypeEnum.LocalType.getCodeStr())){
                        if (!TextUtils.isEmpty(deviceModel.mac)){
                            hs.add(deviceModel.devId);
                        }
                    }else{
                        hs.add(deviceModel.devId);
                    }
                }
            }
            for(BeadDevice beadDevice : devices){
                if (hs.contains(beadDevice.user_device_id)){
                    ds.add(beadDevice);
                }
            }
            deviceAdapter.setDevices(ds);
        } else {
            deviceAdapter.setDevices(ds);
        }

    }

    /**
     * Fetches the server address list and caches it in BuProcessor only on code 0 with parsed
     * data; errors are ignored and nothing on screen changes.
     */
    public void requestServerList() {
        HashMap<String, String> params = new HashMap<>();

        GLRequestApi.getInstance().getServerList(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        if (response.code == 0) {
                            response.parseData(APIServerList.class);
                            APIServerList data = (APIServerList)response.parsedData;
                            if (data != null) {
                                BuProcessor.getInstance().setServerList(data);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                },
                params
        );
    }

    /**
     * Reloads only when MainActivity reports a login; otherwise it stops both spinners and asks
     * MainActivity to prompt for login.
     */
    public void refreshDevices() {
        if (((MainActivity)activity).isLoggedIn()) {
            // Both spinners are set because either layout may be the visible one; every response
            // path below clears both again.
            swipeListView.setRefreshing(true);
            swipeEmptyView.setRefreshing(true);
            HashMap<String, String> params = new HashMap<String, String>();
            GLRequestApi.getInstance().getUserDeviceList(
                    new Response.Listener<ResponseData>() {
                        @Override
                        public void onResponse(ResponseData response) {
                            swipeListView.setRefreshing(false);
                            swipeEmptyView.setRefreshing(false);
                            // A non-zero code leaves the adapter as it was, while a missing or
                            // empty device list clears it through updateDevices(null).
                            if (response.code == 0) {
                                response.parseData(APIDeviceList.class);
                                APIDeviceList data = (APIDeviceList) response.parsedData;
                                if (data != null && data.user_devicelist != null && data.user_devicelist.size() > 0) {
                                    // Maps each stored device id to its lastestCon flag so the
                                    // rewrite below keeps it; ids not yet stored default to false,
                                    // and duplicate ids keep the last record's flag.
                                    HashMap<String, Boolean> devIds4CurrentUser = new HashMap<>();
                                    ArrayList<DeviceModel> listDev = DbMgnt.getInstance().device_get_all();
                                    if (listDev != null && listDev.size() > 0){
                                        for(DeviceModel m : listDev){
                                            devIds4CurrentUser.put(m.devId, m.lastestCon);
                                        }
                                    }

                                    // Each server device is written to the local table with its
                                    // type, serial, name and the MAC from user_device_option,
                                    // which must be non-null. This runs before updateDevices, so
                                    // the filter there reads the table after these writes.
                                    for (BeadDevice beadDevice : data.user_devicelist) {
                                        Boolean value = devIds4CurrentUser.get(beadDevice.user_device_id);
                                        boolean lastestCon = false;
                                        if (value != null){
                                            lastestCon = value.booleanValue();
                                        }
                                        /**
                                         * 更新本地表
                                         */
                                        DbMgnt.getInstance().device_add(beadDevice.user_device_id,
                                                beadDevice.user_device_type,
                                                beadDevice.user_device_sn,
                                                beadDevice.user_device_name,
                                                beadDevice.user_device_option.MAC,
                                                lastestCon);
                                    }

                                    updateDevices(data.user_devicelist);
                                } else {
                                    updateDevices(null);
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipeListView.setRefreshing(false);
                            swipeEmptyView.setRefreshing(false);
                            ((MainActivity) activity).handleVolleyError(error);
                        }
                    },
                    params
            );
        } else {
            swipeListView.setRefreshing(false);
            swipeEmptyView.setRefreshing(false);
            ((MainActivity) activity).promptLogin();
        }
    }

}
