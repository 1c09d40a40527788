package com.quanera.app.ui.mysticker.stickercamera.app.camera;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.quanera.app.business.datablue.BlueInfo;
import com.quanera.app.business.manage.eventmanage.GLEvent;
import com.quanera.app.globe.ProtocolEnum;
import com.quanera.app.ui.base.DeviceCommander;
import com.quanera.app.util.ToastUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base of the sticker camera: the device services of DevBaseActivity under the camera's own
 * names. It cannot be a BaseActivity, whose public initViews and friends the camera declares
 * private. The camera registers itself with EventBus; the base never registers.
 */
public abstract class CameraBase2Activity extends FragmentActivity {

    /** Set before super.onCreate; onCreate makes it the window background. */
    protected int backgroundColorRes;
    /** Counted by the camera on 20005; the base never resets it. */
    protected final AtomicInteger reconnectCount = new AtomicInteger(0);

    private final DeviceCommander device = new DeviceCommander();

    protected Runnable resetRunnable = device.keepAlive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (backgroundColorRes != 0) {
            getWindow().setBackgroundDrawableResource(backgroundColorRes);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        device.stopWaiting();
    }

    public void onEventMainThread(GLEvent event) {
    }

    public void showMessage(String msg) {
        ToastUtil.showShortToast(this, msg);
    }

    public void showToast(String text, int duration) {
        if (duration == Toast.LENGTH_LONG) {
            ToastUtil.showLongToast(this, text);
        } else {
            showMessage(text);
        }
    }

    /** The device the camera works with; a connection's ready event counts only for it. */
    protected void applyDeviceSetting(String mac) {
        device.setDevice(mac);
    }

    protected void connectDevice(String mac) {
        device.connect(mac);
    }

    protected void requestDeviceInfo() {
        device.send(ProtocolEnum.Info);
    }

    protected boolean needsTimeSync(BlueInfo info) {
        return device.isClockBehind(info);
    }

    protected void setDeviceTime() {
        device.sendClock();
    }

    protected void sendInit() {
        device.send(ProtocolEnum.Init);
    }

    protected void pollDevice() {
        device.send(ProtocolEnum.RealTimeItem);
    }
}
