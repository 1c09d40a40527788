/*
 * Bottom-sliding picker with one wheel of strings. Before showing it, the caller sets the context,
 * items, optional extraValue and listener. onCreateView builds the wheel from those fields and
 * selects the first row, and onViewCreated wires the buttons and colours the wheel container after
 * a delay. OK passes the text at the wheel's current position, with extraValue, to
 * onCheckTimeSelected, then dismisses; cancel only dismisses. Items and extraValue are saved in
 * onSaveInstanceState. After re-creation the hosting activity is cast to PickerDialogListener, so
 * it must implement it.
 */
package com.quanera.app.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanera.app.R;
import com.quanera.app.util.AniCreator;
import com.quanera.app.util.DialogFactory;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

/**
 * Single-wheel picker. On OK, the selected string and extraValue go to the listener's
 * onCheckTimeSelected.
 */
public class PickerCarCheckTimeDialog extends PickerBaseFragment {
    public static final String TAG = PickerCarCheckTimeDialog.class.getSimpleName();
    private View rootView;
    private WheelView wheelView;
    private ArrayList<String> items;
    private String title;
    /**
     * Used only to build the wheel's adapter; after re-creation it is the activity's application
     * context.
     */
    private Context context;
    /**
     * Opaque to this class; it is handed back unchanged with every OK selection.
     */
    private String extraValue;

    private LinearLayout wheelContainer;
    private RelativeLayout areaRoot;
    private Button okButton, cancelButton;
    private TextView titleView;
    private PickerDialogListener listener;
    /**
     * The area root gets a click listener only when this is true.
     */
    private boolean areaClickable = false;

    public static PickerCarCheckTimeDialog newInstance() {
        return new PickerCarCheckTimeDialog();
    }

    /**
     * The fallback looks up this class's own TAG, which hides PickerBaseFragment's.
     */
    private void dismissSafely() {
        // dismiss commits a fragment transaction, which can throw once the host has saved its
        // state. The fallback hands removal to DialogFactory under TAG.
        try {
            dismiss();
        } catch (Exception e) {
            //fall back to dismissing the dialog by its tag.
            DialogFactory.dismissDialogFragment(getActivity().getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setItems and setContext must run before the dialog is shown, because the wheel is built
        // here from those fields.
        if (savedInstanceState != null) {
            // Re-created by the system: the items come back from the saved state; the context and the
            // listener, which the caller gave as its application context and itself, from the activity.
            context = getActivity().getApplicationContext();
            items = savedInstanceState.getStringArrayList("items");
            extraValue = savedInstanceState.getString("extraValue");
            listener = (PickerDialogListener) getActivity();
        }
        rootView = inflater.inflate(R.layout.fragment_picker_car_check_time, container, true);
        wheelContainer = (LinearLayout) rootView.findViewById(R.id.wheel_container);
        areaRoot = (RelativeLayout) rootView.findViewById(R.id.house_area_root);
        okButton = (Button) rootView.findViewById(R.id.picker_ok);
        cancelButton = (Button) rootView.findViewById(R.id.picker_cancel);
        titleView = (TextView) rootView.findViewById(R.id.two_join_title);

        wheelView = (WheelView) rootView.findViewById(R.id.id_value1_id);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.parseColor("#e7e7e7");
        style.textColor = Color.parseColor("#666666");
        style.textSize = 20;
        style.selectedTextColor = Color.GREEN;
        style.selectedTextSize = 24;
        wheelView.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Common); // common皮肤
        wheelView.setWheelData(items);  // 数据集合
        wheelView.setStyle(style); // 修改主题
        // The selection is not saved, so after re-creation the wheel starts again at row 0.
        wheelView.setSelection(0);
        LinearLayout dialogContainer = (LinearLayout) rootView.findViewById(R.id.two_join_root2);
        // Slides the panel up from the bottom each time the view is built.
        AniCreator.getInstance().apply_animation_translate(dialogContainer, AniCreator.TRANSLATE_FROM_BOTTOM, 0, false, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (areaClickable) {
            areaRoot.setOnClickListener(this);
        }
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // After 600 ms the runnable paints the wheel container #e7e7e7, the same colour as the
        // wheel style's background.
        handler.postDelayed(backgroundRunnable, 600);
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment, so the
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();

    private Runnable backgroundRunnable = new Runnable() {
        @Override
        public void run() {
            wheelContainer.setBackgroundColor(Color.parseColor("#e7e7e7"));
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The context and listener are not saved; onCreateView rebuilds them from the activity
        // instead.
        outState.putStringArrayList("items", items);
        outState.putString("extraValue", extraValue);
    }

    public void setListener(PickerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Only the list is kept, by reference; it becomes the wheel data and is what gets saved under
     * "items".
     */
    public void setItems(String title, ArrayList<String> items) {
        this.items = items;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_cancel:
                dismissSafely();
                break;
            case R.id.picker_ok:
                if (listener != null) {
                    // The current position indexes the adapter built over items. For items ["A",
                    // "B", "C"] with the wheel on row 1, OK sends "B".
                    String item = (String) wheelView.getAdapter().getItem(wheelView.getCurrentPosition());
                    listener.onCheckTimeSelected(item, extraValue);
                }
                // Dismisses even when no listener is set, so OK always closes the picker.
                dismissSafely();
                break;
            case R.id.max_min_layout_root:
                dismissSafely();
                break;
        }
    }

    /**
     * Receives the chosen text as value and the extraValue given to the dialog as extras.
     */
    public interface PickerDialogListener {
        public void onCheckTimeSelected(String value, String extras);
    }
}
