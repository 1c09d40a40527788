/*
 * Feeds a list of building types into a list widget, one text row per building showing its name.
 * setBuildings replaces the backing list by reference and redraws. Until it is first called,
 * getCount reports zero rows. Row views are recycled through a holder whose text field ButterKnife
 * fills in.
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
import com.quanera.app.business.datamaster.BuildingType;

import java.util.ArrayList;

public class BuildingNameAdapter extends BaseAdapter {

  private LayoutInflater inflater = null;
  private ArrayList<BuildingType> buildings = null;

  public BuildingNameAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public BuildingType getBuilding(int pos) {
    return buildings.get(pos);
  }

  /**
   * The list is stored by reference, so changes the caller later makes to it appear at the next
   * redraw.
   */
  public void setBuildings(ArrayList<BuildingType> buildings) {
    this.buildings = buildings;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return this.buildings != null ? this.buildings.size() : 0;
  }

  @Override
  public Object getItem(int pos) {
    return this.getBuilding(pos);
  }

  @Override
  public long getItemId(int pos) {
    // The row id is simply the position, so ids are stable only while the list order is unchanged.
    return pos;
  }

  @Override
  public View getView(int pos, View convertView, ViewGroup group) {
    ViewHolder vh;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.building_name_item, group, false);
      vh = new ViewHolder(convertView);
      convertView.setTag(vh);
    } else {
      vh = (ViewHolder) convertView.getTag();
    }

    BuildingType bt = this.getBuilding(pos);
    vh.nameText.setText(bt.name);
    return convertView;
  }

  public final class ViewHolder {

    public ViewHolder(View view) {
      // ButterKnife.inject finds the matching ViewInjector for this holder and assigns nameText
      // from the row view.
      ButterKnife.inject(this, view);
    }

    public TextView nameText;

  }
}
