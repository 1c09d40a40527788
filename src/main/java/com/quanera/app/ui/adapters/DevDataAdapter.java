/*
 * Renders one card per bead device. Each card shows the latest PM1, PM2.5 and PM10 readings and
 * the update time, marks non-local devices with an indicator, and picks a background from the
 * PM2.5 value. setDevices swaps in a new list and redraws. getView recycles rows through a
 * ViewHolder and sets the Roboto Thin typeface on the three reading fields once per inflated row.
 * On each bind it then resets the layout rule, texts and background, so nothing carries over from
 * the row's previous device. The background level is found by walking AirStandardEnum from First
 * to Sixth and taking the first band whose right bound is at or above the PM2.5 value.
 */
package com.quanera.app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanera.app.R;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datamaster.BeadDevice;
import com.quanera.app.globe.AirStandardEnum;
import com.quanera.app.globe.DevTypeEnum;

import java.util.ArrayList;

public class DevDataAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<BeadDevice> devices;
    private LayoutInflater inflater;
    private Typeface robotoTypeface;

    public DevDataAdapter(Context context) {
        super();
        this.context = context;
        devices = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // The typeface is loaded once here and shared by all rows instead of being loaded in each
        // getView call.
        robotoTypeface = Typeface.createFromAsset(this.context.getAssets(),
                "fonts/Roboto-Thin.ttf");
    }

    public BeadDevice getDevice(int position) {
        return devices.get(position);
    }

    /**
     * A null list is ignored: the current list stays and no redraw is triggered.
     */
    public void setDevices(ArrayList<BeadDevice> devices) {
        if (devices != null) {
            this.devices = devices;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return getDevice(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    static class ViewHolder {
        ImageView remoteIndicator;
        TextView deviceTypeTv;
        TextView updateTimeTv;
        TextView pm1Tv;
        TextView pm25Tv;
        TextView pm10Tv;
        LinearLayout rootLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_device_data, null);
            viewHolder = new ViewHolder();
            viewHolder.rootLayout = (LinearLayout) view
                    .findViewById(R.id.item_device_root);
            viewHolder.remoteIndicator = (ImageView) view
                    .findViewById(R.id.remote_indicator_iv);
            viewHolder.deviceTypeTv = (TextView) view
                    .findViewById(R.id.device_type_tv);
            viewHolder.updateTimeTv = (TextView) view
                    .findViewById(R.id.update_tv_value);
            viewHolder.pm1Tv = (TextView) view.findViewById(R.id.pm1_tv);
            viewHolder.pm25Tv = (TextView) view.findViewById(R.id.pm25_tv);
            viewHolder.pm10Tv = (TextView) view.findViewById(R.id.pm10_tv);
            // The typeface is set only when a row is inflated, because recycled rows keep it.
            viewHolder.pm1Tv.setTypeface(robotoTypeface);
            viewHolder.pm25Tv.setTypeface(robotoTypeface);
            viewHolder.pm10Tv.setTypeface(robotoTypeface);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The cast requires the type label's parent in item_device_data to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)viewHolder.deviceTypeTv.
                getLayoutParams();

        BeadDevice device = getDevice(position);

        // Both branches set the rule explicitly because a recycled row may still carry the state
        // of its previous device. Local devices hide the indicator and pin the type label to the
        // left edge; other devices show the indicator and drop that rule.
        if (device.user_device_type.equals(DevTypeEnum.LocalType.getCodeStr())) {
            viewHolder.remoteIndicator.setVisibility(View.GONE);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            viewHolder.deviceTypeTv.setLayoutParams(params);
        } else {
            viewHolder.remoteIndicator.setVisibility(View.VISIBLE);
            params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            viewHolder.deviceTypeTv.setLayoutParams(params);
        }

        viewHolder.deviceTypeTv.setText(device.user_device_name);
        BluePM25 data = device.device_realtime_data;
        // Without realtime data, the readings show "0", the time is blank and the lowest-level
        // background is used, as for a zero reading.
        if (data == null) {
            viewHolder.pm1Tv.setText("0");
            viewHolder.pm25Tv.setText("0");
            viewHolder.pm10Tv.setText("0");
            viewHolder.updateTimeTv.setText("");

            viewHolder.rootLayout
                    .setBackgroundResource(R.drawable.pm25_first_level);
        } else {
            viewHolder.updateTimeTv.setText(data.update_time);
            viewHolder.pm1Tv.setText(data.pm1);
            viewHolder.pm25Tv.setText(data.pm25);
            viewHolder.pm10Tv.setText(data.pm10);
            // data.pm25 must hold integer text; Integer.parseInt throws NumberFormatException for
            // anything else, such as "12.5" or "".
            final int curPm25 = Integer.parseInt(data.pm25);
            // Each branch tests only an upper bound because the earlier branches have already
            // taken the lower values. A value equal to a bound belongs to that band. A value above
            // First's bound but not above Second's gets pm25_second_level.
            if (curPm25 <= AirStandardEnum.First.getRight()) {
                viewHolder.rootLayout
                        .setBackgroundResource(R.drawable.pm25_first_level);
            } else if (curPm25 <= AirStandardEnum.Second.getRight()) {
                viewHolder.rootLayout
                        .setBackgroundResource(R.drawable.pm25_second_level);
            } else if (curPm25 <= AirStandardEnum.Third.getRight()) {
                viewHolder.rootLayout
                        .setBackgroundResource(R.drawable.pm25_third_level);
            } else if (curPm25 <= AirStandardEnum.Fourth.getRight()) {
                viewHolder.rootLayout
                        .setBackgroundResource(R.drawable.pm25_fourth_level);
            } else if (curPm25 <= AirStandardEnum.Fifth.getRight()) {
                viewHolder.rootLayout
                        .setBackgroundResource(R.drawable.pm25_fifth_level);
            } else if (curPm25 <= AirStandardEnum.Sixth.getRight()) {
                viewHolder.rootLayout
                        .setBackgroundResource(R.drawable.pm25_sixth_level);
            } else if (curPm25 > AirStandardEnum.Sixth.getRight()) {
                viewHolder.rootLayout
                        .setBackgroundResource(R.drawable.pm25_sixth_level);
            }
        }

        return view;
    }

}
