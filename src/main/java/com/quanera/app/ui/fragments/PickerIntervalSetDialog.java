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
 * Single-wheel picker for the upload interval in minutes. It starts on the current interval; on OK
 * the selected minutes go to the listener's onIntervalPicked.
 */
public class PickerIntervalSetDialog extends PickerBaseFragment {
	public static final String TAG = PickerIntervalSetDialog.class.getSimpleName();
	private WheelView wheelView;
	private ArrayList<String> items;
	private String current;
	private Context context;
	private PickerDialogListener listener;

	public static PickerIntervalSetDialog newInstance() {
		return new PickerIntervalSetDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Re-created by the system: the data come back from the saved state; the context and the
			// listener, which the caller gave as its application context and itself, from the activity.
			context = getActivity().getApplicationContext();
			setData(savedInstanceState.getString("current"), savedInstanceState.getStringArrayList("items"));
			listener = (PickerDialogListener) getActivity();
		}
		View rootView = inflatePicker(inflater, container, R.layout.fragment_picker_one,
				getString(R.string.upload_interval));
		wheelView = (WheelView) rootView.findViewById(R.id.id_value1_id);
		showWheel(wheelView, context, items, current);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("current", current);
		outState.putStringArrayList("items", items);
	}

	public void setContext(Context context) {
		this.context = context;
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
				listener.onIntervalPicked((String) wheelView.getAdapter().getItem(wheelView.getCurrentPosition()));
			}
			dismissPicker();
			break;
		}
	}

	public interface PickerDialogListener {
		public void onIntervalPicked(String minutes);
	}
}
