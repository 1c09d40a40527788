/*
 * Shows one pollutant's readings (pm1, pm25 or pm10) from a list of BluePM25 as vertical bars in a
 * RecyclerView. init must run first, as it supplies the context, the activity and the two outside
 * TextViews that later steps use. setData copies the readings and calls showPm25; each show method
 * stores a pollutant code and calls buildLineData, which turns the readings into Pm25LineData
 * bars, marks one highest bar, sets heights and item width, and notifies. bindLine sizes each
 * recycled holder and moves the value and time texts over the marked bar.
 */
package com.quanera.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.dataslave.Pm25LineData;
import com.quanera.app.util.DensityUtil;
import com.quanera.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Pm12HourAdapter extends RecyclerView.Adapter {

    private Activity activity = null;
    private Context context = null;
    /**
     * Bar slot width in pixels; it stays 45 only until buildLineData splits the screen width among
     * the bars.
     */
    private int itemWidth = 45;
    private ArrayList<BluePM25> pm25List = new ArrayList<BluePM25>();
    private List<Pm25LineData> lineDataList = new ArrayList<Pm25LineData>();
    /**
     * Set to 1, 25 or 10 by the matching show method and read only through getPollutant.
     */
    private AtomicInteger pollutant = new AtomicInteger(25); // 默认显示PM25
    private TextView valueText = null;
    private TextView timeText = null;
    private int horizontalPadding = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View lineView;

        LinearLayout lineContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // 绑定ButterKnife
            ButterKnife.inject(this, itemView);
        }
    }

    public void init(Activity activity, Context context, TextView tvMaxValue, TextView tvMaxTime) {
        this.activity = activity;
        this.context = context;
        this.valueText = tvMaxValue;
        this.timeText = tvMaxTime;
        horizontalPadding = DensityUtil.dip2px(this.context, 10);
    }

    /**
     * Integer.parseInt throws NumberFormatException on a non-numeric field, and a name other than
     * the three listed sets no value.
     */
    private void buildLineData(String pollutantName) {
        lineDataList.clear();
        int maxValue = 0;
        for (BluePM25 pm25Info : pm25List) {
            Pm25LineData lineData = new Pm25LineData();
            if (pollutantName.equals("pm1")) {
                lineData.value = Integer.parseInt(pm25Info.pm1);
            } else if (pollutantName.equals("pm25")) {
                lineData.value = Integer.parseInt(pm25Info.pm25);
            } else if (pollutantName.equals("pm10")) {
                lineData.value = Integer.parseInt(pm25Info.pm10);
            }
            // maxValue starts at 0, so if every value is negative none equals it and the scaling
            // below is skipped.
            if (lineData.value > maxValue) {
                maxValue = lineData.value;
            }
            String time = pm25Info.update_time;
            String[] dateTime = time.split(" ");
            // Keeps hours and minutes only when update_time has one space and a three-part clock,
            // e.g. "<day> 08:30:15" gives "08:30"; otherwise time stays unset.
            if (dateTime.length == 2) {
                String[] t = dateTime[1].split(":");
                if (t.length == 3) {
                    lineData.time = t[0] + ":" + t[1];
                }
            }
            lineDataList.add(lineData);
        }
        // Reversed so the search below marks the last top-valued reading in pm25List order; the
        // list is reversed back before notifying.
        Collections.reverse(lineDataList);
        // 根据最大值计算高度
        float scale = -1.0f;
        for (Pm25LineData lineData : lineDataList) {
            if (lineData.value == maxValue) {
                // scale = top value / 60dp in pixels, so the top bar is 60dp tall; e.g. a top
                // value of 240 with 60dp = 120px gives scale 2, and a value of 90 becomes a 45px
                // bar.
                scale =  (float)lineData.value / (float)DensityUtil.dip2px(this.context, 60.0f);
                lineData.height = Math.round((float)lineData.value / scale);
                lineData.checked = true;
                break;
            }
        }
        // 转换
        if (scale != -1.0f) {
            for (Pm25LineData lineData : lineDataList) {
                lineData.height = Math.round((float)lineData.value / scale);
            }
            // 计算item的Width
            Collections.reverse(lineDataList);
            // Integer division of the width left after both paddings, e.g. (1080 - 40) / 12 =
            // 86px; the list is non-empty here because a bar matched the top value.
            itemWidth = (DeviceUtil.getScreenWidth(this.activity) - horizontalPadding * 2) / lineDataList.size();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((ViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLine((ViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.lineDataList.size();
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pm25_line, parent, false);
        return new ViewHolder(root);
    }

    public void attachHolder(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void bindLine(ViewHolder holder, int position) {
        Pm25LineData lineData = lineDataList.get(position);
        if (lineData.checked) {
            holder.lineView.setBackgroundColor(Color.parseColor("#ffffff"));
            // Padding is cleared before measure(0, 0) so the measured width is the text alone,
            // without padding left from an earlier bind.
            valueText.setPadding(0, 0, 0, 0);
            valueText.setText("" + lineData.value);
            valueText.measure(0, 0);
            int center = position * itemWidth;
            int itemCenter = center + itemWidth / 2;
            int textWidth = valueText.getMeasuredWidth();
            // Centres the text on the bar: position 3, itemWidth 86, a 40px text and 20px padding
            // give 258 + 43 - 20 + 20 = 301.
            int startPadding = itemCenter - textWidth / 2 + horizontalPadding;
            // A non-positive start is replaced by the padding plus half the text width.
            if (startPadding <= 0) {
                startPadding = horizontalPadding + textWidth / 2;
            }
            valueText.setPadding(startPadding, 0, 0, 0);
            valueText.setText("" + lineData.value);
            timeText.setPadding(0, 0, 0, 0);
            timeText.setText(lineData.time);
            timeText.measure(0, 0);
            textWidth = timeText.getMeasuredWidth();
            startPadding = itemCenter - textWidth / 2 + horizontalPadding;
            if (startPadding <= 0) {
                startPadding = horizontalPadding + textWidth / 2;
            }
            timeText.setPadding(startPadding, 0, 0, 0);
            timeText.setText(lineData.time);
        } else {
            holder.lineView.setBackgroundColor(Color.parseColor("#50ffffff"));
        }
        // Width and height are set on every bind because holders are reused across positions.
        ViewGroup.LayoutParams lineConLp = holder.lineContainer.getLayoutParams();
        lineConLp.width = itemWidth;
        holder.lineContainer.setLayoutParams(lineConLp);
        ViewGroup.LayoutParams lineLp = holder.lineView.getLayoutParams();
        lineLp.height = lineData.height;
        holder.lineView.setLayoutParams(lineLp);
        holder.lineContainer.requestLayout();
    }

    /**
     * Null or empty input leaves the current chart as it is; otherwise the readings are copied
     * into this adapter's own list and the view resets to pm25.
     */
    public void setData(ArrayList<BluePM25> pm25List) {
        if (pm25List == null || pm25List.size() <= 0) {
            return;
        }
        this.pm25List.clear();
        this.pm25List.addAll(pm25List);
        showPm25();
    }

    public void showPm1() {
        pollutant.set(1);
        this.buildLineData("pm1");
    }

    public void showPm25() {
        pollutant.set(25);
        this.buildLineData("pm25");
    }

    public void showPm10() {
        pollutant.set(10);
        this.buildLineData("pm10");
    }

    public AtomicInteger getPollutant() {
        return this.pollutant;
    }
}
