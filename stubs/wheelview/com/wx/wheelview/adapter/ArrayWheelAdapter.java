package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.widget.WheelView;

/**
 * Stand-in for the WheelView library's (com.wx.wheelview) ArrayWheelAdapter, which no registry
 * serves: one centred text row per item of the project's BaseWheelAdapter, showing item.toString(),
 * sized and coloured by the WheelView it is in.
 */
public class ArrayWheelAdapter<T> extends BaseWheelAdapter<T> {
	private Context context;

	public ArrayWheelAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setText(mList.get(position).toString());
		if (parent instanceof WheelView) {
			((WheelView) parent).styleRow(row, position);
		}
		return row;
	}
}
