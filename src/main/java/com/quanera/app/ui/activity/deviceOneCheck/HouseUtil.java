/*
 * Runs the home purifier check screen of OneCheckActivity through one shared instance, pairing a
 * server task with a local countdown. init binds the views and creates a main-looper Handler, and
 * setDevice must be called before the button is used. A tap either creates a detection task and
 * stores its id locally, or reuses a stored one; both paths then ask the activity for house mode
 * and measuring. startCountdown ticks once a second, updating an mm:ss label until 15 minutes have
 * passed, then asks the activity to schedule the result query.
 */
package com.quanera.app.ui.activity.deviceOneCheck;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIOneCheckAddTask;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datamaster.OneCheckParam;
import com.quanera.app.business.datamaster.Purifier;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.database.OneCheckTaskModel;
import com.google.gson.Gson;

import java.util.HashMap;

public class HouseUtil {
    public static final String TAG = HouseUtil.class.getSimpleName();
    /**
     * Length of the check in seconds (900). Each tick compares it with the whole seconds elapsed
     * since startTime.
     */
    private int checkDurationSeconds = 15 * 60;
    /**
     * Start of the running check in epoch seconds. startCountdown copies it from the stored
     * countdown row.
     */
    private int startTime;
    /**
     * Seconds left. Each tick recomputes it, and the label is built only from this value.
     */
    private int remainingSeconds;

    /**
     * Message code for the one-second tick, which lets cancelTimer remove ticks and nothing else.
     */
    private final int tickWhat = 999;

    private Button beginButton;
    private TextView timeLeftText;
    private LinearLayout con1;
    private LinearLayout con2;

    private Activity activity;
    private Context context;
    private DeviceModel device;
    private Handler timerHandler;

    private static HouseUtil instance;

    /**
     * Created on first use under a class lock. The single instance holds the views of the activity
     * given to the latest init call.
     */
    public static HouseUtil getInstance() {
        if (instance == null) {
            synchronized (HouseUtil.class) {
                if (instance == null) {
                    instance = new HouseUtil();
                }
            }
        }
        return instance;
    }

    private void showError(VolleyError error) {
        ((OneCheckActivity) activity).handleVolleyError(error);
    }

    private void showMessage(String msg) {
        ((OneCheckActivity) activity).showToast(msg);
    }

    private void setButtonState(boolean enable, String text, int backgroundId) {
        if (enable) {
            beginButton.setEnabled(true);
        } else {
            beginButton.setEnabled(false);
        }
        beginButton.setText(text);
        beginButton.setBackgroundResource(backgroundId);
    }

    private void initViews() {
        con1 = (LinearLayout) activity.findViewById(R.id.one_check_house_con1);
        con2 = (LinearLayout) activity.findViewById(R.id.one_check_house_con2);
        timeLeftText = (TextView) activity.findViewById(R.id.time_left);

        beginButton = (Button) activity.findViewById(R.id.begin_15_check);
    }

    /**
     * A stored row with a non-empty task id means a task was already created for this device, so
     * the tap resumes it instead of posting another.
     */
    private void setupButton() {
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OneCheckTaskModel countdown = DbMgnt.getInstance().onecheck_countdown_get(device.devId);
                if (countdown == null || TextUtils.isEmpty(countdown.one_key_detection_id)) {
                    startCheck();
                } else {
                    ((OneCheckActivity) activity).showHouseMode();
                    ((OneCheckActivity) activity).resumeMeasure();
                }
            }
        });
    }

    /**
     * Disables the button while the request is out, so a second tap cannot post a duplicate task;
     * both callbacks enable it again. filter_use_time and renovation are sent as the fixed values
     * 15 and 1, and the whole parameter object goes as a single JSON string.
     */
    private void startCheck() {
        beginButton.setEnabled(false);
        showLoading();

        Purifier purifier = ((OneCheckActivity) activity).buildPurifier();

        OneCheckParam param = new OneCheckParam();
        param.purifier = purifier;
        param.area = ((OneCheckActivity) activity).getArea();
        param.filter_use_time = 15;
        param.renovation = 1;

        HashMap<String, String> params = new HashMap<>();
        params.put("user_device_id", device.devId);
        params.put("user_device_sn", device.sn);
        params.put("one_key_detection_param", new Gson().toJson(param));

        // The server message is shown for every response code. Only code 0 with parsed data stores
        // the task id for the device, so the next tap in setupButton resumes that task.
        GLRequestApi.getInstance().addOneKeyDetectionTask(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                hideLoading();
                beginButton.setEnabled(true);
                showMessage(response.message);
                if (response.code == 0) {
                    response.parseData(APIOneCheckAddTask.class);
                    if (response.parsedData != null) {
                        APIOneCheckAddTask task = (APIOneCheckAddTask) response.parsedData;

                        DbMgnt.getInstance().onecheck_countdown_add(device.devId, device.sn, task.one_key_detection_id, 0);
                        ((OneCheckActivity) activity).showHouseMode();
                        ((OneCheckActivity) activity).resumeMeasure();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                beginButton.setEnabled(true);
                hideLoading();
                showError(error);
            }
        }, params);
    }

    /**
     * Removing pending ticks stops further label updates and the end-of-check query.
     */
    private void cancelTimer() {
        if (timerHandler.hasMessages(tickWhat)) {
            timerHandler.removeMessages(tickWhat);
        }
    }

    private void showLoading() {
        ((OneCheckActivity) activity).showLoading();
    }

    private void hideLoading() {
        ((OneCheckActivity) activity).hideLoading();
    }

    public HouseUtil() {

    }

    public void init(Activity a) {
        activity = a;
        context = activity.getApplicationContext();
        // Bound to the main looper, so ticks run on the UI thread and may set timeLeftText. Each
        // tick posts the next one a second later, so the timer runs until its messages are
        // removed.
        timerHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == tickWhat) {
                    // Elapsed time is whole epoch seconds minus startTime. For example, 130 s
                    // after the start, remaining is 900 - 130 = 770, shown as 12:50.
                    int now = (int) (System.currentTimeMillis() / 1000);
                    // Once elapsed time reaches 900 s, remaining becomes 0, ticks stop, and the
                    // status query is scheduled. The label then shows 00:00.
                    if (now - startTime >= checkDurationSeconds) {
                        remainingSeconds = 0;
                        timerHandler.removeMessages(tickWhat);
                        //stop!
                        ((OneCheckActivity) activity).scheduleHouseQuery();
                    } else {
                        remainingSeconds = checkDurationSeconds - (now - startTime);
                        sendEmptyMessageDelayed(tickWhat, 1000);
                    }

                    // Pads minutes and seconds to two digits each, so 65 s left is shown as 01:05.
                    String min = (remainingSeconds / 60 < 10) ? "0" + remainingSeconds / 60 : String.valueOf(remainingSeconds / 60);
                    String sec = (remainingSeconds % 60 < 10) ? "0" + remainingSeconds % 60 : String.valueOf(remainingSeconds % 60);
                    timeLeftText.setText(min + ":" + sec);
                }
            }
        };
        initViews();
        setupButton();
    }

    /**
     * Must run before the button is tapped or the countdown starts, because both read
     * device.devId. The device name also goes into the connecting label.
     */
    public void setDevice(DeviceModel d) {
        device = d;
        showConnecting();
    }

    /**
     * Only the timer stops. The stored countdown row is kept, so a later startCountdown resumes
     * from the stored start time.
     */
    public void stop() {
        cancelTimer();
    }

    public void startCountdown() {
        con1.setVisibility(View.GONE);
        con2.setVisibility(View.VISIBLE);

        // With a stored row the countdown resumes from its start time, so a check begun 300 s
        // earlier shows 10:00. sendEmptyMessage runs that first tick at once instead of after a
        // second.
        OneCheckTaskModel countdown = DbMgnt.getInstance().onecheck_countdown_get(device.devId);
        if (countdown != null) {
            startTime = countdown.startedTime;
        }
        timerHandler.sendEmptyMessage(tickWhat);
    }

    public void showConnecting() {
        setButtonState(false, "正在连接-" + device.name, R.drawable.bg_b0_stroke_b0_solid_no_corner);
    }

    public void showStart() {
        setButtonState(true, "开始检测，然后打开空气净化器", R.drawable.bg_green_action_bar);
    }

    public void showChecking() {
        setButtonState(false, "正在检测中", R.drawable.bg_b0_stroke_b0_solid_no_corner);
    }

    public void showUploading() {
        setButtonState(false, "正在上传数据", R.drawable.bg_b0_stroke_b0_solid_no_corner);
    }
}
