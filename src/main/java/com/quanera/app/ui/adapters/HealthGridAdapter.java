/*
 * Shows health tags as toggle buttons in a grid and keeps each tag's checked state on the tag
 * object itself. setTags loads a fresh list with every tag unchecked. Clicking a button flips that
 * tag's isChecked and redraws the grid, which picks the chosen or unchosen background.
 * getCheckedTags later collects the checked tags in list order.
 */
package com.quanera.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.business.datamaster.HealthTagItem;

import java.util.ArrayList;

public class HealthGridAdapter extends BaseAdapter {

  private LayoutInflater inflater = null;
  private ArrayList<HealthTagItem> tags = new ArrayList<>();

  public HealthGridAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public HealthTagItem getTag(int pos) {
    return tags.get(pos);
  }

  public ArrayList<HealthTagItem> getCheckedTags() {
    ArrayList<HealthTagItem> healthTags = new ArrayList<>();
    for (HealthTagItem item : this.tags) {
      if (item.isChecked) {
        healthTags.add(item);
      }
    }

    return healthTags;
  }

  /**
   * Each incoming tag is unchecked in place, so the caller's objects lose any earlier checked
   * state. A null argument keeps the current tags but still redraws.
   */
  public void setTags(ArrayList<HealthTagItem> tags) {
    if (tags != null) {
      this.tags = new ArrayList<>();
      for (HealthTagItem tmp : tags) {
        tmp.isChecked = false;
        this.tags.add(tmp);
      }
    }

    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return this.tags != null ? this.tags.size() : 0;
  }

  @Override public Object getItem(int pos) {
    return this.getTag(pos);
  }

  @Override public long getItemId(int pos) {
    return pos;
  }

  @Override public View getView(final int pos, View convertView, ViewGroup group) {
    ViewHolder vh;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.health_gridview_item, group, false);
      vh = new ViewHolder(convertView);
      convertView.setTag(vh);
    } else {
      vh = (ViewHolder) convertView.getTag();
    }

    HealthTagItem tag = this.getTag(pos);
    if (tag.isChecked) {
      vh.tagButton.setBackgroundResource(R.drawable.label_choosen);
    } else {
      vh.tagButton.setBackgroundResource(R.drawable.label_choose);
    }

    vh.tagButton.setText(tag.name);
    // A new listener is set on each bind, so a recycled button toggles the tag at its current
    // position rather than the one it showed before.
    vh.tagButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        tags.get(pos).isChecked = !tags.get(pos).isChecked;
        // check or uncheck, then trigger notifyDataSetChanged
        notifyDataSetChanged();
      }
    });
    return convertView;
  }

  public final class ViewHolder {

    public ViewHolder(View view) {
      // ButterKnife.inject finds the matching ViewInjector for this holder and assigns tagButton
      // from the row view.
      ButterKnife.inject(this, view);
    }

    public Button tagButton;

  }
}
