/*
 * Drives the in-car PM2.5 check screen of OneCheckActivity through one shared instance. init must
 * be called first: it binds the activity's views, creates a horizontal list adapter and wires the
 * begin button, which switches the activity to car mode and refreshes data. updatePm25 appends
 * readings until the adapter holds 30 points, then stops the refresh and marks the check finished.
 * The show methods set the button's enabled state, label and background for each stage.
 */
package com.quanera.app.ui.activity.deviceOneCheck;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.ui.adapters.Pm25CarAdapter;

public class CarUtil {
    public static final String TAG = CarUtil.class.getSimpleName();

    /**
     * Set by init and cast to OneCheckActivity in the callbacks, so init must receive that
     * activity type.
     */
    private Activity activity;
    private Context context;

    private RecyclerView recyclerView;
    private Pm25CarAdapter pm25Adapter;

    private TextView bottom5minText;
    private TextView currentPm25Text;
    private Button beginButton;
    private LinearLayout con1;
    private LinearLayout con2;

    private DeviceModel device;

    private static CarUtil instance;

    /**
     * Created on first use under a class lock. The single instance keeps the views of the activity
     * given to the most recent init call, so each new screen must call init again.
     */
    public static CarUtil getInstance() {
        if (instance == null) {
            synchronized (CarUtil.class) {
                if (instance == null) {
                    instance = new CarUtil();
                }
            }
        }
        return instance;
    }

    private void initViews() {
        con1 = (LinearLayout) activity.findViewById(R.id.one_check_car_con1);
        con2 = (LinearLayout) activity.findViewById(R.id.one_check_car_con2);

        recyclerView = (RecyclerView) activity.findViewById(R.id.recycler_five_min_view);
        bottom5minText = (TextView) activity.findViewById(R.id.bot_5min_tv);
        currentPm25Text = (TextView) activity.findViewById(R.id.current_pm25_tv);

        pm25Adapter = new Pm25CarAdapter();

        pm25Adapter.init(activity, context, bottom5minText);
        recyclerView.setAdapter(pm25Adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        beginButton = (Button) activity.findViewById(R.id.begin_5_check);
    }

    private void setupButton() {
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OneCheckActivity) activity).showCarMode();
                ((OneCheckActivity) activity).refreshCarData();
            }
        });
    }

    public void init(Activity a) {
        activity = a;
        context = activity.getApplicationContext();
        initViews();
        setupButton();
    }

    /**
     * Synchronized with refreshPm25Text, so only one reading updates the views at a time. With 30
     * or more points the reading is dropped, the refresh stops and the button shows the finished
     * label. For example, readings 1 to 30 are added and the 31st triggers the finish. A null
     * reading does nothing.
     */
    public synchronized void updatePm25(BluePM25 pm25) {
        if (pm25 != null) {
            if (pm25Adapter.getItemCount() >= 30) {
                ((OneCheckActivity) activity).stopRefresh();
                setButtonState(false, "检测完成", R.drawable.bg_b0_stroke_b0_solid_no_corner);
            } else {
                pm25Adapter.addPoint(pm25);
                currentPm25Text.setText("当前PM2.5值为：" + pm25.pm25);
            }
        }
    }

    /**
     * d must be non-null, because its name is put into the label.
     */
    public void showConnecting(DeviceModel d) {
        device = d;
        setButtonState(false, "正在连接-" + device.name, R.drawable.bg_b0_stroke_b0_solid_no_corner);
    }

    /**
     * Every label gets the check time from BuProcessor appended in parentheses with the minutes
     * suffix. For example, text "X" with a check time of 5 gives "X(5分钟)".
     */
    public void setButtonState(boolean enable, String text, int backgroundId) {
        if (enable) {
            beginButton.setEnabled(true);
        } else {
            beginButton.setEnabled(false);
        }

        StringBuilder sb = new StringBuilder();
        sb.append(text).append("(").append(BuProcessor.getInstance().getCheckTime() + "分钟").append(")");
        beginButton.setText(sb.toString());
        beginButton.setBackgroundResource(backgroundId);
    }

    public void showBeginCheck() {
        setButtonState(true, "开始检测，然后打开车内空调", R.drawable.bg_green_action_bar);
    }

    /**
     * Updates only the current-value text and adds no point, so it does not count toward the
     * 30-point limit.
     */
    public synchronized void refreshPm25Text(BluePM25 pm25) {
        if (pm25 != null) {
            currentPm25Text.setText("当前PM2.5值为：" + pm25.pm25);
        }
    }

    /**
     * Swaps the setup panel for the measuring panel and disables the button while the check runs.
     */
    public void showChecking() {
        con1.setVisibility(View.GONE);
        con2.setVisibility(View.VISIBLE);
        setButtonState(false, "正在检测中", R.drawable.bg_b0_stroke_b0_solid_no_corner);
    }
}
