package com.quanera.app.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanera.app.R;
import com.quanera.app.util.AniCreator;
import com.quanera.app.util.DialogFactory;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * Base for the wheel pickers: a translucent, title-less dialog with a transparent window, so the
 * subclass layout draws everything visible. onClick does nothing here.
 */
public class PickerBaseFragment extends DialogFragment implements View.OnClickListener{
	public static final String TAG = PickerBaseFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set before the dialog is created to take effect.
		setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog mDialog = super.onCreateDialog(savedInstanceState);
		// ColorDrawable(0) is fully transparent, replacing the default window background.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		return mDialog;
	}

	/**
	 * Dismisses this picker, or, when that throws, removes it by the tag it was shown under.
	 */
	protected void dismissPicker() {
		try {
			dismiss();
		} catch (Exception e) {
			DialogFactory.dismissDialogFragment(getActivity().getSupportFragmentManager(), getTag());
		}
	}

	/**
	 * Inflates a picker layout, sends its OK and cancel buttons to onClick, shows the title when
	 * there is one and slides the panel in.
	 */
	protected View inflatePicker(LayoutInflater inflater, ViewGroup container, int layout, String title) {
		View rootView = inflater.inflate(layout, container, true);
		rootView.findViewById(R.id.picker_ok).setOnClickListener(this);
		rootView.findViewById(R.id.picker_cancel).setOnClickListener(this);
		if (!TextUtils.isEmpty(title)) {
			((TextView) rootView.findViewById(R.id.two_join_title)).setText(title);
		}
		AniCreator.getInstance().apply_animation_translate(rootView.findViewById(R.id.two_join_root2), AniCreator.TRANSLATE_FROM_BOTTOM, 0, false, null);
		return rootView;
	}

	/**
	 * Styles the wheel as the other pickers do, fills it and selects current, or the first item
	 * when current is not among the items.
	 */
	protected static void showWheel(WheelView wheelView, Context context, ArrayList<String> items, String current) {
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.backgroundColor = Color.parseColor("#e7e7e7");
		style.textColor = Color.parseColor("#666666");
		style.textSize = 20;
		style.selectedTextColor = Color.GREEN;
		style.selectedTextSize = 24;
		wheelView.setWheelAdapter(new ArrayWheelAdapter(context));
		wheelView.setSkin(WheelView.Skin.Common);
		wheelView.setWheelData(items);
		wheelView.setStyle(style);
		wheelView.setSelection(Math.max(items.indexOf(current), 0));
	}

	@Override
	public void onClick(View v) {

	}
}
