package com.quanera.app.ui.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quanera.app.R;

/**
 * Base of the app's dialogs. onCreateView gives the frame (layout base_dialog); a dialog inflates
 * its content into contentContainer and then calls setupViews.
 */
public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {

    protected ViewGroup contentContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentContainer = (ViewGroup) inflater.inflate(R.layout.base_dialog, container, false);
        return contentContainer;
    }

    /** A dialog without a title on a see-through window, closed only by its own buttons. */
    protected void setupViews() {
        Dialog dialog = getDialog();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
    }

    /** The dialogs handle their own buttons. */
    @Override
    public void onClick(View v) {
    }
}
