/*
 * Shows bead devices for the user to pick from, one text row per device showing its user-given
 * name. The list starts empty. setDevices replaces it by reference and redraws, and getCount
 * treats a null list as empty. Row views are recycled through a holder whose text field
 * ButterKnife fills in.
 */
package com.quanera.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.business.datamaster.BeadDevice;

import java.util.ArrayList;

public class ChooseRemoteDevAdapter extends BaseAdapter {

  private LayoutInflater inflater = null;
  private ArrayList<BeadDevice> devices = new ArrayList<>();

  public ChooseRemoteDevAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public BeadDevice getDevice(int pos) {
    return devices.get(pos);
  }

  /**
   * The caller keeps ownership of the list; later edits to it appear at the next redraw.
   */
  public void setDevices(ArrayList<BeadDevice> devices) {
    this.devices = devices;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.devices != null ? this.devices.size() : 0;
  }

  @Override
  public Object getItem(int pos) {
    return this.getDevice(pos);
  }

  @Override
  public long getItemId(int pos) {
    return pos;
  }

  @Override
  public View getView(int pos, View convertView, ViewGroup group) {
    ViewHolder vh = null;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.choose_remote_item, group, false);
      vh = new ViewHolder(convertView);
      convertView.setTag(vh);
    } else {
      vh = (ViewHolder) convertView.getTag();
    }

    BeadDevice device = this.getDevice(pos);
    vh.infoText.setText(device.user_device_name);
    return convertView;
  }

  public final class ViewHolder {

    public ViewHolder(View view) {
      // ButterKnife.inject finds the matching ViewInjector for this holder and assigns infoText
      // from the row view.
      ButterKnife.inject(this, view);
    }

    public TextView infoText;
  }
}
