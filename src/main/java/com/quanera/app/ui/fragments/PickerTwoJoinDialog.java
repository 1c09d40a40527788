package com.quanera.app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanera.app.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Linked two-wheel picker: brands on the left wheel, and on the right the models of the selected
 * brand, filled again whenever the left wheel changes. Both start on the stored brand and model.
 * On OK the brand, its model and extraValue go to the listener's onBrandSelected.
 */
public class PickerTwoJoinDialog extends PickerBaseFragment {
	public static final String TAG = PickerTwoJoinDialog.class.getSimpleName();
	private WheelView firstWheel, secondWheel;
	private ArrayList<String> firstItems;
	private HashMap<String, ArrayList<String>> secondItemsByKey;
	private String selectedKey, selectedValue;
	private Context context;
	private String extraValue;
	private PickerDialogListener listener;

	public static PickerTwoJoinDialog newInstance() {
		return new PickerTwoJoinDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Re-created by the system: the data come back from the saved state; the context and the
			// listener, which the caller gave as its application context and itself, from the activity.
			context = getActivity().getApplicationContext();
			extraValue = savedInstanceState.getString("extraValue");
			setItems(savedInstanceState.getString("selectedKey"), savedInstanceState.getStringArrayList("firstItems"));
			setItems(savedInstanceState.getString("selectedValue"),
					(HashMap<String, ArrayList<String>>) savedInstanceState.getSerializable("secondItemsByKey"));
			listener = (PickerDialogListener) getActivity();
		}
		View rootView = inflatePicker(inflater, container, R.layout.fragment_picker_two,
				getString(R.string.purifier_model));
		firstWheel = (WheelView) rootView.findViewById(R.id.id_value1_id);
		secondWheel = (WheelView) rootView.findViewById(R.id.id_value2_id);
		showWheel(firstWheel, context, firstItems, selectedKey);
		showWheel(secondWheel, context, secondItems(firstWheel.getCurrentPosition()), selectedValue);
		firstWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object item) {
				secondWheel.setWheelData(secondItems(position));
				secondWheel.setSelection(0);
			}
		});
		return rootView;
	}

	/** The models of the brand at position on the first wheel; none when the map lacks it. */
	private ArrayList<String> secondItems(int position) {
		ArrayList<String> items = position < firstItems.size() ? secondItemsByKey.get(firstItems.get(position)) : null;
		return items != null ? items : new ArrayList<String>();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("extraValue", extraValue);
		outState.putString("selectedKey", selectedKey);
		outState.putStringArrayList("firstItems", firstItems);
		outState.putString("selectedValue", selectedValue);
		outState.putSerializable("secondItemsByKey", secondItemsByKey);
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Passed back unchanged with the selection. */
	public void setExtraValue(String extraValue) {
		this.extraValue = extraValue;
	}

	public void setListener(PickerDialogListener listener) {
		this.listener = listener;
	}

	/** The first wheel's items and the one to start on; must be set before the dialog is shown. */
	public void setItems(String selectedKey, ArrayList<String> firstItems) {
		this.selectedKey = selectedKey;
		this.firstItems = firstItems;
	}

	/** The second wheel's items for each first-wheel item, and the one to start on. */
	public void setItems(String selectedValue, HashMap<String, ArrayList<String>> secondItemsByKey) {
		this.selectedValue = selectedValue;
		this.secondItemsByKey = secondItemsByKey;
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
				listener.onBrandSelected(
						(String) firstWheel.getAdapter().getItem(firstWheel.getCurrentPosition()),
						(String) secondWheel.getAdapter().getItem(secondWheel.getCurrentPosition()), extraValue);
			}
			dismissPicker();
			break;
		}
	}

	public interface PickerDialogListener {
		public void onBrandSelected(String first, String second, String extraValue);
	}
}
