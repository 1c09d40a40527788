/*
 * Shows AssessmentItem entries in a three-column grid. setItems pads the list with placeholder
 * items (id -1) up to a multiple of three and notifies; getView reuses rows through a tagged
 * ViewHolder, hides placeholders and the separator in the third column, sets the name and loads
 * the icon through ImageLoader.
 */
package com.quanera.app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanera.app.R;
import com.quanera.app.business.datamaster.AssessmentItem;
import com.quanera.app.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RealTimeGridAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private ArrayList<AssessmentItem> items = null;

    public RealTimeGridAdapter(Context ctx) {
        inflater = LayoutInflater.from(ctx);
    }

    public final class ViewHolder {
        public RelativeLayout container;
        public ImageView productImage;
        public TextView titleText;
        public ImageView splitView;

        public ViewHolder(View root) {
            ButterKnife.inject(this, root);
        }
    }

    /**
     * Adds 3 - rest placeholders, e.g. 7 items leave rest 1, so two are added for 9; null, empty
     * or already full lists are left alone.
     */
    private void padItems() {
        if (this.items == null || this.items.size() == 0) {
            return;
        }
        int rest = this.items.size() % 3;
        if (rest == 0) {
            return;
        }
        for (int i = 0; i < 3 - rest ; i++) {
            AssessmentItem item = new AssessmentItem();
            item.id = -1;
            this.items.add(item);
        }
    }

    public AssessmentItem getAssessmentItem(int index) {
        return this.items.get(index);
    }

    public void setItems(ArrayList<AssessmentItem> items) {
        // The list is kept and padded in place, so the caller's own list gains the placeholders.
        this.items = items;
        this.padItems();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.getAssessmentItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pm25_gridview_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AssessmentItem item = this.getAssessmentItem(position);
        // Positions 2, 5, 8 and so on end a row, so their separator is hidden.
        if ((position + 1) % 3 == 0) {
            holder.splitView.setVisibility(View.INVISIBLE);
        } else {
            holder.splitView.setVisibility(View.VISIBLE);
        }
        if (item.id == -1) { // 凑位置占位item
            // Placeholders hide their content while their grid cells remain.
            holder.container.setVisibility(View.INVISIBLE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }
        holder.titleText.setText(item.name);
        String productImgUrl = "";
        if (item.icon != null && item.icon.standard != null) {
            productImgUrl = item.icon.standard.url;
        }
        // An image is requested for every row, placeholders included, with an empty URL when the
        // item has no standard icon.
        ImageLoader.getInstance().displayImage(productImgUrl, holder.productImage, ImageLoaderUtil.getImageOptions(R.drawable.icon_default_user));

        return convertView;
    }
}
