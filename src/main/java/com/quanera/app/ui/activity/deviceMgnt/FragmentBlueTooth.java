/*
 * Lists nearby Bluetooth LE devices in a swipe-to-refresh list and opens the naming screen for a
 * tapped one. onCreateView injects the views and then calls initBluetooth, which registers for
 * events, sets up the adapter and item clicks, and starts scanning. A pull, the search button or
 * the initial refresh each clear the list, start an LE scan and show the spinner for three
 * seconds. Scanning stops on pause or when event 20200 arrives.
 */
package com.quanera.app.ui.activity.deviceMgnt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.ui.adapters.BleDeviceListAdapter;
import com.quanera.app.ui.base.BaseFragment;
import com.quanera.app.util.BlueToothUtils;

import de.greenrobot.event.EventBus;

/**
 * Bluetooth search page
 */
public class FragmentBlueTooth extends BaseFragment {
    public static final String TAG = FragmentBlueTooth.class.getSimpleName();

    SwipeRefreshLayout refreshLayout;
    ListView listView;

    private Handler handler = new Handler();
    private BluetoothAdapter bluetoothAdapter;
    private BleDeviceListAdapter deviceAdapter;

    /**
     * Results may arrive off the main thread, so each one is moved to the UI thread before it
     * touches the adapter. The getActivity check drops results once the fragment is detached,
     * because runOnUiThread needs a live activity.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             final byte[] scanRecord) {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    deviceAdapter.addOrUpdateDevice(device, rssi, BlueToothUtils.bytesToHex(scanRecord));
                    deviceAdapter.notifyDataSetChanged();
                }
            });

        }
    };

    public static FragmentBlueTooth newInstance() {
        return new FragmentBlueTooth();
    }

    /**
     * Pull handler, also called directly at the end of initBluetooth. It clears the list first so
     * each scan starts from empty, then restarts the scan and the spinner.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            deviceAdapter.clear();
            bluetoothAdapter.startLeScan(scanCallback);
            startRefreshAnimation();
        }
    };

    /**
     * Shows the spinner now and hides it 3000 ms later. Pending copies are removed first, so
     * repeated refreshes restart the window instead of stacking: a refresh at 0 s and another at 2
     * s hide the spinner at 5 s, not 3 s.
     */
    private void startRefreshAnimation() {
        handler.removeCallbacks(showRefreshRunnable);
        handler.post(showRefreshRunnable);
        handler.removeCallbacks(hideRefreshRunnable);
        handler.postDelayed(hideRefreshRunnable, 3000);
    }

    /**
     * Both runnables are kept as fields so startRefreshAnimation can remove a pending copy by
     * identity before posting it again.
     */
    private Runnable showRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(true);
        }
    };
    private Runnable hideRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshLayout.setRefreshing(false);
        }
    };

    /**
     * Opens DeviceSetNameActivity with the local device type code and the address of the device at
     * the tapped position in the adapter.
     */
    private void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice device = deviceAdapter.getDevice(position);
                Intent intent = new Intent(getActivity(), DeviceSetNameActivity.class);
                intent.putExtra("DEVICE_TYPE", DevTypeEnum.LocalType.getCodeStr());
                intent.putExtra("DEVICE_ADDRESS", device.getAddress());
                startActivity(intent);
            }
        });
    }


    /**
     * The view fields must already be injected, because this runs from onCreateView after
     * ButterKnife.inject. EventBus registration happens once per view creation, and onDestroyView
     * unregisters it: a paused fragment (under the bind screen) still hears 20200.
     */
    private void initBluetooth() {
        EventBus.getDefault().register(this);

        // bluetoothAdapter is kept for the fragment's life and used by every scan start and stop
        // and by onResume and onPause. This runs from onCreateView, before those callbacks.
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        refreshLayout.setOnRefreshListener(refreshListener);
        deviceAdapter = new BleDeviceListAdapter(getActivity());
        listView.setAdapter(deviceAdapter);
        setupItemClick();

        // Starts one scan on a separate thread. The onRefresh call below then clears the list,
        // starts a scan from the UI thread and shows the spinner.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.startLeScan(scanCallback);
            }
        }).start();

        refreshListener.onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bluetooth_search, container, false);
        ButterKnife.inject(this, view);

        initBluetooth();

        return view;
    }

    /**
     * Search button handler wired by the view injector. It does the same steps as a pull, but it
     * starts the spinner before the scan.
     */
    void startScan() {
        deviceAdapter.clear();
        startRefreshAnimation();
        bluetoothAdapter.startLeScan(scanCallback);
    }

    /**
     * Only command 20200 is acted on: it stops the LE scan and posts command 20300 with value 0.
     * Any other command is ignored.
     */
    @Override
    public void onEventMainThread(GLEvent event) {
        if (event.command == 20200) {
            bluetoothAdapter.stopLeScan(scanCallback);
            //扫描完成通知后回
            EventBus.getDefault().post(GLEventFactory.create(20300, 0));
        }
    }

    /**
     * Each time the fragment resumes with Bluetooth off, it asks the system to enable it, using
     * request code 100. Scanning is not restarted here, so after a pause the list stays empty
     * until a pull or a search.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 100);
        }
    }

    /**
     * Stops the scan and empties the list whenever the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        bluetoothAdapter.stopLeScan(scanCallback);
        deviceAdapter.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

}
