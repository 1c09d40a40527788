/*
 * Camera screen that shows a live preview, takes one photo and stamps it with a bitmap of air and
 * noise readings. onCreate binds the views, starts the clock and the outdoor-data request, then
 * connects to the latest stored device. Bus events then carry the handshake (connected, device
 * info, an optional clock set, init), and after init messageHandler starts the poll loop;
 * real-time readings refresh the on-screen labels and a global store. The surface callbacks open
 * and release the camera, while touch input maps a pinch to zoom and a tap to metering focus. The
 * shutter stops the microphone sampling and captures; SavePicTask rotates the JPEG off the main
 * thread, waits while the main thread builds the overlay once, draws it on, stores the result and
 * closes the screen.
 */
package com.quanera.app.ui.mysticker.stickercamera.app.camera.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.R;
import com.quanera.app.app.GlApplication;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIGetOutdoor;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.datablue.BlueInit;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.app.business.datamaster.OutPm25;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.business.manage.eventmanage.GLEventFactory;
import com.quanera.app.business.manage.starmanage.StarMgnt;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.database.DeviceModel;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.ui.mysticker.stickercamera.app.camera.CameraBase2Activity;
import com.quanera.app.ui.mysticker.stickercamera.app.camera.util.CameraHelper;
import com.quanera.app.ui.mysticker.util.IOUtil;
import com.quanera.app.util.DLog;
import com.quanera.app.util.DialogFactory;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class SelfCameraActivity extends CameraBase2Activity {

    View takePhotoPanel;
    Button takePicture;

    ImageView flashBtn;
    ImageView changeBtn;
    ImageView backBtn;
    ImageView galleryBtn;

    View focusIndex;
    SurfaceView surfaceView;

    TextView mCityTv;
    TextView mTimeTv;
    TextView mOutdoorPm25Tv;
    TextView mOutdoorTempTv;
    TextView mOutdoorHumiTv;
    ImageView mPm25StarIv;
    TextView mPm25StarTv;
    TextView mTempTv;
    TextView mHumiTv;
    TextView mNoiseTv;

    /**
     * Shared by applyCameraParams, focusAt and setMeteringFocus. focusAt fetches a fresh copy
     * before setMeteringFocus edits it, so setMeteringFocus depends on that order.
     */
    private Camera.Parameters previewParameters = null;
    private Camera camera = null;
    /**
     * Position of the last ACTION_DOWN in view pixels. The surface click listener reads it to
     * place the metering area.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * 1 after a down or up, 2 once a second finger lands more than 10 px away; only mode 2 turns
     * ACTION_MOVE into zoom.
     */
    private int touchMode;
    /**
     * Finger spacing when the second pointer went down; every later move in that pinch is measured
     * against it.
     */
    private float oldDist;
    private String audioPath;
    private File audioFile;
    private MediaRecorder audioRecorder;
    private Bundle pictureBundle = null;
    private DeviceModel deviceModel;
    private Handler messageHandler;

    private int minSide = 2000;
    /**
     * 照片高度
     */
    private int imageHeight = 0;

    /**
     * 照片宽度
     */
    private int imageWidth = 0;

    /**
     * Index handed to Camera.open. switchCamera cycles it modulo the camera count, and index 1
     * gets the flip in decodeAndRotate and the special case in isNexusFrontCamera.
     */
    private int cameraId = 0;
    private CameraHelper cameraHelper;
    /**
     * Built on the main thread, so posting markerRunnable to it moves the overlay build off the
     * decode worker.
     */
    private Handler mainHandler = new Handler();
    /**
     * Latest noise level in whole dB as text. It starts at 45 until the first sample and is
     * printed on the overlay.
     */
    private String noiseDb = "45";
    /**
     * Replaced on each updateDate(true). buildMarkerBitmap reads it, so it must be set before a
     * capture, which initViews does.
     */
    private StringBuilder dateBuilder;
    /**
     * Becomes true after a device-info reply with result 1. From then on, a repeated connected
     * event skips the info request.
     */
    private AtomicBoolean deviceReady = new AtomicBoolean(false);
    private AtomicBoolean setupDone = new AtomicBoolean(false);
    private AtomicBoolean pendingFlag = new AtomicBoolean(false);
    /**
     * Polls sent in the current round of the message-0 loop; it counts up to maxRetry and then
     * goes back to 0.
     */
    private int retryCount = 0;
    private final int maxRetry = 20;
    /**
     * Set when the shutter is pressed. From then on updateSensorViews leaves the PM2.5 number as
     * it is, while the icon, temperature and humidity still update.
     */
    private boolean taking = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        backgroundColorRes = R.color.transparent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        cameraHelper = new CameraHelper(this);
        // Has to follow setContentView, because the injector looks views up in the inflated
        // layout. initViews and bindListeners rely on the fields it fills.
        ButterKnife.inject(this);
        // Unregistered in onDestroy. Until then, events arrive on onEventMainThread on the main
        // thread.
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
        StarMgnt.getInstance().setContext(getApplicationContext());
        applyDeviceSetting(BuProcessor.getInstance().getTempValue());

        // Message 0 is the poll loop. Each tick posts one poll and comes back after 1000 ms. After
        // 20 polls it posts resetRunnable 200 ms later, restarts the count and resumes 800 ms
        // later. The loop always re-arms itself until onDestroy removes message 0. Message 1
        // finishes the activity.
        messageHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (retryCount < maxRetry) {
                            retryCount++;
                            noiseHandler.post(pollRunnable);
                            sendEmptyMessageDelayed(0, 1000);
                        } else {
                            retryCount = 0;
                            noiseHandler.postDelayed(resetRunnable, 200);
                            sendEmptyMessageDelayed(0, 800);
                        }
                        break;
                    case 1:
                        finish();
                        break;
                }
            }
        };

        // With no stored device there is nothing to connect to, so the screen shows a prompt and
        // closes itself after 200 ms.
        deviceModel = DbMgnt.getInstance().device_get_latest_local_dev();
        if (deviceModel == null) {
            showMessage("请先选择一个设备");
            messageHandler.sendEmptyMessageDelayed(1, 200);
        } else {
            connectDevice(deviceModel.mac);
            // On models the check matches, the back and gallery buttons drop vertical centring in
            // their RelativeLayout. removeRule needs API 17.
            if(Build.MODEL.contains("Nexus")){
                RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) backBtn.getLayoutParams();
                lps.removeRule(RelativeLayout.CENTER_VERTICAL);
                backBtn.setLayoutParams(lps);
                RelativeLayout.LayoutParams lps2 = (RelativeLayout.LayoutParams) galleryBtn.getLayoutParams();
                lps2.removeRule(RelativeLayout.CENTER_VERTICAL);
                galleryBtn.setLayoutParams(lps2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder is stopped first. updateNoiseLevel re-arms only while audioRecorder is
        // non-null, so this also ends the noise loop. After that the camera is released, pending
        // poll and finish messages are dropped, and the clock tick is removed.
        stopAudioRecord();
        releaseCamera();
        messageHandler.removeCallbacksAndMessages(null);
        dateHandler.removeCallbacks(dateRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onEventMainThread(GLEvent glEvent) {

        // Logs every incoming event as JSON before dispatching on its command code.
        DLog.e("Camera", new Gson().toJson(glEvent));
        int code = glEvent.command;
        if (code == 20003) {
            if (deviceModel != null && deviceModel.mac.equals(glEvent.arg2)) {
            }
        } else if (code == 20005) {
            // Each disconnect adds one to reconnectCount. Up to the third, the screen reconnects
            // to the same device; after that it only reports the loss.
            if (reconnectCount.addAndGet(1) <= 3) { //三次重连机会
                connectDevice(deviceModel.mac);
                showMessage("正在连接...");
            } else {
                showMessage("连接断开");
            }
        } else if (code == 20006) {
            showMessage("连接成功");
            // A reconnect after a successful info exchange skips the handshake, so init and the
            // poll loop are not started a second time.
            if (deviceReady.get())
                return;
            requestDeviceInfo();
        } else if (code == ProtocolEnum.Info.getCode()) { //设备信息
            BlueInfo blueInfo = (BlueInfo) glEvent.data;
            // Only result 1 marks the device ready. If needsTimeSync is true, the device clock is
            // set first and the SetRTC reply continues to runOnceSetup; otherwise setup runs at
            // once.
            if (blueInfo.result == 1) {
                deviceReady.set(true);
                if (needsTimeSync(blueInfo)) {
                    setDeviceTime();
                } else {
                    runOnceSetup();
                }
            }
        } else if (code == ProtocolEnum.SetRTC.getCode()) { //对时
            // Continues the handshake after the clock set. runOnceSetup ignores this if setup
            // already ran.
            runOnceSetup();
        } else if (code == ProtocolEnum.Init.getCode()) {
            BlueInit init = (BlueInit) glEvent.data;
            // Only a successful init starts polling. A failed init leaves the loop unstarted, and
            // nothing here retries it.
            if (init.result == 1) {
                //延迟开始轮询
                messageHandler.sendEmptyMessageDelayed(0, 500);
            }
        } else if (code == ProtocolEnum.RealTimeItem.getCode()) {
            // Stored globally so the marker, built later on capture, reads the same reading
            // through getBluePm25.
            pm25Data = (BluePM25) glEvent.data;
            BuProcessor.getInstance().setBluePm25(pm25Data);
            // Refreshes the temperature, humidity and PM2.5 labels with the new reading.
            updateSensorViews();
        }

        // Checked after the chain, so an event with code 20305 closes the screen, unless that is
        // also the real-time item code.
        if (code != ProtocolEnum.RealTimeItem.getCode() && code == 20305) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sampling runs only while the screen is in front; onResume creates a new recorder each
        // time.
        stopAudioRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startAudioRecord();
    }

    /**
     * Ties the camera's life to the preview surface: it opens when the surface appears, refocuses
     * when the size changes and is released when the surface goes.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Each size change starts a delayed autofocus pass on its own thread.
            scheduleAutoFocus();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {

            // Opens the camera cameraId holds, the one switchCamera last chose. It runs only when
            // no camera is open yet.
            if (camera == null) {
                try {
                    // Any failure is printed and swallowed. If open succeeded before the failure,
                    // camera stays assigned.
                    camera = Camera.open(cameraId);
                    camera.setPreviewDisplay(holder);
                    applyCameraParams();
                    camera.startPreview();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Stops the preview, then releases and nulls the camera so the next surfaceCreated
            // reopens it. Unlike releaseCamera, it keeps the cached picture and preview sizes, so
            // a reopened camera reuses them.
            try {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {

            }


        }
    }

    private final class MyPictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            pictureBundle = new Bundle();
            pictureBundle.putByteArray("bytes", data);
            // Decoding, rotating and stamping run in SavePicTask, away from the main thread. The
            // task closes the activity when it is done.
            new SavePicTask(data).execute();
        }
    }

    /**
     * Latest real-time reading from the device, null before the first one; updateSensorViews shows
     * placeholders while it is null.
     */
    private BluePM25 pm25Data;
    /**
     * Overlay built at most once per activity, at the size of the first photo; both builders
     * return it once it is set.
     */
    private Bitmap markerBitmap;
    /**
     * Photo pixels per screen pixel, set in decodeAndRotate before the overlay is built, and
     * forced to 1 when isNexusFrontCamera is true.
     */
    private float scaleX;
    private float scaleY;
    protected Dialog loadingDialog;

    /**
     * Builds the overlay once, sized to the first rotated photo. Later calls return the cached
     * bitmap. It inflates and lays out views, so it runs on the main thread via markerRunnable
     * while decodeAndRotate waits on this same monitor. Layout sizes are multiplied by photo
     * pixels per screen pixel. For example, a 3120x4160 photo on a 1080x1920 screen gives scaleX ≈
     * 2.89 and scaleY ≈ 2.17. Text sizes are fixed SP values and are not scaled.
     */
    private synchronized Bitmap buildMarkerBitmap() {

        // The build and the notify happen only on the first call; decodeAndRotate waits only on
        // that first capture, so later calls need no notify.
        if (markerBitmap == null) {
            // bitmapWidth and bitmapHeight must already hold the rotated photo's size; zero would
            // make createBitmap throw.
            markerBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(markerBitmap);
            // Cleared to full transparency, so only the drawn views cover the photo.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            // Inflated with no parent and never attached. The measure, layout and draw calls below
            // are the only layout pass it gets.
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.activity_camera_marker, null);

            LinearLayout topRoot = (LinearLayout) view.findViewById(R.id.marker_top_root);
            View gap = view.findViewById(R.id.top_gap);
            // Scaled in place, and the result is cut back to an int: a 20 px gap with scaleY 2.17
            // becomes 43 px. This only makes sense for fixed sizes, since a MATCH_PARENT height of
            // -1 would become -2, which is WRAP_CONTENT.
            gap.getLayoutParams().height *= scaleY;

            LinearLayout body = (LinearLayout) view.findViewById(R.id.top_body);
            // Only the horizontal padding is scaled; top and bottom padding keep their layout
            // values.
            body.setPadding((int) (body.getPaddingLeft() * scaleX), body.getPaddingTop(), (int) (body.getPaddingRight() * scaleX), body.getPaddingBottom());
            body.getLayoutParams().height *= scaleY;

            // Reads the global store that fetchOutdoorData fills. If that request has not
            // answered, the layout's own text stays.
            OutPm25 outPm25 = BuProcessor.getInstance().getOutPm25();
            if (outPm25 != null && outPm25.outdoor != null) {
                ((TextView) view.findViewById(R.id.outdoor_pm25_value)).setText(outPm25.outdoor.pm25);
                ((TextView) view.findViewById(R.id.outdoor_temp_value)).setText(outPm25.outdoor.temperature);
                ((TextView) view.findViewById(R.id.outdoor_humi_value)).setText(outPm25.outdoor.humidity);
            }

            TextView cityTv = (TextView) view.findViewById(R.id.city_tv);
            cityTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            // getLocation() is used without a null check, so it has to return an object here.
            if (!TextUtils.isEmpty(BuProcessor.getInstance().getLocation().City)) {
                cityTv.setText(BuProcessor.getInstance().getLocation().City);
            }
            TextView timeTv = (TextView) view.findViewById(R.id.time_tv);
            timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            // Holds the text from the last updateDate(true); the shutter's updateDate(false)
            // leaves it unchanged.
            timeTv.setText(dateBuilder.toString());

            ((TextView) view.findViewById(R.id.outdoor_desc_key)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            ((TextView) view.findViewById(R.id.outdoor_pm25_key)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            ((TextView) view.findViewById(R.id.outdoor_pm25_value)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            ((TextView) view.findViewById(R.id.outdoor_temp_key)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            ((TextView) view.findViewById(R.id.outdoor_temp_value)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            ((TextView) view.findViewById(R.id.outdoor_temp_icon)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((TextView) view.findViewById(R.id.outdoor_humi_key)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            ((TextView) view.findViewById(R.id.outdoor_humi_value)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            ((TextView) view.findViewById(R.id.outdoor_humi_icon)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            topRoot.requestLayout();

            LinearLayout sensorRoot = (LinearLayout) view.findViewById(R.id.marker_bottom_root);
            sensorRoot.getLayoutParams().height *= scaleY;
            sensorRoot.setPadding((int) (sensorRoot.getPaddingLeft() * scaleX), sensorRoot.getPaddingTop(), (int) (sensorRoot.getPaddingRight() * scaleX), sensorRoot.getPaddingBottom());

            RelativeLayout pm25Con = (RelativeLayout) sensorRoot.findViewById(R.id.pm25_con);
            pm25Con.getLayoutParams().height *= scaleY;
            pm25Con.getLayoutParams().width *= scaleX;

            // reading is used without a null check. A non-empty pm25 must parse as an int to pick
            // the star icon; an empty one keeps the layout's image.
            BluePM25 reading = BuProcessor.getInstance().getBluePm25();
            ImageView starIv = (ImageView) sensorRoot.findViewById(R.id.pm25_star_iv);
            if (!TextUtils.isEmpty(reading.pm25)) {
                int starLvl = StarMgnt.getInstance().getAirLevel(Integer.parseInt(reading.pm25));
                int resId = StarMgnt.getInstance().getPm25StarIcon(starLvl);
                starIv.setImageResource(resId);
            }
            TextView pm25Tv = (TextView) sensorRoot.findViewById(R.id.pm25_star_tv);
            pm25Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            pm25Tv.setText(reading.pm25);

            TextView tempTv = (TextView) sensorRoot.findViewById(R.id.temp_tv);
            tempTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            tempTv.setText(reading.temperature);
            ((TextView) sensorRoot.findViewById(R.id.temp_unit_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((TextView) sensorRoot.findViewById(R.id.temp_key_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            ImageView tempIv = (ImageView) sensorRoot.findViewById(R.id.temp_iv);
            ViewGroup.LayoutParams tempLp = tempIv.getLayoutParams();
            // These icons get a fixed 30x60 px and are not scaled like the containers.
            tempLp.width = 30;
            tempLp.height = 60;
            tempIv.setLayoutParams(tempLp);

            TextView humiTv = (TextView) sensorRoot.findViewById(R.id.humi_tv);
            humiTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            humiTv.setText(reading.humidity);
            ((TextView) sensorRoot.findViewById(R.id.humi_unit_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((TextView) sensorRoot.findViewById(R.id.humi_key_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            ImageView humiIv = (ImageView) sensorRoot.findViewById(R.id.humi_iv);
            ViewGroup.LayoutParams humiLp = humiIv.getLayoutParams();
            humiLp.width = 30;
            humiLp.height = 60;
            humiIv.setLayoutParams(humiLp);

            TextView noiseTv = (TextView) sensorRoot.findViewById(R.id.noise_tv);
            noiseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            // The last sampled level. It is frozen, because the shutter stopped the recorder
            // before the capture.
            noiseTv.setText(noiseDb);
            ((TextView) sensorRoot.findViewById(R.id.noise_unit_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((TextView) sensorRoot.findViewById(R.id.noise_key_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            ImageView noiseIv = (ImageView) sensorRoot.findViewById(R.id.noise_iv);
            ViewGroup.LayoutParams noiseLp = noiseIv.getLayoutParams();
            noiseLp.width = 30;
            noiseLp.height = 60;
            noiseIv.setLayoutParams(noiseLp);


            RelativeLayout bbairTextContainer = (RelativeLayout) view.findViewById(R.id.bbair_text_container);
            // Keeps only a scaled right padding; left, top and bottom are set to zero.
            bbairTextContainer.setPadding(0, 0, (int) (bbairTextContainer.getPaddingRight() * scaleX), 0);
            ImageView bbairTextLogo = (ImageView) view.findViewById(R.id.bbair_text_logo);
            ViewGroup.LayoutParams lp = bbairTextLogo.getLayoutParams();
            lp.width *= scaleX;
            lp.height *= scaleY;
            bbairTextLogo.setLayoutParams(lp);

            bbairTextContainer.requestLayout();
            sensorRoot.requestLayout();


            view.setDrawingCacheEnabled(true);
            // EXACTLY specs force the root to the photo's size, so the layout covers the whole
            // bitmap; layout then places it at 0,0 before drawing.
            int measureWidth = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);
            int measureHeight = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY);
            view.measure(measureWidth, measureHeight);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
            view.draw(canvas);
            canvas.drawColor(Color.TRANSPARENT);
            // Wakes decodeAndRotate, which is waiting on this object's monitor. notify is allowed
            // here because the method is synchronized on the same object.
            notify();
        }
        return markerBitmap;
    }

    /**
     * True only for camera index 1 on a model whose name matches the check. That case gets 270°
     * rotation, an unscaled overlay and the compact layout.
     */
    private boolean isNexusFrontCamera(){

        if(cameraId == 1 && Build.MODEL.contains("Nexus")){

            return true;
        }

        return false;
    }

    private void switchCamera() {

        // Moves to the next index, so with two cameras it goes 0→1→0. releaseCamera also clears
        // the cached sizes, so the new camera searches for its own.
        this.cameraId = (this.cameraId + 1) % cameraHelper.getNumberOfCameras();
        releaseCamera();
        Log.d("DDDD", "DDDD----mCurrentCameraId" + this.cameraId);
        openCamera(this.cameraId);
    }


    private void releaseCamera() {

        // Nulling the cached sizes makes applyCameraParams search again for the next camera
        // opened.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

        pictureSize = null;
        previewSize = null;
    }

    /**
     * Straight-line distance between the first two pointers; the event must hold at least two.
     * Pointers at (0,0) and (30,40) give 50.
     */
    private float getFingerSpacing(MotionEvent event) {
        if (event == null) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Nothing is decoded while inJustDecodeBounds is true. The sample size uses outWidth and
     * outHeight, which decodeAndStore's bounds pass already put on this same options object.
     */
    private Bitmap decodeSampled(byte[] buffer, BitmapFactory.Options options) {
        options.inJustDecodeBounds = true;
        options.inSampleSize = calculateInSampleSize(options, GlApplication.getInstance().getScreenWidth(),
                GlApplication.getInstance().getScreenHeight());
        options.inJustDecodeBounds = false;
        return BitmapFactory
                .decodeByteArray(buffer, 0, buffer.length, options);
    }


    /**
     * Runs on the SavePicTask worker while holding this object's monitor; wait() releases the
     * monitor so the main thread can enter the synchronized builder. Returns a new bitmap: the
     * upright photo with the overlay drawn over it.
     */
    private synchronized Bitmap decodeAndRotate(byte[] buffer, Rect rect,
                                                BitmapFactory.Options options) {
        Bitmap bmp = null;
        System.gc();
        try {
            // The full decode is tried first. Any other Throwable, such as OutOfMemoryError, falls
            // back to the screen-sized sampled decode. On IllegalArgumentException bmp stays null,
            // the createBitmap below throws, and decodeAndStore returns null.
            bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        } catch (IllegalArgumentException iae) {
            //
        } catch (Throwable e) {
            bmp = decodeSampled(buffer, options);
        } finally {
            IOUtil.closeQuietly(null);
        }

        Matrix m = new Matrix();
        // Rotates 90°, or 270° when isNexusFrontCamera is true. createBitmap with a matrix fits
        // the output to the rotated bounds, so a 4160x3120 JPEG comes out 3120x4160 whatever the
        // pivot.
        if(isNexusFrontCamera()){

            m.setRotate(270, imageWidth / 2, imageHeight / 2);
        }else {
            m.setRotate(90, imageWidth / 2, imageHeight / 2);
        }


        // postScale applies after the rotation, so y becomes -y in the upright frame;
        // createBitmap's bounds fitting brings the image back into view.
        if (cameraId == 1) {
            m.postScale(1, -1); //延Y轴翻转180度
        }
        Bitmap bmpRotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), m, true);

        Bitmap outBmp;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if(isNexusFrontCamera()){

            outBmp = Bitmap.createBitmap(bmpRotated.getWidth(),
                    bmpRotated.getHeight(), bmpRotated.getConfig());
        }else {
            outBmp = Bitmap.createBitmap(bmpRotated.getWidth(),
                    bmpRotated.getHeight(), bmpRotated.getConfig());
        }
        // The photo is copied 1:1 onto a new bitmap, because the canvas needs a mutable target for
        // the overlay.
        Canvas canvas = new Canvas(outBmp);
        Rect srcRect = new Rect(0, 0, bmpRotated.getWidth(), bmpRotated.getHeight());
        canvas.drawBitmap(bmpRotated, srcRect, srcRect,
                paint);

        // Zero sizes mark the first capture. Later captures skip this block and reuse the overlay
        // at its first size.
        if (bitmapWidth == 0 || bitmapHeight == 0) {
            try {
                bitmapWidth = bmpRotated.getWidth();
                bitmapHeight = bmpRotated.getHeight();
                scaleX = (float) bmpRotated.getWidth() / GlApplication.getInstance().getScreenWidth();
                scaleY = (float) bmpRotated.getHeight() / GlApplication.getInstance().getScreenHeight();
                if(isNexusFrontCamera()){

                    scaleX = 1;
                    scaleY = 1;
                }
                // Hands the build to the main thread and blocks until the builder calls notify().
                // If the wait is interrupted, the buildMarkerBitmap call below builds or returns
                // the overlay on this worker instead.
                mainHandler.post(markerRunnable);
                wait();
            } catch (InterruptedException e) {

            }
        }
        // Returns the cached marker. For the Nexus front camera this is the compact one built by
        // markerRunnable. Both rects match the photo size, so it is drawn 1:1.
        canvas.drawBitmap(buildMarkerBitmap(), srcRect, srcRect, paint);

        // Frees the decoded original, unless createBitmap returned that same object.
        if (bmpRotated != bmp) {
            bmp.recycle();
        }
        return outBmp;
    }

    /**
     * Runs on the main thread through mainHandler. It picks the compact layout when
     * isNexusFrontCamera is true, otherwise the scaled full layout.
     */
    private Runnable markerRunnable = new Runnable() {
        @Override
        public void run() {
            if(isNexusFrontCamera()){
                buildCompactMarkerBitmap();
            }else{
                buildMarkerBitmap();
            }
        }
    };

    /**
     * Called from the surface tap with the last touch-down point. It cancels autofocus, edits
     * fresh parameters, applies them and starts a new autofocus pass. It throws if camera is null,
     * and the click listener catches that.
     */
    private void focusAt(int pointX, int pointY) {
        camera.cancelAutoFocus();
        previewParameters = camera.getParameters();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setMeteringFocus(pointX, pointY);

        }
        camera.setParameters(previewParameters);
        scheduleAutoFocus();
    }

    /**
     * Keeps the first pick until releaseCamera clears it.
     */
    private void setupPictureSize(Camera.Parameters cameraParams) {
        if (pictureSize == null) {
            pictureSize = findPictureSize();
        }
    }

    /**
     * 设置预览方向
     */
    private void setCameraOrientation(Camera.Parameters parameters, Camera camera) {
        // Display orientation 90 turns the landscape sensor preview upright for portrait; 270
        // matches the photo rotation in the isNexusFrontCamera case. Before API 8 only the JPEG
        // rotation parameter is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            if (isNexusFrontCamera()) {
                camera.setDisplayOrientation(270);
            } else {
                camera.setDisplayOrientation(90);
            }
        } else {
            parameters.setRotation(90);
        }
    }


    /**
     * Cycles off → on → auto → off, skipping modes the camera lacks: with no auto, on goes
     * straight to off. From any other current mode, such as torch, nothing changes. The button
     * icon follows the mode that was set.
     */
    private void toggleFlash(Camera camera) {
        if (camera == null) {
            return;
        }

        if (camera.getParameters() == null) {
            return;
        }
        if (camera.getParameters().getSupportedFlashModes() == null) {
            return;
        }

        // getParameters returns a new copy on each call, so the edits go into this one object,
        // which setParameters then applies.
        Camera.Parameters parameters = camera.getParameters();
        String flashMode = camera.getParameters().getFlashMode();
        List<String> supportedModes = camera.getParameters().getSupportedFlashModes();

        if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
                && supportedModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            camera.setParameters(parameters);
            flashBtn.setImageResource(R.drawable.camera_flash_on);
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(flashMode)) {
            if (supportedModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);  //自动支持
                flashBtn.setImageResource(R.drawable.camera_flash_auto);
                camera.setParameters(parameters);
            } else if (supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                flashBtn.setImageResource(R.drawable.camera_flash_off);
                camera.setParameters(parameters);
            }
        } else if (Camera.Parameters.FLASH_MODE_AUTO.equals(flashMode)
                && supportedModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            flashBtn.setImageResource(R.drawable.camera_flash_off);
        }
    }

    private void updateOutdoorInfo(OutPm25 outPm25) {
        // Needs user_location as well as outdoor, while the overlay builders only need outdoor.
        if (outPm25 != null && outPm25.outdoor != null && outPm25.user_location != null) {
            mOutdoorPm25Tv.setText(outPm25.outdoor.pm25);
            mOutdoorTempTv.setText(outPm25.outdoor.temperature);
            mOutdoorHumiTv.setText(outPm25.outdoor.humidity);
        }
    }

    /**
     * Sends the request with an empty parameter map. On code 0 with parsed data, it stores the
     * result globally for the overlay and shows it. Errors are ignored, and the labels stay as
     * they were.
     */
    private void fetchOutdoorData() {

        HashMap<String, String> params = new HashMap<String, String>();
        GLRequestApi.getInstance().getUserOutdoorPm25(new Response.Listener<ResponseData>() {
            @Override
            public void onResponse(ResponseData response) {
                if (response.code == 0) {
                    response.parseData(APIGetOutdoor.class);
                    APIGetOutdoor result = (APIGetOutdoor) response.parsedData;
                    if (result != null) {
                        BuProcessor.getInstance().setOutPm25(result.outdoor_pm25);
                        updateOutdoorInfo(result.outdoor_pm25);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, params);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setMeteringFocus(int x, int y) {
        if (previewParameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            // Maps a portrait screen point into the camera's -1000..1000 area space, which follows
            // the landscape sensor: screen y becomes camera x, and screen x becomes minus camera
            // y. On a 1080x1920 screen, a tap at (270,1440) gives centerX = 1440·2000/1920−1000 =
            // 500 and centerY = −270·2000/1080+1000 = 500.
            int centerY = -x * 2000 / GlApplication.getInstance().getScreenWidth() + 1000;
            int centerX = y * 2000 / GlApplication.getInstance().getScreenHeight() - 1000;
            int radius = 100;

            // Builds a 200x200 box around the centre. Past ±900, that side snaps to ±1000: centerX
            // 950 gives left 850 and right 1000.
            Rect areaRect1 = new Rect(centerX < -900 ? -1000 : centerX - radius, centerY < -900 ? -1000
                    : centerY - radius, centerX > 900 ? 1000 : centerX + radius, centerY > 900 ? 1000
                    : centerY + radius);
            // The only area, with weight 800 on the 1..1000 scale.
            areas.add(new Camera.Area(areaRect1, 800));
            previewParameters.setMeteringAreas(areas);
        }
        // Set, where the camera supports it, even when the device reports no metering areas.
        if (previewParameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            previewParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
    }

    /**
     * 设置预览大小
     */
    private void setupPreviewSize(Camera.Parameters cameraParams) {
        if (previewSize == null) {
            previewSize = findPreviewSize();
        }
    }

    /**
     * With true, it rebuilds the text as month.day, English short weekday and four-digit year,
     * with no leading zeros, then re-arms itself after a second. With false it does nothing, so
     * the ticking stops because nothing is posted again.
     */
    private void updateDate(boolean next) {
        if (next == true) {
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            dateBuilder = new StringBuilder();
            String weekDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.ENGLISH);
            String year = new SimpleDateFormat("yyyy").format(date);
            int month = calendar.get(Calendar.MONTH) + 1; //0开始算起所以这里加一
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // building date string
            dateBuilder.append(month).append(".").append(day).append(" ").append(weekDay).append(" ").append(year);
            mTimeTv.setText(dateBuilder.toString());

            dateHandler.postDelayed(dateRunnable, 1000);
        }
    }

    /**
     * Current zoom step, kept between 0 and the camera's maximum. It is not reset when the camera
     * is switched.
     */
    int zoomLevel = 0;

    /**
     * Adds direction (positive zooms in) and clamps, so at 0 with direction −3 it stays 0. It uses
     * smooth zoom where supported, otherwise it sets the step at once. Errors, including a null
     * camera, are only printed.
     */
    private void zoom(int direction) {
        try {
            Camera.Parameters params = camera.getParameters();
            Log.d("Camera", "Is support Zoom " + params.isZoomSupported());
            if (params.isZoomSupported()) {
                zoomLevel = zoomLevel + direction;
                if (zoomLevel < 0) {
                    zoomLevel = 0;
                } else if (zoomLevel > params.getMaxZoom()) {
                    zoomLevel = params.getMaxZoom();
                }

                if (!params.isSmoothZoomSupported()) {
                    params.setZoom(zoomLevel);
                    camera.setParameters(params);
                    return;
                } else {
                    camera.startSmoothZoom(zoomLevel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by switchCamera. It opens the camera through CameraHelper, reattaches the existing
     * surface and applies the parameters again. A failed open leaves camera null and shows a
     * toast.
     */
    private void openCamera(int id) {
        camera = openCameraById(id);
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceView.getHolder());
                applyCameraParams();
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            showToast("切换失败，请重试！", Toast.LENGTH_LONG);
        }
    }

    private Camera openCameraById(int id) {
        Camera c = null;
        try {
            c = cameraHelper.openCamera(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * Reached from both the info reply and the SetRTC reply; the flag makes sendInit go out once
     * per activity.
     */
    private synchronized void runOnceSetup() {
        if (!setupDone.get()) {  //同样不要执行两次
            sendInit();
            setupDone.set(true);
        }
    }

    /**
     * A non-null reading's pm25 must parse as an int, or this throws. With no reading yet, the
     * labels show dashes and star level 5.
     */
    private void updateSensorViews() {
        if (pm25Data != null) {
            mTempTv.setText(pm25Data.temperature);
            mHumiTv.setText(pm25Data.humidity);
            int pm25Val = Integer.parseInt(pm25Data.pm25);
            int starLvl = StarMgnt.getInstance().getAirLevel(pm25Val);
            int resId = StarMgnt.getInstance().getPm25StarIcon(starLvl);
            mPm25StarIv.setImageResource(resId);
            if (!taking) {
                mPm25StarTv.setText(pm25Data.pm25);
            }

        } else {
            mTempTv.setText("--");
            mHumiTv.setText("--");
            mPm25StarIv.setImageResource(StarMgnt.getInstance().getPm25StarIcon(5));
            mPm25StarTv.setText("5");
        }
    }

    /**
     * Needs the injected views. The surface callback opens the camera once the surface exists; the
     * clock, the sensor placeholders and the outdoor request start here.
     */
    private void initViews() {
        SurfaceHolder holder = surfaceView.getHolder();
        // The push-buffer type is required for camera preview before API 11; later versions ignore
        // it.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        surfaceView.setFocusable(true);
        surfaceView.setBackgroundColor(40);
        surfaceView.getHolder().addCallback(new SurfaceCallback());//为SurfaceView的句柄添加一个回调函数
        if (!TextUtils.isEmpty(BuProcessor.getInstance().getLocation().City)) {
            mCityTv.setText(BuProcessor.getInstance().getLocation().City);
        }
        updateDate(true);
        updateSensorViews();
        fetchOutdoorData();
    }

    /**
     * Records the microphone to sound.amr on external storage, and only when storage is mounted,
     * so that getMaxAmplitude has data. Any setup error releases the recorder and leaves it null,
     * so no noise samples are taken.
     */
    private void startAudioRecord() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) { //如果有sd卡
            try {
                audioPath = Environment.getExternalStorageDirectory()
                        .getCanonicalFile() + "/sound.amr";
                audioFile = new File(audioPath);
                audioRecorder = new MediaRecorder();
                audioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); //音频源为麦克风
                audioRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT); //输出格式为默认
                audioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); //编码格式为AMR_NB
                audioRecorder.setOutputFile(audioPath); //输出文件为上面的文件
                audioRecorder.setMaxDuration(10 * 60 * 1000); //定义录音时长,这里为10分钟
                audioRecorder.prepare();
                audioRecorder.start();
                // Starts the once-a-second sampling loop.
                updateNoiseLevel();
            } catch (Exception e) {
                DLog.e("Camera", "call startAmr(File mRecAudioFile) failed!"
                        + e.getMessage());
                if (audioRecorder != null) {
                    audioRecorder.release();
                    audioRecorder = null;
                }
            }
        }
    }

    private void stopAudioRecord() {
        // Stops only when the output file exists; nulling audioRecorder also ends the sampling
        // loop at its next tick.
        if (audioRecorder != null && audioFile != null && audioFile.exists()) {
            audioRecorder.stop();
            audioRecorder.reset();
            audioRecorder.release();
            audioRecorder = null;
        }
    }

    private void updateNoiseLevel() {
        if (audioRecorder != null) {
            // getMaxAmplitude gives the peak since the previous call, and 0 on the first call.
            // 20·log10 turns 1000 into 60 dB; anything at or below 1 counts as 0 dB.
            double ratio = audioRecorder.getMaxAmplitude();
            double db = 0;// 分贝
            if (ratio > 1) {
                db = 20 * Math.log10(ratio);
            }

            noiseDb = String.valueOf(Math.round(db));
            mNoiseTv.setText(noiseDb);
            BuProcessor.getInstance().setLastCid(noiseDb);
            noiseHandler.postDelayed(noiseRunnable, 1000);
        }
    }

    private void bindListeners() {

        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The order matters. Audio stops before the capture, so noiseDb is frozen for
                    // the overlay, and taking freezes the PM2.5 label. updateDate(false) makes no
                    // change, so dateBuilder keeps the last minute's text.
                    EventBus.getDefault().post(GLEventFactory.create(20308, 0));
                    BitmapMgnt.getInstance().clear();
                    System.gc();

                    updateDate(false);
                    stopAudioRecord();
                    taking = true;
                    camera.takePicture(null, null, new MyPictureCallback());
                } catch (Throwable t) {
                    t.printStackTrace();
                    showToast("拍照失败，请重试！", Toast.LENGTH_LONG);
                    try {
                        camera.startPreview();
                    } catch (Throwable t2) {
                    }
                }
            }
        });

        flashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlash(camera);
            }
        });

        // The switch button appears only when there is both a front and a back camera; an error
        // from the helper counts as not switchable.
        boolean canSwitch = false;
        try {
            canSwitch = cameraHelper.hasFrontCamera() && cameraHelper.hasBackCamera();
        } catch (Exception e) {
        }

        if (!canSwitch) {
            changeBtn.setVisibility(View.GONE);
        } else {
            changeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchCamera();
                }
            });
        }

        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SelfCameraActivity.this, Album21ActivityCamera.class));
            }
        });


        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        surfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the down point for tap focus and turns pinch distance into zoom steps.
                // Returning false lets the click listener still fire.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = getFingerSpacing(event);
                        // A spacing of 10 px or less is treated as too small to measure.
                        if (getFingerSpacing(event) > 10) {
                            touchMode = 2;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 2) {
                            float newDist = getFingerSpacing(event);
                            if (newDist > 10) {
                                // The relative change since the pinch began, cut to whole steps:
                                // spreading from 100 to 250 px gives 1.5, so +1. Pinching to 80 px
                                // gives −0.2, times 10 is −2. oldDist is not updated while moving,
                                // so every move event applies the full change again.
                                float scale = (newDist - oldDist) / oldDist;
                                if (scale < 0) {
                                    scale = scale * 10;
                                }
                                zoom((int) scale);
                            }
                        }
                        break;
                    default:

                        break;

                }
                return false;
            }
        });

        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                try {
                    focusAt((int) touchDownX, (int) touchDownY);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        // An empty listener makes the panel clickable, so it takes taps and they do not reach the
        // views beneath it.
        takePhotoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Waits 100 ms on a new thread, then starts autofocus if a camera is open. A successful focus
     * applies the parameters again, which restarts the preview and cancels autofocus.
     */
    private void scheduleAutoFocus() {
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (camera != null) {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                applyCameraParams();
                            }
                        }
                    });
                }
            }
        };
        t.start();
    }

    private Camera.Size pictureSize = null;
    private Camera.Size previewSize = null;

    /**
     * Applies the cached sizes, JPEG format, a focus mode the camera supports and orientation.
     * The preview is stopped around setParameters, since the preview size cannot change while it
     * runs. The preview restarts even when setParameters fails.
     */
    private void applyCameraParams() {
        previewParameters = camera.getParameters();
        previewParameters.setPictureFormat(ImageFormat.JPEG);

        // Sizes are searched only when the cache is empty, which is the first call after an open.
        setupPictureSize(previewParameters);
        setupPreviewSize(previewParameters);

        if (pictureSize != null) {
            previewParameters.setPictureSize(pictureSize.width, pictureSize.height);
        }

        if (previewSize != null) {
            previewParameters.setPreviewSize(previewSize.width, previewSize.height);
        }

        List<String> focusModes = previewParameters.getSupportedFocusModes();
        // Continuous-picture focus needs API 14. Otherwise auto focus is used if offered; if not,
        // the camera's default stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {

            previewParameters
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            previewParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }

        setCameraOrientation(previewParameters, camera);

        try {
            camera.stopPreview();
            camera.setParameters(previewParameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera.startPreview();
        camera.cancelAutoFocus();
    }


    /**
     * 预览大小
     */
    private Camera.Size findPreviewSize() {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size defaultPreviewResolution = parameters.getPreviewSize();

        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        if (rawSupportedSizes == null) {
            // With no supported list, the camera's current preview size is kept.
            return defaultPreviewResolution;
        }

        // Sort by size, descending
        List<Camera.Size> supportedPreviewResolutions = new ArrayList<Camera.Size>(rawSupportedSizes);
        // Sorted by pixel count, largest first, so index 0 after filtering is the biggest size
        // that fits.
        Collections.sort(supportedPreviewResolutions, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });

        StringBuilder previewResolutionSb = new StringBuilder();
        for (Camera.Size supportedPreviewResolution : supportedPreviewResolutions) {
            previewResolutionSb.append(supportedPreviewResolution.width).append('x').append(supportedPreviewResolution.height)
                    .append(' ');
        }
        Log.v("Camera", "Supported preview resolutions: " + previewResolutionSb);

        double screenAspectRatio = (double) GlApplication.getInstance().getScreenWidth() / GlApplication.getInstance().getScreenHeight();
        // Remove sizes that are unsuitable
        Iterator<Camera.Size> it = supportedPreviewResolutions.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int realWidth = supportedPreviewResolution.width;
            int realHeight = supportedPreviewResolution.height;
            // Drops anything under 320x480, which is 153,600 pixels.
            if (realWidth * realHeight < 320 * 480) {
                it.remove();
                continue;
            }

            // Compares in portrait terms. 1920x1080 becomes 1080/1920 = 0.5625 and matches a
            // 1080x1920 screen exactly; 640x480 gives 0.75, which is off by 0.1875 and dropped.
            boolean isCandidatePortrait = realWidth < realHeight;
            int maybeFlippedWidth = isCandidatePortrait ? realWidth : realHeight;
            int maybeFlippedHeight = isCandidatePortrait ? realHeight : realWidth;


            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;

            double distortion = Math.abs(aspectRatio - screenAspectRatio);

            if (distortion > 0.15) {
                it.remove();
                continue;
            }

            // An exact match with the screen size is returned at once, even if a larger size that
            // fits came earlier.
            if (maybeFlippedWidth == GlApplication.getInstance().getScreenWidth()
                    && maybeFlippedHeight == GlApplication.getInstance().getScreenHeight()) {
                return supportedPreviewResolution;
            }
        }

        //含有比较好的预览尺寸
        if (!supportedPreviewResolutions.isEmpty()) {
            // Otherwise the largest size within 0.15 of the screen ratio wins; if none is left,
            // the camera's current size is used.
            Camera.Size largestPreview = supportedPreviewResolutions.get(0);
            return largestPreview;
        }

        //默认
        return defaultPreviewResolution;
    }

    /**
     * Uses the same ratio filter as the preview search, but with no minimum size and no
     * exact-match shortcut. It returns the largest size that fits, or else the camera's current
     * one.
     */
    private Camera.Size findPictureSize() {
        Camera.Parameters parameters = camera.getParameters();
        // 获取摄像头支持的PictureSize列表
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        StringBuilder pictureResolutionSb = new StringBuilder();
        for (Camera.Size supportedPreviewResolution : pictureSizeList) {
            pictureResolutionSb.append(supportedPreviewResolution.width).append('x').append(supportedPreviewResolution.height)
                    .append(" ");
        }

        Log.d("Camera", "Supported picture resolutions: " + pictureResolutionSb);

        Camera.Size defaultPictureResolution = parameters.getPictureSize();
        Log.d("Camera", "default picture resolution " + defaultPictureResolution.width + "x"
                + defaultPictureResolution.height);


        List<Camera.Size> supportedPictureResolutions = new ArrayList<Camera.Size>(pictureSizeList);
        Collections.sort(supportedPictureResolutions, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });

        double screenAspectRatio = (double) GlApplication.getInstance().getScreenWidth() / GlApplication.getInstance().getScreenHeight();

        Iterator<Camera.Size> it = supportedPictureResolutions.iterator();
        while (it.hasNext()) {
            Camera.Size supportedPreviewResolution = it.next();
            int rawWidth = supportedPreviewResolution.width;
            int rawHeight = supportedPreviewResolution.height;

            boolean isLandscape = rawWidth > rawHeight;
            int maybeFlippedWidth = isLandscape ? rawHeight : rawWidth;
            int maybeFlippedHeight = isLandscape ? rawWidth : rawHeight;
            double aspectRatio = (double) maybeFlippedWidth / (double) maybeFlippedHeight;
            double distortion = Math.abs(aspectRatio - screenAspectRatio);

            if (distortion > 0.15) {
                it.remove();
                continue;
            }
        }

        // 如果有符合的分辨率，则取最大的pictureSize
        if (!supportedPictureResolutions.isEmpty()) {
            Camera.Size largestPreview = supportedPictureResolutions.get(0);
            return largestPreview;
        }

        // 没有找到合适的，就返回默认的
        return defaultPictureResolution;
    }

    /**
     * Size of the first rotated photo and of the overlay. It is zero until then, which tells
     * decodeAndRotate to build the overlay.
     */
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;

    /**
     * Variant used when isNexusFrontCamera is true. It has the same once-only caching and notify
     * as buildMarkerBitmap, but uses a different layout, half-size text and no container scaling.
     * scaleX and scaleY are 1 in this case, so the logo scaling below leaves it unchanged.
     */
    private synchronized Bitmap buildCompactMarkerBitmap() {

        if (markerBitmap == null) {
            markerBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(markerBitmap);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.activity_camera_marker2, null);

            OutPm25 outPm25 = BuProcessor.getInstance().getOutPm25();
            if (outPm25 != null && outPm25.outdoor != null) {
                ((TextView) view.findViewById(R.id.outdoor_pm25_value)).setText(outPm25.outdoor.pm25);
                ((TextView) view.findViewById(R.id.outdoor_temp_value)).setText(outPm25.outdoor.temperature);
                ((TextView) view.findViewById(R.id.outdoor_humi_value)).setText(outPm25.outdoor.humidity);
            }

            TextView cityTv = (TextView) view.findViewById(R.id.city_tv);
            cityTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (!TextUtils.isEmpty(BuProcessor.getInstance().getLocation().City)) {
                cityTv.setText(BuProcessor.getInstance().getLocation().City);
            }

            ((TextView) view.findViewById(R.id.time_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            ((TextView) view.findViewById(R.id.outdoor_desc_key)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            ((TextView) view.findViewById(R.id.outdoor_pm25_key)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ((TextView) view.findViewById(R.id.outdoor_pm25_value)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            ((TextView) view.findViewById(R.id.outdoor_temp_key)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ((TextView) view.findViewById(R.id.outdoor_temp_value)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            ((TextView) view.findViewById(R.id.outdoor_temp_icon)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            ((TextView) view.findViewById(R.id.outdoor_humi_key)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ((TextView) view.findViewById(R.id.outdoor_humi_value)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            ((TextView) view.findViewById(R.id.outdoor_humi_icon)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            LinearLayout sensorRoot = (LinearLayout) view.findViewById(R.id.marker_bottom_root);

            BluePM25 reading = BuProcessor.getInstance().getBluePm25();
            ImageView starIv = (ImageView) sensorRoot.findViewById(R.id.pm25_star_iv);
            if (!TextUtils.isEmpty(reading.pm25)) {
                int starLvl = StarMgnt.getInstance().getAirLevel(Integer.parseInt(reading.pm25));
                int resId = StarMgnt.getInstance().getPm25StarIcon(starLvl);
                starIv.setImageResource(resId);
            }
            TextView pm25Tv = (TextView) sensorRoot.findViewById(R.id.pm25_star_tv);
            pm25Tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            pm25Tv.setText(reading.pm25);

            TextView tempTv = (TextView) sensorRoot.findViewById(R.id.temp_tv);
            tempTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tempTv.setText(reading.temperature);
            ((TextView) sensorRoot.findViewById(R.id.temp_unit_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            ((TextView) sensorRoot.findViewById(R.id.temp_key_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            TextView humiTv = (TextView) sensorRoot.findViewById(R.id.humi_tv);
            humiTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            humiTv.setText(reading.humidity);
            ((TextView) sensorRoot.findViewById(R.id.humi_unit_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            ((TextView) sensorRoot.findViewById(R.id.humi_key_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            TextView noiseTv = (TextView) sensorRoot.findViewById(R.id.noise_tv);
            noiseTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            noiseTv.setText(noiseDb);
            ((TextView) sensorRoot.findViewById(R.id.noise_unit_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            ((TextView) sensorRoot.findViewById(R.id.noise_key_tv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            RelativeLayout bbairTextContainer = (RelativeLayout) view.findViewById(R.id.bbair_text_container);
            bbairTextContainer.setPadding(0, 0, (int) (bbairTextContainer.getPaddingRight() * scaleX), 0);
            ImageView bbairTextLogo = (ImageView) view.findViewById(R.id.bbair_text_logo);
            ViewGroup.LayoutParams lp = bbairTextLogo.getLayoutParams();
            lp.width *= scaleX;
            lp.height *= scaleY;
            bbairTextLogo.setLayoutParams(lp);

            bbairTextContainer.requestLayout();
            sensorRoot.requestLayout();

            view.setDrawingCacheEnabled(true);
            int measureWidth = View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY);
            int measureHeight = View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY);
            view.measure(measureWidth, measureHeight);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
            view.draw(canvas);
            canvas.drawColor(Color.TRANSPARENT);
            // Wakes the waiting decode thread, as in the full builder.
            notify();
        }
        return markerBitmap;
    }

    /**
     * Picks the largest power of two that keeps both half-dimensions above the target. For a
     * 4160x3120 JPEG against 1080x1920, half height 1560 is not above 1920, so the result stays 1;
     * an 8000x6000 JPEG gives 2.
     */
    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public Bitmap decodeAndStore(byte[] data) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        // The bounds pass fills imageWidth and imageHeight for the rotation pivot. It also fills
        // the outWidth and outHeight that the sampled fallback reads later.
        BitmapFactory.decodeByteArray(data, 0, data.length, option);
        minSide = (option.outHeight > option.outWidth) ? option.outWidth : option.outHeight;
        imageWidth = option.outWidth;
        imageHeight = option.outHeight;
        int maxSide = (option.outHeight > option.outWidth) ? option.outHeight : option.outWidth;


        option.inJustDecodeBounds = false;

        Rect rect = new Rect(0, 0, imageWidth,
                imageHeight);
        Bitmap bitmap = null;
        try {
            // If an Exception is thrown, the method returns null and stores nothing; a success is
            // handed to BitmapMgnt.
            bitmap = decodeAndRotate(data, rect, option);
        } catch (Exception e) {
            return bitmap;
        }
        BitmapMgnt.getInstance().setBitmap(bitmap);
        return bitmap;

    }

    /**
     * Runs decodeAndStore on the AsyncTask worker. Then, on the main thread, it posts event 20307,
     * closes the loading dialog and finishes the activity, whether or not a bitmap came back.
     */
    private class SavePicTask extends AsyncTask<Void, Void, Bitmap> {

        private byte[] pictureData;

        SavePicTask(byte[] data) {
            pictureData = data;

        }

        protected Bitmap decodeInBackground(Void... params) {
            return decodeAndStore(pictureData);
        }

        protected void onPicSaved(Bitmap result) {
            EventBus.getDefault().post(GLEventFactory.create(20307, 0));
            // loadingDialog was set in onPreExecute, which always runs before this.
            loadingDialog.dismiss();
            finish();
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            return decodeInBackground(voids);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onPicSaved(result);
        }

        @Override
        protected void onPreExecute() {
            // onPreExecute already runs on the main thread, so runOnUiThread runs the block at
            // once, before doInBackground starts.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog = DialogFactory.showCommonLoading(SelfCameraActivity.this);
                    loadingDialog.show();
                }
            });
        }
    }

    /**
     * Both handlers are created during field setup on the thread that builds the activity, the
     * main thread, so their runnables run there and can update views.
     */
    private final Handler noiseHandler = new Handler();
    private final Handler dateHandler = new Handler();

    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollDevice();
        }
    };

    /**
     * updateDate(true) posts it again each second; onDestroy removes it.
     */
    private Runnable dateRunnable = new Runnable() {
        @Override
        public void run() {
            updateDate(true);
        }
    };

    /**
     * updateNoiseLevel posts it again each second while a recorder exists.
     */
    private Runnable noiseRunnable = new Runnable() {
        @Override
        public void run() {
            updateNoiseLevel();
        }
    };

}
