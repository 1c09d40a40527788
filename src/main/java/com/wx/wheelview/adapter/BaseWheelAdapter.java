package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wx.wheelview.util.WheelUtils;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {
	protected List<T> a = null;
	protected boolean b = false;
	protected int c = 3;
	protected boolean d = false;
	private int e = -1;

	public final BaseWheelAdapter a(List<T> items) {
		this.a = items;
		super.notifyDataSetChanged();
		return this;
	}

	/**
	 * 更改是否可选择
	 */
	public final BaseWheelAdapter a(boolean selectable) {
		if (selectable != this.d) {
			this.d = selectable;
			super.notifyDataSetChanged();
		}
		return this;
	}
	/**
	 * 更新相对居中选择区域位置(当不选择时，表示未选择)
	 */
	public final void a(int position){
		e = position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return !d;
	}

	public final BaseWheelAdapter b(int count) {
		this.c = count;
		super.notifyDataSetChanged();
		return this;
	}

	public final BaseWheelAdapter b(boolean loop) {
		if (loop != this.b) {
			this.b = loop;
			super.notifyDataSetChanged();
		}
		return this;
	}

	@Override
	public final int getCount() {
		// Looping reports Integer.MAX_VALUE rows. Otherwise c - 1 padding rows are added, c/2 on
		// each side when c is odd. For example, 5 items with c = 3 give 7 rows.
		return b ? Integer.MAX_VALUE : (WheelUtils.a(a) ? 0 : a.size() + c - 1);
	}

	@Override
	public final T getItem(int position) {
		return !WheelUtils.a(a) ? a.get(position % a.size()) : null;
	}

	@Override
	public final long getItemId(int position) {
		return !WheelUtils.a(a) ? position % a.size() : position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int realPosition;
		if (b) {
			// Looping needs a non-empty list, or the modulo divides by zero.
			realPosition = position % a.size();
		} else {
			// Padding rows map to -1. They reuse item 0's view but are hidden, so they keep a
			// row's height. With c = 3 and 5 items, positions 1 to 5 show items 0 to 4.
			realPosition = position < c / 2 ? -1 : (position >= c / 2 + a.size() ? -1 : position - c / 2);
		}
		View view = realPosition == -1 ? a(0, convertView, parent) : a(realPosition, convertView,
				parent);
		if (!b) {
			if (realPosition == -1) {
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	protected abstract View a(int position, View convertView, ViewGroup parent);

	/**
	 * 通过返回值判定指定位置item是否可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		return d&&(b ? position % a.size() == e : position == e + c / 2);
	}
	
	@Override
	@Deprecated
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	@Deprecated
	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
}
