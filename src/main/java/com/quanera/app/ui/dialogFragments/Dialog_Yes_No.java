/*
 * Two-button confirm dialog whose title, message, button labels and visibility come from
 * arguments, with an optional click callback for each button. onCreateView inflates the body into
 * the base class's contentContainer and looks up the views, and onViewCreated applies the
 * arguments and routes both buttons to onClick. onClick runs the matching callback and then
 * dismisses. The callbacks live only in fields set by setLeftListener and setRightListener and are
 * not saved with the state, unlike the arguments.
 */
package com.quanera.app.ui.dialogFragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanera.app.R;
import com.quanera.app.ui.base.BaseDialogFragment;

public class Dialog_Yes_No extends BaseDialogFragment implements View.OnClickListener {
	private Button leftButton,rightButton;
	private TextView titleView,contentView;
	/**
	 * Either may be null; that button then only dismisses the dialog.
	 */
	private View.OnClickListener leftListener,rightListener;
	public static final String TAG = Dialog_Yes_No.class.getSimpleName();

	public static Dialog_Yes_No newInstance(Bundle args) {
		Dialog_Yes_No mDialog = new Dialog_Yes_No();
		mDialog.setArguments(args);
		return mDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.commdialog_one,contentContainer,true);
		titleView = (TextView) contentContainer.findViewById(R.id.dialog_title_tv);
		contentView = (TextView) contentContainer.findViewById(R.id.dialog_content_tv);
		rightButton = (Button) contentContainer.findViewById(R.id.dialog_right_btn);
		leftButton = (Button) contentContainer.findViewById(R.id.dialog_left_btn);
		setupViews();
		return v;
	}


	public void setLeftListener(View.OnClickListener listener) {
		this.leftListener = listener;
	}

	public void setRightListener(View.OnClickListener listener) {
		this.rightListener = listener;
	}
	@Override
	 public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arg = getArguments();
		// Each string is applied only when present and non-empty, so a Bundle holding just
		// "content" changes the message and leaves the title and both labels as inflated.
		if (arg != null && arg.size() > 0) {
							String titleStr = arg.getString("titleText");
			if (!TextUtils.isEmpty(titleStr)) {
				titleView.setText(titleStr);
			}
			String contentStr = arg.getString("content");
			if (!TextUtils.isEmpty(contentStr)) {
				contentView.setText(contentStr);
			}
			String leftTextStr = arg.getString("leftText");
			if (!TextUtils.isEmpty(leftTextStr)) {
				leftButton.setText(leftTextStr);
			}
			String rightTextStr = arg.getString("rightText");
			if (!TextUtils.isEmpty(rightTextStr)) {
				rightButton.setText(rightTextStr);
			}
			// The visibility flags default to true, so only an explicit false hides a view.
			boolean titleViewVisible = arg.getBoolean("titleVisible", true);
			if (!titleViewVisible) {
				titleView.setVisibility(View.GONE);
			}
			boolean leftVisible = arg.getBoolean("leftVisible", true);
			if (!leftVisible) {
				leftButton.setVisibility(View.GONE);
				// With the left button gone, the right one sits alone along the bottom edge, so it
				// takes the background with both bottom corners.
				rightButton.setBackgroundResource(R.drawable.selector_left_and_right_bottom_corner);
			}

		}
		 leftButton.setOnClickListener(this);
		 rightButton.setOnClickListener(this);
		 
	 }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		return super.onCreateDialog(savedInstanceState);
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.dialog_left_btn:
			// The callback runs before dismiss, and the dialog closes whether or not a callback
			// was set.
			if (leftListener != null) {
				leftListener.onClick(v);
			}
			dismiss();//关闭dialog
			break;
		case R.id.dialog_right_btn:
			if (rightListener != null) {
				rightListener.onClick(v);
			}
			dismiss();//关闭dialog
			break;
		}
	}
}
