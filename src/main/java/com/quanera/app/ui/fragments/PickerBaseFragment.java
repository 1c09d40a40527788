package com.quanera.app.ui.fragments;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

	@Override
	public void onClick(View v) {

	}
}
