/*
 * Shows a warning dialog whose message comes from the "reason" argument and which the user can
 * only leave through its choose-other button. onCreateView builds the base frame, inflates the tip
 * body into the base class's contentContainer and blocks the back key. onViewCreated then applies
 * the arguments to the views found there. Arguments passed through newInstance are kept by the
 * fragment framework, so the reason survives re-creation.
 */
package com.quanera.app.ui.dialogFragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quanera.app.R;
import com.quanera.app.ui.base.BaseDialogFragment;

public class Dialog_Device_Warning extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = Dialog_Device_Warning.class.getSimpleName();
    private TextView reasonView;
    /**
     * The only exit from the dialog, since back presses are swallowed.
     */
    private Button chooseOtherButton;

    public static Dialog_Device_Warning newInstance(Bundle args) {
        Dialog_Device_Warning mDialog = new Dialog_Device_Warning();
        mDialog.setArguments(args);
        return mDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.commdialog_device_warning_tip,contentContainer,true);
        reasonView = (TextView) contentContainer.findViewById(R.id.reason_tv);
        chooseOtherButton = (Button) contentContainer.findViewById(R.id.choose_other_btn);
        //不能取消
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN is consumed (true), so back cannot cancel the
                // dialog; every other key event returns false and gets the dialog's default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // do nothing
                    return true;
                } else
                // 默认返回 false
                {
                    return false;
                }
            }
        });
        setupViews();
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arg = getArguments();
        // With no arguments, or an empty "reason", the layout's own text stays in place.
        if (arg != null && arg.size() > 0) {
            String reason = arg.getString("reason");
            if (!TextUtils.isEmpty(reason)) {
                reasonView.setText(reason);
            }
        }
        chooseOtherButton.setOnClickListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Closes the dialog with no callback; whatever follows is up to the code that showed
            // it.
            case R.id.choose_other_btn:
                dismiss();
                break;
        }

    }
}
