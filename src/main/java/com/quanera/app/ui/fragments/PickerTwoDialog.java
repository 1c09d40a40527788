package com.quanera.app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanera.app.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * Two-wheel picker for an alarm range: the lower bound on the left wheel, the upper on the right,
 * each starting on its current value. On OK both selected strings and the type go to the
 * listener's onTwoPickerConfirmed; the caller checks their order.
 */
public class PickerTwoDialog extends PickerBaseFragment {
	public static final String TAG = PickerTwoDialog.class.getSimpleName();
	private WheelView firstWheel, secondWheel;
	private ArrayList<String> firstItems, secondItems;
	private String firstCurrent, secondCurrent;
	private String title;
	private String type;
	private Context context;
	private PickerDialogListener listener;

	public static PickerTwoDialog newInstance() {
		return new PickerTwoDialog();
	}

	/**
	 * Clears both wheels' data and selections; the context and the views are left alone.
	 */
	public void init() {
		firstItems = new ArrayList<>();
		secondItems = new ArrayList<>();
		firstCurrent = null;
		secondCurrent = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Re-created by the system: the data come back from the saved state; the context and the
			// listener, which the caller gave as its application context and itself, from the activity.
			context = getActivity().getApplicationContext();
			title = savedInstanceState.getString("title");
			type = savedInstanceState.getString("type");
			setFirstData(savedInstanceState.getString("firstCurrent"), savedInstanceState.getStringArrayList("firstItems"));
			setSecondData(savedInstanceState.getString("secondCurrent"), savedInstanceState.getStringArrayList("secondItems"));
			listener = (PickerDialogListener) getActivity();
		}
		View rootView = inflatePicker(inflater, container, R.layout.fragment_picker_two, title);
		firstWheel = (WheelView) rootView.findViewById(R.id.id_value1_id);
		secondWheel = (WheelView) rootView.findViewById(R.id.id_value2_id);
		showWheel(firstWheel, context, firstItems, firstCurrent);
		showWheel(secondWheel, context, secondItems, secondCurrent);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("type", type);
		outState.putString("firstCurrent", firstCurrent);
		outState.putStringArrayList("firstItems", firstItems);
		outState.putString("secondCurrent", secondCurrent);
		outState.putStringArrayList("secondItems", secondItems);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Passed back unchanged with the selection. */
	public void setType(String type) {
		this.type = type;
	}

	public void setListener(PickerDialogListener listener) {
		this.listener = listener;
	}

	/** The left wheel; must be set before the dialog is shown. */
	public void setFirstData(String current, ArrayList<String> items) {
		firstCurrent = current;
		firstItems = items;
	}

	/** The right wheel; must be set before the dialog is shown. */
	public void setSecondData(String current, ArrayList<String> items) {
		secondCurrent = current;
		secondItems = items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picker_cancel:
			dismissPicker();
			break;
		case R.id.picker_ok:
			// The wheels are read before dismissing, while their views still exist.
			if (listener != null) {
				listener.onTwoPickerConfirmed(
						(String) firstWheel.getAdapter().getItem(firstWheel.getCurrentPosition()),
						(String) secondWheel.getAdapter().getItem(secondWheel.getCurrentPosition()), type);
			}
			dismissPicker();
			break;
		}
	}

	public interface PickerDialogListener {
		public void onTwoPickerConfirmed(String first, String second, String type);
	}
}
