/*
 * Lists nearby Bluetooth LE devices for a device picker. It keeps three parallel lists (device,
 * signal strength, name), and their indexes stay in step because each add, update and clear
 * touches all three together. addOrUpdateDevice admits only devices whose advertised name starts
 * with "AirBall" or "BBair". It either appends such a device or refreshes its stored signal
 * strength and name. getView builds each row from the device list alone, showing the device name
 * and its address.
 */
package com.quanera.app.ui.adapters;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanera.app.R;

import java.util.ArrayList;

public class BleDeviceListAdapter extends BaseAdapter {

    private ArrayList<BluetoothDevice> devices;
    private ArrayList<Integer> rssiList;
    private ArrayList<String> nameList;

    private LayoutInflater inflater;

    public BleDeviceListAdapter(Context context) {
        super();
        devices = new ArrayList<BluetoothDevice>();
        rssiList = new ArrayList<Integer>();
        nameList = new ArrayList<String>();
        inflater = LayoutInflater.from(context);
    }

    public BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    public void clear() {
        devices.clear();
        rssiList.clear();
        nameList.clear();
        notifyDataSetChanged();
    }

    /**
     * Devices with a null or empty name are dropped before the prefix check. Example: "AirBall-7"
     * seen at -70 is appended at index 0; a later result for the same address at -58 overwrites
     * rssiList[0] and nameList[0] without adding a row. This method does not call
     * notifyDataSetChanged, so the list redraws only when that is triggered elsewhere.
     */
    public void addOrUpdateDevice(BluetoothDevice device, int rssi, String name) {
        if (TextUtils.isEmpty(device.getName()))
            return;
        if ((device.getName().startsWith("AirBall") || device.getName()
                .startsWith("BBair"))) {
            // contains relies on BluetoothDevice.equals, which compares hardware addresses, so the
            // loop below finds the same entry by address and updates it at that index.
            if (!devices.contains(device)) {
                devices.add(device);
                rssiList.add(rssi);
                nameList.add(name);
            } else {
                int size = devices.size();
                for (int i = 0; i < size; i++) {
                    BluetoothDevice compareDevice = devices.get(i);
                    if (device.getAddress().equals(compareDevice.getAddress())) {
                        rssiList.set(i, rssi);
                        nameList.set(i, name);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class ViewHolder {
        TextView nameTv;
        TextView statusTv;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row view is inflated once and then recycled; the ViewHolder stored as its tag avoids
        // repeating the findViewById lookups on each bind.
        if (view == null) {
            view = inflater.inflate(R.layout.item_device_status, null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = (TextView) view.findViewById(R.id.name_tv);
            viewHolder.statusTv = (TextView) view.findViewById(R.id.status_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        BluetoothDevice device = devices.get(i);
        final String deviceName = device.getName();
        // A device can lose its name between filtering and drawing, so a null name falls back to a
        // fixed label.
        if (deviceName != null) {
            viewHolder.nameTv.setText(deviceName);
        } else {
            viewHolder.nameTv.setText("Unknow Device");
        }
        viewHolder.statusTv.setText(
                "address: " + devices.get(i).getAddress());
        return view;
    }

}
