/*
 * Lists the titles of AMap PoiItem results, one item_address row each, reusing rows through a
 * tagged ViewHolder. getCount reports 0 until setPoiItems supplies a list.
 */
package com.quanera.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.quanera.app.R;

import java.util.List;

public class PoiAddressAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;
    private List<PoiItem> poiItems = null;

    public PoiAddressAdapter(Context ctx) {
        this.context = ctx;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Needs setPoiItems to have supplied a list holding index; getItem goes through here too.
     */
    public PoiItem getPoiItem(int index) {
        return this.poiItems.get(index);
    }

    /**
     * Keeps the caller's list itself and does not notify, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void setPoiItems(List<PoiItem> items) {
        this.poiItems = items;
    }

    public final class ViewHolder {
        public TextView addressText;
    }

    @Override
    public int getCount() {
        return this.poiItems != null ? this.poiItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getPoiItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its TextView looked up only once; recycled rows get the holder
        // back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_address, null);
            holder.addressText = (TextView) convertView.findViewById(R.id.address_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.addressText.setText(poiItems.get(position).getTitle());

        return convertView;
    }
}
