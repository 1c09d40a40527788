/*
 * Static helpers that measure a view at the size it wants with no parent limit, and move a view by
 * rewriting its left and top margins. The measure helpers call measure() before reading the
 * measured size. The position helpers copy the view's current margin params, change one or two
 * margins, and install the result as LinearLayout params.
 */
package com.quanera.app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class WidgetController {
	/**
	 * 根据spec，测量View的高度，注意View未执行onLayout必须先调用此方法，否则测量高度为0
	 */
	public static int getHeight(View view) {
		// Both specs are UNSPECIFIED with size 0, so the view reports its natural size with no
		// constraint, and this replaces any earlier measured size.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * 根据spec，测量View的宽度，注意View未执行onLayout必须先调用此方法，否则测量宽度为0
	 */
	public static int getWidth(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}
	/**
	 * 设置控件位置
	 */
	public static void setLayout(View view, int x, int y) {
		// The view's current params must be MarginLayoutParams or the cast throws. The copy keeps
		// width, height and the other margins.
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams());
		margin.setMargins(x, y, margin.rightMargin, margin.bottomMargin);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}
	/**
	 * 设置控件X位置
	 */
	public static void setLayoutX(View view, int x) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams());
		margin.setMargins(x, margin.topMargin, margin.rightMargin, margin.bottomMargin);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 设置控件Y位置
	 */
	public static void setLayoutY(View view, int y) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) view.getLayoutParams());
		margin.setMargins(margin.leftMargin, y, margin.rightMargin, margin.bottomMargin);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}
}
