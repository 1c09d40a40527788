/*
 * Shows an air-quality dashboard for one device and keeps it current. Readings arrive in two ways:
 * pushed in through showRealtimeData, or pulled from the server by fetchRealtimeData. Both go
 * through applyRealtimeData, which updates the value views, the indoor PM fields and the
 * indoor-versus-outdoor comparison line. Outdoor values, the last 12 hours and expert advice come
 * from separate server calls started in initViews. While the fragment is resumed, the microphone
 * records and is sampled each second for a noise figure. That figure is attached to a pushed
 * reading, which is uploaded once more than three pushed readings have arrived.
 */
package com.quanera.app.ui.activity.deviceData;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGet12Hour;
import com.quanera.app.business.dataapi.APIGetExpertAdvice;
import com.quanera.app.business.dataapi.APIGetOutdoor;
import com.quanera.app.business.dataapi.APIGetRealTimeData;
import com.quanera.app.business.dataapi.APIServerList;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datamaster.OutPm25;
import com.quanera.app.business.manage.starmanage.StarMgnt;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.ui.activity.mywebview.WebViewActivity;
import com.quanera.app.ui.adapters.Pm12HourAdapter;
import com.quanera.app.ui.adapters.RealTimeGridAdapter;
import com.quanera.app.ui.base.BaseFragment;
import com.quanera.app.ui.views.ScrollGridView;
import com.quanera.app.util.DLog;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 实时数据的fragment
 */
public class DataRealTime extends BaseFragment {
    public static final String LOG_TAG = DataRealTime.class.getSimpleName();

    /**
     * Shared by the hourly chart and the pollutant taps. It holds the selected pollutant code that
     * applyRealtimeData reads to choose which comparison to recompute.
     */
    private Pm12HourAdapter pm12HourAdapter;
    private String audioPath;
    private File audioFile;
    /**
     * Set in startRecording. It is non-null only while a recording runs, and that null check is
     * what keeps the noise loop going and what gates stopRecording.
     */
    private MediaRecorder audioRecorder;
    /**
     * Read from the fragment arguments in onCreateView. Every server call looks the device up in
     * the local database by this ID and returns early if none is found.
     */
    private String deviceId;

    /**
     * These fields are package-private so the view injector can assign them. They are null before
     * injection and after reset.
     */
    TextView pm25Tv;
    TextView pm10Tv;
    TextView pmValueDesTv;
    TextView top12Tv;
    RecyclerView recycler12View;
    TextView bot12Tv;
    TextView tempTv;
    TextView humiTv;
    TextView noiseTv;
    LinearLayout starCon;
    ImageView starIv;
    TextView startDescTv;
    ScrollGridView scrollGridView;
    /**
     * Created in initViews before the first advice request, because showExpertAdvice writes into
     * it.
     */
    public RealTimeGridAdapter gridAdapter;
    RelativeLayout calendarCon;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView cityTv;
    TextView outdoorPmTv;
    TextView outdoorTempTv;
    TextView outdoorHumiTv;
    TextView connectDescTv;
    TextView connectTimeDescTv;
    TextView pm1Tv;

    /**
     * Outdoor and indoor values use -1 for "not known yet". Each comparison stays silent until
     * both sides of its pollutant are known, and while the outdoor value is 0.
     */
    private int outdoorPm1 = -1;
    private int outdoorPm25 = -1;
    private int outdoorPm10 = -1;
    /**
     * Becomes true on the first pushed reading and never resets. From then on the update-time line
     * stays hidden.
     */
    private AtomicBoolean realtimeReceived = new AtomicBoolean(false);

    private int indoorPm1 = -1;
    private int indoorPm25 = -1;
    private int indoorPm10 = -1;
    /**
     * Latest rounded decibel figure from the sampling loop. It starts at 0 and is copied as text
     * into each reading that gets uploaded.
     */
    private AtomicInteger noiseLevel = new AtomicInteger(0);
    /**
     * Set by the first pushed reading. Until then the sampling loop computes noise but leaves
     * noiseTv to show the server's value.
     */
    private boolean noiseDisplayed = false;
    /**
     * Counts pushed readings. With UPLOAD_THRESHOLD at 3, the first upload is tried on the fourth
     * pushed reading. Each later pushed reading tries again until one upload succeeds and sets
     * uploaded.
     */
    private int uploadCount = 0;
    private final int UPLOAD_THRESHOLD = 3;
    private boolean uploaded = false;
    /**
     * Last pushed reading, used for pull-to-refresh and for the calendar page query. It stays null
     * while readings only come from the server.
     */
    private BluePM25 latestData;

    public DataRealTime() {
        // Required empty public constructor
    }

    public static DataRealTime newInstance() {
        return new DataRealTime();
    }

    /**
     * Fills the advice grid and the star rating from the server response. A null response or a
     * null advice object leaves every view as it was. StarMgnt is given the application context
     * before it picks the star icon from the grade value.
     */
    private void showExpertAdvice(APIGetExpertAdvice data) {
        if (data != null
                && data.expert_advice != null) {
            gridAdapter.setItems(data.expert_advice.advice);
            StarMgnt manager = StarMgnt.getInstance();
            manager.setContext(getActivity().getApplicationContext());
            starCon.setVisibility(View.VISIBLE);
            calendarCon.setVisibility(View.VISIBLE);
            starIv.setImageResource(manager.getWhiteStarIcon(data.expert_advice.grade.value));
            startDescTv.setText(data.expert_advice.grade.describe);
        }
    }

    /**
     * All three parts must be present, or nothing changes. The pm strings must be integer text,
     * because Integer.parseInt throws NumberFormatException otherwise. After storing the outdoor
     * values, this recomputes the PM2.5 comparison, which writes text only if an indoor PM2.5
     * value is already known.
     */
    private void showOutdoorPm(OutPm25 outdoorData) {
        if (outdoorData != null
                && outdoorData.outdoor != null
                && outdoorData.user_location != null) {
            cityTv.setText(outdoorData.user_location.City);
            outdoorPm1 = Integer.parseInt(outdoorData.outdoor.pm1);
            outdoorPm25 = Integer.parseInt(outdoorData.outdoor.pm25);
            outdoorPm10 = Integer.parseInt(outdoorData.outdoor.pm10);
            outdoorPmTv.setText(outdoorData.outdoor.pm25);
            outdoorTempTv.setText(outdoorData.outdoor.temperature);
            outdoorHumiTv.setText(outdoorData.outdoor.humidity);
            updatePm25Compare();
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the labels' space, so the layout around the chart does not
     * shift when data is missing.
     */
    private void setHourViewsVisible(boolean visible) {
        if (visible) {
            top12Tv.setVisibility(View.VISIBLE);
            bot12Tv.setVisibility(View.VISIBLE);
        } else {
            top12Tv.setVisibility(View.INVISIBLE);
            bot12Tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Order matters here. Both adapters must exist before the requests below, because the
     * responses to those requests write into gridAdapter and pm12HourAdapter.
     */
    private void initViews() {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Thin.ttf");
        pm1Tv.setTypeface(tf);
        pm10Tv.setTypeface(tf);
        pm25Tv.setTypeface(tf);

        gridAdapter = new RealTimeGridAdapter(getActivity());
        scrollGridView.setAdapter(gridAdapter);
        scrollGridView.setFocusable(false);

        pm12HourAdapter = new Pm12HourAdapter();
        pm12HourAdapter.init(getActivity(), getContext(), top12Tv, bot12Tv);
        recycler12View.setAdapter(pm12HourAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recycler12View.setLayoutManager(manager);

        fetchOutdoorPm();
        fetch12HourData();
        // The first advice request is not a refresh, so the spinner is not shown for it.
        loadRealtimeData(null, false);
        // The host activity must be a DataHomeActivity, or this cast throws ClassCastException.
        DataHomeActivity activity = (DataHomeActivity) getActivity();
        DeviceModel model = activity.getDevice();
        // A remote-type device is fetched from the server at once. Any other device gets a single
        // server fetch 10 seconds later, since refreshRunnable does not post itself again.
        if (model != null
                && model.type.equals(DevTypeEnum.RemoteType.getCodeStr())) {
            connectDescTv.setText("远端");
            fetchRealtimeData();
        } else {
            handler.postDelayed(refreshRunnable, 10000l);
        }

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh resends the last pushed reading, or no reading if none has been
                // pushed yet.
                loadRealtimeData(latestData, true);
            }
        });
    }

    void onPm1Clicked() {
        refreshPm1();
    }

    /**
     * Recomputes the comparison line first, then tells the hourly adapter to show PM1. The
     * adapter's selection is what applyRealtimeData reads on later readings. Value taps and
     * key-label taps both end here.
     */
    private void refreshPm1() {
        updatePm1Compare();
        pm12HourAdapter.showPm1();
    }

    void onPm25Clicked() {
        refreshPm25();
    }

    /**
     * Same path as PM1, for PM2.5.
     */
    private void refreshPm25() {
        updatePm25Compare();
        pm12HourAdapter.showPm25();
    }

    void onPm10Clicked() {
        refreshPm10();
    }

    /**
     * Same path as PM1, for PM10.
     */
    private void refreshPm10() {
        updatePm10Compare();
        pm12HourAdapter.showPm10();
    }

    void onCalendarClicked() {
        openHealthCalendar();
    }

    /**
     * Needs the cached server list to build the page URL. If the list is not cached, this fetches
     * it and returns. A successful fetch caches the list and calls back here, so the page opens
     * without a second tap. A failed fetch caches nothing and the page does not open.
     */
    private void openHealthCalendar() {
        APIServerList servers = BuProcessor.getInstance().getServerList();
        if (servers == null) {
            fetchServerList();
            return;
        }

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(servers.server_list.healthydaily.url);
        urlBuilder.append("?token=").append(BuProcessor.getInstance().getUserToken());

        // Each query value defaults to the text 0 when no reading has been pushed. Fields of a
        // pushed reading are sent as they are. A null field is appended by StringBuilder as the
        // text null.
        String pm1 = "0";
        String pm25 = "0";
        String pm10 = "0";
        String temp = "0";
        String humi = "0";
        String noise = "0";
        String updateTime = "0";
        if (latestData != null) {
            pm1 = latestData.pm1;
            pm25 = latestData.pm25;
            pm10 = latestData.pm10;
            temp = latestData.temperature;
            humi = latestData.humidity;
            noise = latestData.noise;
            updateTime = latestData.update_time;
        }

        urlBuilder.append("&pm25=").append(pm25)
                .append("&pm1=").append(pm1)
                .append("&pm10=").append(pm10)
                .append("&temperature=").append(temp)
                .append("&humidity=").append(humi)
                .append("&noise=").append(noise)
                .append("&update_time=").append(updateTime);

        Intent intentWeb = new Intent(getActivity(), WebViewActivity.class);
        intentWeb.putExtra(WebViewActivity.TITLE_KEY, "健康日历");
        intentWeb.putExtra(WebViewActivity.URL_KEY,
                urlBuilder.toString());
        startActivity(intentWeb);
    }

    private void fetchServerList() {
        HashMap<String, String> params = new HashMap<>();
        GLRequestApi.getInstance().getServerList(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        // Only code 0 counts as success. With any other code the tap has no
                        // visible effect.
                        if (response.code == 0) {
                            response.parseData(APIServerList.class);
                            APIServerList apiServerList = (APIServerList) response.parsedData;
                            if (apiServerList != null) {
                                BuProcessor.getInstance().setServerList(apiServerList);
                                openHealthCalendar();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                    }
                },
                params);
    }

    /**
     * Besides the unknown-value case, the guard on outdoor values of 0 or below keeps the division
     * from dividing by zero. When it returns, the line keeps its previous text. The percent is the
     * difference over the outdoor value, truncated by the int cast. For example, indoor 41 and
     * outdoor 30 give 11 * 100 / 30 = 36.67, shown as 36%.
     */
    private void updatePm1Compare() {
        if (outdoorPm1 <= 0
                || indoorPm1 == -1) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("我呼吸的空气比户外");
        // Equal values take the increase branch and show 0%.
        if (indoorPm1 >= outdoorPm1) {
            builder.append("增加");
            builder.append((int) ((indoorPm1 - outdoorPm1) * 100.0f / outdoorPm1)).append("%").append(" PM1");
        } else {
            builder.append("减少");
            builder.append((int) ((outdoorPm1 - indoorPm1) * 100.0f / outdoorPm1)).append("%").append(" PM1");
        }

        pmValueDesTv.setText(builder.toString());
    }

    /**
     * Same rule as PM1. For example, indoor 60 with outdoor 40 gives an increase of 50%, and
     * indoor 30 with outdoor 40 gives a decrease of 25%.
     */
    private void updatePm25Compare() {
        if (outdoorPm25 <= 0
                || indoorPm25 == -1) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("我呼吸的空气比户外");
        if (indoorPm25 >= outdoorPm25) {
            builder.append("增加");
            builder.append((int) ((indoorPm25 - outdoorPm25) * 100.0f / outdoorPm25)).append("%").append(" PM2.5");
        } else {
            builder.append("减少");
            builder.append((int) ((outdoorPm25 - indoorPm25) * 100.0f / outdoorPm25)).append("%").append(" PM2.5");
        }

        pmValueDesTv.setText(builder.toString());
    }

    /**
     * Same rule as PM1, for PM10.
     */
    private void updatePm10Compare() {
        if (outdoorPm10 <= 0
                || indoorPm10 == -1) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("我呼吸的空气比户外");
        if (indoorPm10 >= outdoorPm10) {
            builder.append("增加");
            builder.append((int) ((indoorPm10 - outdoorPm10) * 100.0f / outdoorPm10)).append("%").append(" PM10");
        } else {
            builder.append("减少");
            builder.append((int) ((outdoorPm10 - indoorPm10) * 100.0f / outdoorPm10)).append("%").append(" PM10");
        }

        pmValueDesTv.setText(builder.toString());
    }

    /**
     * Runs only when external storage is mounted. Otherwise nothing records, no sampling loop
     * starts, and noiseLevel keeps its last value.
     */
    private void startRecording() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                // Every start uses the same fixed path in the external storage root.
                audioPath = Environment.getExternalStorageDirectory().getCanonicalFile() + "/sound.amr";
                audioFile = new File(audioPath);
                audioRecorder = new MediaRecorder();
                // MediaRecorder requires this order: source, format, encoder, output file, then
                // prepare and start. Calls out of order throw IllegalStateException, which the
                // catch below handles.
                audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
                audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                audioRecorder.setOutputFile(audioPath);
                // 600000 ms caps one recording at ten minutes.
                audioRecorder.setMaxDuration(600000);
                audioRecorder.prepare();
                audioRecorder.start();
                // This starts the once-a-second sampling loop. A failure anywhere above is
                // logged and the recorder released, and then no loop starts.
                updateNoiseLevel();
            } catch (Exception e) {
                DLog.e(LOG_TAG, "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
                if (audioRecorder != null) {
                    audioRecorder.release();
                    audioRecorder = null;
                }
            }
        }
    }

    /**
     * audioRecorder is non-null only after start has succeeded, because the catch in
     * startRecording releases and clears it. So stop is called here only on a started recorder.
     * Clearing it here also makes later calls do nothing until the next start.
     */
    private void stopRecording() {
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder.reset();
            audioRecorder.release();
            audioRecorder = null;
        }
    }

    /**
     * Re-enters updateNoiseLevel from the handler. The loop continues only while audioRecorder is
     * non-null, so stopRecording ends it at the next tick.
     */
    private Runnable noiseRunnable = new Runnable() {
        @Override
        public void run() {
            updateNoiseLevel();
        }
    };

    // Samples the microphone amplitude once a second and converts it to decibels
    private void updateNoiseLevel() {
        if (audioRecorder != null) {
            // getMaxAmplitude returns the peak since the previous call, so each sample covers
            // roughly the last second.
            double ratio = audioRecorder.getMaxAmplitude();
            double db = 0;
            // Amplitudes of 1 or less map to 0 dB, so log10 never sees 0 or a negative value. For
            // example, an amplitude of 1000 gives 20 * 3 = 60 dB.
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }
            noiseLevel.set((int) Math.round(db));
            if (noiseDisplayed) {
                noiseTv.setText(String.valueOf(noiseLevel.get()));
            }
            handler.postDelayed(noiseRunnable, 1000l);
        }
    }

    /**
     * Errors go to handleVolleyError. A non-zero code or an unparsed body leaves the outdoor views
     * unchanged.
     */
    private void fetchOutdoorPm() {
        HashMap<String, String> params = new HashMap<>();
        GLRequestApi.getInstance().getUserOutdoorPm25(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        if (response.code == 0) {
                            response.parseData(APIGetOutdoor.class);
                            APIGetOutdoor outdoor = (APIGetOutdoor) response.parsedData;
                            if (outdoor != null) {
                                showOutdoorPm(outdoor.outdoor_pm25);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                    }
                },
                params);
    }

    private void fetch12HourData() {
        HashMap<String, String> params = new HashMap<>();
        // No request is made for an unknown device, so the hour labels keep their layout
        // visibility.
        DeviceModel device = DbMgnt.getInstance().device_get(deviceId);
        if (device == null) {
            return;
        }

        params.put("user_device_id", device.devId);
        GLRequestApi.getInstance().getLast12HoursData(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        // Parses without checking the response code. A missing body or list hides
                        // the hour labels; otherwise the adapter takes the data.
                        response.parseData(APIGet12Hour.class);
                        APIGet12Hour data = (APIGet12Hour) response.parsedData;
                        if (data == null
                                || data.last_12_hours_data == null) {
                            setHourViewsVisible(false);
                        } else {
                            setHourViewsVisible(true);
                            pm12HourAdapter.setData(data.last_12_hours_data);
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are ignored, and the chart keeps whatever it had.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                },
                params);
    }

    private void uploadRealtimeData(final BluePM25 data) {
        if (data != null) {
            // The noise figure is written into the reading before the device check, so the
            // caller's object changes even when no request is sent.
            data.noise = String.valueOf(noiseLevel.get());
        }
        HashMap<String, String> params = new HashMap<>();
        DeviceModel device = DbMgnt.getInstance().device_get(deviceId);
        if (device == null) {
            return;
        }

        params.put("user_device_sn", device.sn);
        params.put("user_device_id", device.devId);
        // The reading, noise included, is sent as a single JSON string parameter.
        params.put("device_realtime_data", new Gson().toJson(data));
        GLRequestApi.getInstance().addRealtimeData(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        // After a success, no further uploads happen for the life of this
                        // fragment, and the same reading is sent off to get fresh advice.
                        if (response.code == 0) {
                            uploaded = true;
                            loadRealtimeData(data, false);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                },
                params);
    }

    /**
     * upload is true for pushed readings and false for server readings. Both paths set the value
     * views and the indoor PM fields, then recompute the comparison for the pollutant the hourly
     * adapter has selected, coded as 1, 25 or 10. Any other code leaves the line alone.
     */
    private void applyRealtimeData(BluePM25 data, boolean upload) {
        if (data != null) {
            pm1Tv.setText(data.pm1);
            pm25Tv.setText(data.pm25);
            // These must be integer text, or Integer.parseInt throws NumberFormatException after
            // the first two views have already been set.
            indoorPm1 = Integer.parseInt(data.pm1);
            indoorPm25 = Integer.parseInt(data.pm25);
            indoorPm10 = Integer.parseInt(data.pm10);
            AtomicInteger current = pm12HourAdapter.getPollutant();
            if (current.get() == 1) {
                updatePm1Compare();
            } else if (current.get() == 25) {
                updatePm25Compare();
            } else if (current.get() == 10) {
                updatePm10Compare();
            }

            pm10Tv.setText(data.pm10);
            tempTv.setText(data.temperature);
            humiTv.setText(data.humidity);
            // Only pushed readings become latestData, turn on the live noise display and count
            // toward the upload threshold.
            if (upload) {
                noiseDisplayed = true;
                latestData = data;
                realtimeReceived.set(true);
                ++uploadCount;
                if (!uploaded && uploadCount > UPLOAD_THRESHOLD) {
                    uploadRealtimeData(data);
                }
            } else {
                // Server readings show their update time in place of all that.
                connectTimeDescTv.setText(data.update_time);
            }
            // Once any pushed reading has arrived, the time line stays hidden, even for later
            // server readings.
            if (realtimeReceived.get()) {
                connectTimeDescTv.setVisibility(View.GONE);
            } else {
                connectTimeDescTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_real_time_data, container, false);
        ButterKnife.inject(this, view);
        // The caller must set arguments carrying DataHomeActivity.deviceIdKey before the view
        // is created. Injection must come before initViews, which uses the views.
        deviceId = getArguments().getString(DataHomeActivity.deviceIdKey);
        initViews();
        return view;
    }

    /**
     * Public entry point for readings supplied from outside the fragment. They take the upload
     * branch of applyRealtimeData.
     */
    public void showRealtimeData(BluePM25 data) {
        applyRealtimeData(data, true);
    }

    /**
     * Posted once by initViews for non-remote devices. It does not post itself again.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            fetchRealtimeData();
        }
    };
    /**
     * Bound to the looper of the thread that constructs the fragment. The noise loop and the
     * delayed fetch both post to it.
     */
    private final Handler handler = new Handler();

    public void fetchRealtimeData() {
        HashMap<String, String> params = new HashMap<>();
        DeviceModel device = DbMgnt.getInstance().device_get(deviceId);
        if (device == null) {
            return;
        }

        params.put("user_device_sn", device.sn);
        params.put("user_device_id", device.devId);
        GLRequestApi.getInstance().getRealtimeData(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        // Parses without checking the response code. A missing body or a missing
                        // reading is ignored.
                        response.parseData(APIGetRealTimeData.class);
                        APIGetRealTimeData data = (APIGetRealTimeData) response.parsedData;
                        if (data == null
                                || data.device_realtime_data == null) {
                            return;
                        }

                        // Server noise is shown only when it is non-empty. Once a pushed reading
                        // has arrived, the sampling loop may overwrite it every second.
                        if (!TextUtils.isEmpty(data.device_realtime_data.noise)) {
                            noiseTv.setText(data.device_realtime_data.noise);
                        }
                        applyRealtimeData(data.device_realtime_data, false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                },
                params);
    }

    /**
     * reading is sent along for advice, and null sends only the device id. The spinner is
     * shown only for refreshes but is hidden on every response.
     */
    public void loadRealtimeData(BluePM25 reading, final boolean isRefresh) {
        if (isRefresh) {
            swipeRefreshLayout.setRefreshing(true);
        }
        HashMap<String, String> params = new HashMap<>();
        DeviceModel device = DbMgnt.getInstance().device_get(deviceId);
        if (device == null) {
            // The spinner is turned off here as well, since no response will come to hide it.
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        if (reading != null) {
            params.put("device_realtime_data", new Gson().toJson(reading));
        }
        params.put("user_device_id", device.devId);
        GLRequestApi.getInstance().getExpertAdvice(
                new Response.Listener<ResponseData>() {
                    @Override
                    public void onResponse(ResponseData response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (response.code == 0) {
                            response.parseData(APIGetExpertAdvice.class);
                            APIGetExpertAdvice info = (APIGetExpertAdvice) response.parsedData;
                            if (info != null) {
                                scrollGridView.setVisibility(View.VISIBLE);
                                showExpertAdvice(info);
                            }
                        } else {
                            // A non-zero code hides the advice grid. A success with no parsed body
                            // leaves the grid's visibility as it was.
                            scrollGridView.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        scrollGridView.setVisibility(View.GONE);
                    }
                },
                params);
    }

    void onPm1KeyClicked() {
        refreshPm1();
    }

    void onPm25KeyClicked() {
        refreshPm25();
    }

    void onPm10KeyClicked() {
        refreshPm10();
    }

    public void setConnectDesc(String desc) {
        // Skips the update when the view is not bound, which is before injection or after reset.
        if (connectDescTv != null) {
            connectDescTv.setText(desc);
        }
    }

    /**
     * Recording runs only between onResume and onPause, and each resume creates a new recorder.
     */
    @Override
    public void onResume() {
        super.onResume();
        startRecording();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRecording();
    }

    /**
     * Stops the recorder before super.onDestroy runs. After onPause this does nothing, because the
     * recorder is already null.
     */
    @Override
    public void onDestroy() {
        stopRecording();
        super.onDestroy();
    }
}
