/*
 * Base list adapter for a wheel picker. It either pads the item list with blank rows or repeats it
 * endlessly. When clicking is on, it enables only the row at the current selection. Subclasses
 * supply views through bindView and always receive a real item index. Setters call the parent's
 * notifyDataSetChanged directly, because this class's own notify methods are deprecated.
 */
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wx.wheelview.util.WheelUtils;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends BaseAdapter {
	protected List<T> mList = null;
	protected boolean mLoop = false;
	protected int mWheelSize = 3;
	protected boolean mClickable = false;
	/**
	 * -1 means nothing is selected. setCurrentPosition changes it without notifying, and isEnabled
	 * reads it.
	 */
	private int mCurrentPosition = -1;

	public final BaseWheelAdapter setData(List<T> items) {
		this.mList = items;
		super.notifyDataSetChanged();
		return this;
	}

	/**
	 * 更改是否可选择
	 */
	public final BaseWheelAdapter setClickable(boolean selectable) {
		if (selectable != this.mClickable) {
			this.mClickable = selectable;
			super.notifyDataSetChanged();
		}
		return this;
	}
	/**
	 * 更新相对居中选择区域位置(当不选择时，表示未选择)
	 */
	public final void setCurrentPosition(int position){
		mCurrentPosition = position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// When clicking is off this returns true, while isEnabled returns false for every row.
		return !mClickable;
	}

	/**
	 * Unlike setLoop and setClickable, this notifies even when the size is unchanged.
	 */
	public final BaseWheelAdapter setWheelSize(int count) {
		this.mWheelSize = count;
		super.notifyDataSetChanged();
		return this;
	}

	public final BaseWheelAdapter setLoop(boolean loop) {
		if (loop != this.mLoop) {
			this.mLoop = loop;
			super.notifyDataSetChanged();
		}
		return this;
	}

	@Override
	public final int getCount() {
		// Looping reports Integer.MAX_VALUE rows. Otherwise mWheelSize - 1 padding rows are added,
		// mWheelSize/2 on each side when mWheelSize is odd. For example, 5 items with mWheelSize = 3
		// give 7 rows.
		return mLoop ? Integer.MAX_VALUE : (WheelUtils.isEmpty(mList) ? 0 : mList.size() + mWheelSize - 1);
	}

	@Override
	public final T getItem(int position) {
		// The index wraps by list size; with 5 items, position 12 gives item 2. Without looping
		// this uses the raw position, not the padding-adjusted index that getView uses.
		return !WheelUtils.isEmpty(mList) ? mList.get(position % mList.size()) : null;
	}

	@Override
	public final long getItemId(int position) {
		return !WheelUtils.isEmpty(mList) ? position % mList.size() : position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int realPosition;
		if (mLoop) {
			realPosition = position % mList.size();
		} else {
			// Padding rows map to -1. They reuse item 0's view but are hidden, so they keep a
			// row's height. With mWheelSize = 3 and 5 items, positions 1 to 5 show items 0 to 4.
			realPosition = position < mWheelSize / 2 ? -1 : (position >= mWheelSize / 2 + mList.size() ? -1 : position - mWheelSize / 2);
		}
		View view = realPosition == -1 ? bindView(0, convertView, parent) : bindView(realPosition, convertView,
				parent);
		if (!mLoop) {
			if (realPosition == -1) {
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}

	protected abstract View bindView(int position, View convertView, ViewGroup parent);

	/**
	 * 通过返回值判定指定位置item是否可点击
	 */
	@Override
	public boolean isEnabled(int position) {
		// In loop mode every row whose wrapped index equals the selection is enabled. Otherwise
		// only the selected row, shifted past the padding, is enabled: mCurrentPosition 2 with
		// mWheelSize 3 enables row 3.
		return mClickable&&(mLoop ? position % mList.size() == mCurrentPosition : position == mCurrentPosition + mWheelSize / 2);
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
