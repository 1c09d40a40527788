/*
 * Draws a bar chart in a RecyclerView. Each assessment item is a column whose line height is
 * proportional to its absolute value, using an upward layout for non-negative values and a
 * downward one for negative values. setContext must run before setItems, because setItems reads
 * the activity and context to convert dp to pixels and to measure the screen. setItems copies the
 * items, gives each a pixel height and computes one shared column width. onBindViewHolder then
 * applies that width and height to whichever holder getItemViewType chose.
 */
package com.quanera.app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.business.datamaster.AssessmentItem;
import com.quanera.app.util.DensityUtil;
import com.quanera.app.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthAssessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<AssessmentItem> items = new ArrayList<>();
  private Context context;
  /**
   * Column width in pixels; 45 applies only until setItems computes a width from the screen.
   */
  private int itemWidth = 45;
  private Activity activity;

  @Override public int getItemCount() {
    return this.items.size();
  }

  public void setContext(Activity activity, Context context) {
    this.activity = activity;
    this.context = context;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    AssessmentItem item = this.items.get(position);
    if (holder instanceof ViewHolder0) {
      ViewHolder0 vh = (ViewHolder0) holder;

      vh.textView.setText(item.name);

      // Width and height are set on each bind because a recycled holder keeps the sizes of its
      // previous item.
      ViewGroup.LayoutParams lp = vh.rootLayout.getLayoutParams();
      lp.width = itemWidth;
      vh.rootLayout.setLayoutParams(lp);

      lp = vh.lineView.getLayoutParams();
      lp.height = item.height;
      vh.lineView.setLayoutParams(lp);

      vh.rootLayout.requestLayout();
    } else if (holder instanceof ViewHolder1) {
      ViewHolder1 vh1 = (ViewHolder1) holder;

      vh1.textView.setText(item.name);

      ViewGroup.LayoutParams lp = vh1.rootLayout.getLayoutParams();
      lp.width = itemWidth;
      vh1.rootLayout.setLayoutParams(lp);

      lp = vh1.lineView.getLayoutParams();
      lp.height = item.height;
      vh1.lineView.setLayoutParams(lp);

      vh1.rootLayout.requestLayout();
    }
  }

  /**
   * A null or empty list leaves the items, heights and width unchanged. The stored items are the
   * caller's own objects, so their height fields are written in place.
   */
  public void setItems(ArrayList<AssessmentItem> items) {
    if (items != null && items.size() > 0) {
      this.items.clear();
      this.items.addAll(items);

      // maxAbs starts at 1, so scale is never zero even when all values are 0.
      int maxAbs = 1;
      for (AssessmentItem item : this.items) {
        maxAbs = Math.abs(item.value) > maxAbs ? Math.abs(item.value) : maxAbs;
      }
      // Heights are scaled so the largest absolute value maps to 50dp in pixels. Example: if 50dp
      // is 100 px and the values are 20, -40 and 10, maxAbs is 40, scale is 0.4 and the heights
      // are 50, 100 and 25.
      float scale = (float) maxAbs / DensityUtil.dip2px(this.context, 50f);
      for (AssessmentItem item : this.items) {
        item.height = Math.round(Math.abs(item.value) / scale);
      }
      // The screen width, minus 30dp and two 15dp margins, is split evenly across the columns with
      // integer division. Example: a 1080 px screen where 30dp is 90 px and 15dp is 45 px, with
      // six items, gives (1080 - 90 - 90) / 6 = 150.
      this.itemWidth =
          (DeviceUtil.getScreenWidth(this.activity) - DensityUtil.dip2px(this.context, 30f)
              - DensityUtil.dip2px(this.context, 15f) * 2) / this.items.size();
    }
  }

  @Override public int getItemViewType(int position) {
    // Zero counts as non-negative and gets the upward layout, type 0.
    return this.items.get(position).value >= 0 ? 0 : 1;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder vh = null;
    // getItemViewType produces only types 0 and 1, so one of these two cases always applies.
    switch (viewType) {
      case 0:
        View v0 = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.health_assessment_up_item, parent, false);
        vh = new ViewHolder0(v0);
        break;
      case 1:
        View v1 = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.health_assessment_down_item, parent, false);
        vh = new ViewHolder1(v1);
        break;
    }
    return vh;
  }

  public static class ViewHolder0 extends RecyclerView.ViewHolder {

    public ViewHolder0(View itemView) {
      super(itemView);

      ButterKnife.inject(this, itemView);
    }

    TextView textView;
    View lineView;
    LinearLayout rootLayout;
  }

  public static class ViewHolder1 extends RecyclerView.ViewHolder {

    public ViewHolder1(View itemView) {
      super(itemView);

      ButterKnife.inject(this, itemView);
    }

    TextView textView;
    View lineView;
    LinearLayout rootLayout;
  }
}
