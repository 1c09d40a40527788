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
 * Single-wheel picker for one alarm threshold. It starts on the current value; on OK the selected
 * string and the type go to the listener's onOnePickerConfirmed.
 */
public class PickerOneDialog extends PickerBaseFragment {
	public static final String TAG = PickerOneDialog.class.getSimpleName();
	private WheelView wheelView;
	private ArrayList<String> items;
	private String current;
	private String title;
	private String type;
	private Context context;
	private PickerDialogListener listener;

	public static PickerOneDialog newInstance() {
		return new PickerOneDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Re-created by the system: the data come back from the saved state; the context and the
			// listener, which the caller gave as its application context and itself, from the activity.
			context = getActivity().getApplicationContext();
			title = savedInstanceState.getString("title");
			type = savedInstanceState.getString("type");
			current = savedInstanceState.getString("current");
			items = savedInstanceState.getStringArrayList("items");
			listener = (PickerDialogListener) getActivity();
		}
		View rootView = inflatePicker(inflater, container, R.layout.fragment_picker_one, title);
		wheelView = (WheelView) rootView.findViewById(R.id.id_value1_id);
		showWheel(wheelView, context, items, current);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", title);
		outState.putString("type", type);
		outState.putString("current", current);
		outState.putStringArrayList("items", items);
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

	/** Must be called before the dialog is shown. */
	public void setData(String current, ArrayList<String> items) {
		this.current = current;
		this.items = items;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picker_cancel:
			dismissPicker();
			break;
		case R.id.picker_ok:
			// The wheel is read before dismissing, while its view still exists.
			if (listener != null) {
				listener.onOnePickerConfirmed((String) wheelView.getAdapter().getItem(
						wheelView.getCurrentPosition()), type);
			}
			dismissPicker();
			break;
		}
	}

	public interface PickerDialogListener {
		public void onOnePickerConfirmed(String value, String type);
	}
}
