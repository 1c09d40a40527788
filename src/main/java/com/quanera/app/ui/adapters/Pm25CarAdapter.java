/*
 * Keeps a running PM2.5 bar chart in a RecyclerView. Each addPoint appends one BluePM25 reading
 * and calls refreshChart, which keeps only the newest 30, recomputes every bar height, marks at
 * most one bar below the threshold, and shows or hides the shared value label before notifying.
 * bindLine sizes each recycled bar and pads the label so it sits over the marked bar. init must
 * run before addPoint, since heights and widths need its context and activity.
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
import java.util.List;

public class Pm25CarAdapter extends RecyclerView.Adapter {

    private Activity activity = null;
    private Context context = null;
    private int itemWidth = 45;
    private List<Pm25LineData> lineDataList = new ArrayList<Pm25LineData>();
    private TextView valueLabel = null;
    private int chartHeight;
    private int sidePadding;
    private int innerPadding;
    /**
     * A reading below this value can be marked, and marking it makes the value label visible.
     */
    private final int threshold = 50;   // pm2.5 值域，门限
    private final int maxItems = 30;
    /**
     * Set when the first below-threshold reading is marked and never cleared, so later refreshes
     * mark no bar while the label stays visible.
     */
    private boolean foundBelowThreshold = false;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View lineView;

        LinearLayout lineContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            // 绑定ButterKnife
            ButterKnife.inject(this, itemView);
        }
    }

    public void init(Activity activity, Context context, TextView textLabel) {
        this.activity = activity;
        this.context = context;
        this.valueLabel = textLabel;
        this.chartHeight = DensityUtil.dip2px(this.context, 200);
        this.sidePadding = DensityUtil.dip2px(this.context, 20);
        this.innerPadding = DensityUtil.dip2px(this.context, 15);
        // Width left after side and inner padding on both ends, split over 30 bars and then
        // reduced by one pixel; e.g. 1080px with 60px and 45px paddings gives (1080 - 120 - 90) /
        // 30 = 29, then 28.
        this.itemWidth = (DeviceUtil.getScreenWidth(this.activity) - sidePadding * 2 - innerPadding * 2) / maxItems;
        this.itemWidth -= 1;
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
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pm25_line2, parent, false);
        return new ViewHolder(root);
    }

    public void addPoint(BluePM25 pm25) {
        if (pm25 == null) {
            return;
        }
        Pm25LineData lineData = new Pm25LineData();
        // Integer.parseInt throws NumberFormatException if pm25 is not a whole number, and the
        // point is then not added.
        lineData.value = Integer.parseInt(pm25.pm25);
        this.lineDataList.add(lineData);
        this.refreshChart();
    }

    /**
     * 刷新图表
     */
    private void refreshChart() {
        // 当点数超过30时,丢弃头部点
        if (this.lineDataList.size() > maxItems) {
            // Copies the newest 30 into a new list; with 31 points the oldest is dropped and
            // indices 1 to 30 remain.
            this.lineDataList = new ArrayList<Pm25LineData>(
                    this.lineDataList.subList(this.lineDataList.size() - maxItems, this.lineDataList.size()));
        }
        for (Pm25LineData lineData : this.lineDataList) {
            lineData.height = this.valueToHeight(lineData.value);
            // 控制数值指示器只显示1次
            if (lineData.value < threshold && !foundBelowThreshold) {
                foundBelowThreshold = true;
                lineData.checked = true;
            } else {
                lineData.checked = false;
            }
        }
        // 根据是否在门限线以下来显示数值指示器
        if (foundBelowThreshold) {
            this.valueLabel.setVisibility(View.VISIBLE);
        } else {
            this.valueLabel.setVisibility(View.GONE);
        }
        // 刷新图表
        notifyDataSetChanged();
    }

    /**
     * Maps a reading to a bar height in dp with a slope that drops as values rise: 1 up to 75, 0.5
     * up to 150, 0.25 up to 500, and a flat 200 above that; the pieces meet at 75, 112.5 and 200.
     * E.g. 100 gives 75 + 12.5 = 87.5, cut to 87dp before conversion to pixels. Negative values
     * count as 0.
     */
    private int valueToHeight(int value) {
        if (value <= 0) {
            value = 0;
        }
        float height = 0.0f;
        if (value <= 75) {
            height = value;
        } else if (value > 75 && value <= 150) {
            height = 75 + (value - 75) * 0.5f;
        } else if (value > 150 && value <= 500) {
            height = 112.5f + (value - 150) * 0.25f;
        } else {
            height = 200.0f;
        }
        return DensityUtil.dip2px(this.context, (int)height);
    }

    public void attachHolder(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void bindLine(ViewHolder holder, int position) {
        Pm25LineData lineData = lineDataList.get(position);
        if (lineData.checked) {
            holder.lineView.setBackgroundColor(Color.parseColor("#ffffff"));
            this.valueLabel.setPadding(0, 0, 0, 0);
            this.valueLabel.setText(String.valueOf(lineData.value));
            this.valueLabel.measure(0, 0);
            int textWidth = this.valueLabel.getMeasuredWidth();
            // Puts the label's centre at sidePadding plus the bar's left edge; e.g. sidePadding
            // 60, itemWidth 28, position 10 and a 40px text give 60 + 280 - 20 = 320.
            int startPadding = this.sidePadding + this.itemWidth * position - textWidth / 2;
            // If the label would start at or past the left edge, it is placed at the side padding
            // plus half its width.
            if (startPadding <= 0) {
                startPadding = this.sidePadding + textWidth / 2;
            }
            this.valueLabel.setPadding(startPadding, 0, 0, 0);
            this.valueLabel.setText(String.valueOf(lineData.value));
            this.valueLabel.requestLayout();
        } else {
            holder.lineView.setBackgroundColor(Color.parseColor("#50ffffff"));
        }

        // Width and height are set on every bind because holders are reused for other positions.
        ViewGroup.LayoutParams lineConLp = holder.lineContainer.getLayoutParams();
        lineConLp.width = this.itemWidth;
        holder.lineContainer.setLayoutParams(lineConLp);
        ViewGroup.LayoutParams lineLp = holder.lineView.getLayoutParams();
        lineLp.height = lineData.height;
        holder.lineView.setLayoutParams(lineLp);
        holder.lineContainer.requestLayout();
    }
}
