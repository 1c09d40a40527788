package com.quanera.app;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanera.app.backserver.LocationService;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.dataapi.APIDeviceBind;
import com.quanera.app.business.dataapi.APIRegister;
import com.quanera.app.business.dataapi.ResponseData;
import com.quanera.app.database.DbMgnt;
import com.quanera.app.globe.DevTypeEnum;
import com.quanera.app.ui.activity.deviceData.DataHomeActivity;
import com.quanera.app.ui.activity.startup.LoginActivity;
import com.quanera.device.AirBead;
import com.quanera.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: waiting for replies, a user signed up and logged in through the app, and
 * the device link (LocationService and a bound bead).
 */
public final class AppTests {

    /** A GLRequestApi call as the app makes it. */
    public interface Call {
        void send(Response.Listener<ResponseData> listener, Response.ErrorListener errorListener, HashMap<String, String> pm);
    }

    private AppTests() {
    }

    /** Runs the main looper, where Volley and Retrofit deliver replies, until done or 10 s have passed. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("not done within 10 s", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the latest toast shows the text. */
    public static void awaitToast(String text) {
        try {
            await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sends the call with the given name/value pairs and waits for its reply. */
    public static ResponseData call(Call call, String... params) {
        HashMap<String, String> pm = new HashMap<String, String>();
        for (int i = 0; i < params.length; i += 2) {
            pm.put(params[i], params[i + 1]);
        }
        final Object[] reply = new Object[1];
        call.send(response -> reply[0] = response, error -> reply[0] = error, pm);
        await(() -> reply[0] != null);
        if (!(reply[0] instanceof ResponseData)) {
            throw new AssertionError("no reply", (VolleyError) reply[0]);
        }
        return (ResponseData) reply[0];
    }

    /** Registers through the app's calls, reading the SMS code off the server as the phone would; returns the token. */
    public static String signUp(BackendServer server, String phone, String password) {
        GLRequestApi api = GLRequestApi.getInstance();
        call(api::verificationSms, "user_id", phone, "user_mobile", phone);
        return call(api::register, "user_id", phone, "user_mobile", phone,
                "user_verification_code", server.smsCode(phone), "user_password", password)
                .parseData(APIRegister.class).token;
    }

    /** Signs the user up, then logs in on the login screen as the user does (over any user logged in); the screen is closed after. */
    public static void logIn(BackendServer server, String phone, String password) {
        String before = BuProcessor.getInstance().getUserToken();
        signUp(server, phone, password);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.verify_code)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        await(() -> !BuProcessor.getInstance().getUserToken().equals(before));
        controller.pause().stop().destroy();
    }

    /**
     * Plays the system's part for the service GlApplication started: creates LocationService and
     * hands it the start, with Bluetooth on. Destroy it at the end of the test (it listens on EventBus).
     */
    public static ServiceController<LocationService> startLocationService() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
    }

    /**
     * Ends the service as the end of the app's process would: destroyed, with its two threads, so no
     * reply it was still merging reaches a later test.
     */
    public static void stopLocationService(ServiceController<LocationService> service) {
        service.destroy();
        ReflectionHelpers.<HandlerThread>getField(service.get(), "bleThread").quit();
        ReflectionHelpers.<HandlerThread>getField(service.get(), "eventThread").quit();
    }

    /**
     * The bead bound to the logged-in user as binding leaves it: on the server and, as the last
     * used device, in the phone's device table. Returns the device id.
     */
    public static String bindBead(AirBead bead, String name) {
        String type = DevTypeEnum.LocalType.getCodeStr(), mac = bead.device.getAddress();
        String id = call(GLRequestApi.getInstance()::findBindUserDevice, "user_device_sn", bead.serial,
                "user_device_type", type, "user_device_name", name, "user_device_auto_bind", "1",
                "user_device_option", "{\"MAC\":\"" + mac + "\"}")
                .parseData(APIDeviceBind.class).user_device.user_device_id;
        DbMgnt.getInstance().device_add(id, type, bead.serial, name, mac, true);
        return id;
    }

    /** The phone's wall time in seconds since 1970, as a bead whose clock the app set counts it. */
    public static long phoneWallTime() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / 1000;
    }

    /**
     * Lets time pass for the device and the server until done, or the given real seconds: the main
     * looper's clock moves on in 50 ms steps, with short real sleeps for the backend's replies. After
     * each step LocationService's BleInLocation thread parses what became due, so a reply the bead
     * sends 250 ms after another finds the other parsed (the parse waits 200 ms).
     */
    public static void awaitDevice(int seconds, BooleanSupplier done) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            assertTrue("not done within " + seconds + " s", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().equals("BleInLocation") && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    /** Opens the device screen of the bound bead as a tap on its row does, and waits for its first live reading. */
    public static ActivityController<DataHomeActivity> openDevice(String id, AirBead bead) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataHomeActivity.class)
                .putExtra(DataHomeActivity.deviceIdKey, id);
        ActivityController<DataHomeActivity> controller = Robolectric.buildActivity(DataHomeActivity.class, intent).setup();
        TextView pm25 = (TextView) controller.get().findViewById(R.id.pm25_tv);
        awaitDevice(60, () -> pm25.getText().toString().equals(String.valueOf(bead.pm25)));
        return controller;
    }

    /**
     * Taps the view as the user does: the screens' ButterKnife listeners let one tap through per
     * turn of the main looper, so it runs first, and then runs what the tap posted.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
