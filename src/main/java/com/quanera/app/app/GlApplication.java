/*
 * Sets up the app process: it installs MultiDex, stores itself as the singleton that getInstance
 * returns, and runs SDK and service setup only in the main process. The main process is the one
 * whose name equals the package name. It also fetches the display metrics on first use and keeps
 * them for the density and screen-size getters.
 */
package com.quanera.app.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;

import com.quanera.app.backserver.LocationService;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.network.RequestManager;
import com.quanera.app.util.DLog;
import com.quanera.app.util.ImageLoaderUtil;
import com.igexin.sdk.PushManager;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Application子类
 */
public class GlApplication extends MultiDexApplication {

    public static final String TAG = GlApplication.class.getSimpleName();

    protected static GlApplication instance;

    /**
     * Normally returns the object that attachBaseContext stored. The creating branch runs only if
     * this is called before the framework has attached the application.
     */
    public static GlApplication getInstance() {
        if (instance == null) {
            synchronized (GlApplication.class) {
                if (instance == null) {
                    instance = new GlApplication();
                    instance.onCreate();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up this process's pid among the running processes. It returns null when there is no
     * match, and onCreate treats null as not the main process.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Filled by whichever getter runs first; after that, all three getters reuse the cached
     * object.
     */
    private DisplayMetrics displayMetrics = null;


    private void setDisplayMetrics(DisplayMetrics metrics) {
        displayMetrics = metrics;
    }


    /**
     * Order matters here: BuProcessor receives the context before loadUserInfo runs. FlowManager
     * opens its databases during init, and LocationService is started last, after everything else
     * is ready.
     */
    private void initSdks() {
        //設置日誌輸出
        DLog.setIsDebug(true);

        // 初始化 RequestManager
        RequestManager.init(this);

        MobclickAgent.setDebugMode(false);
        BuProcessor.getInstance().setContext(this);
        BuProcessor.getInstance().loadUserInfo();

        PushManager.getInstance().initialize(getApplicationContext());

        ImageLoaderUtil.initImageLoader(getApplicationContext());

        FlowManager.init(new FlowConfig.Builder(this).openDatabasesOnInit(true).build());

        Intent intent = new Intent(getApplicationContext(), LocationService.class);
        startService(intent);
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
     * density 2.0 and 10.3dp give 20.6 + 0.5 = 21.1, which becomes 21.
     */
    public int dp2px(float dp) {
        return (int) (0.5f + dp * getDensity());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // From here on getInstance() hands out this object, not a context-less one: content providers
        // are created before onCreate.
        instance = this;
        // Installing here, before onCreate, makes classes from the secondary dex files loadable
        // during initialization.
        MultiDex.install(this);
    }

    public float getDensity() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.density;
    }

    public int getScreenHeight() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.heightPixels;
    }

    public int getScreenWidth() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }

    public String getCachePath() {
        return getCacheDir().getAbsolutePath();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 如果是当前进程则做sdk初始化动作，不是则不调用
        String processName = getCurrentProcessName(this);
        // A secondary process gets a different name, and a null name counts as no match, so
        // neither case initializes the SDKs.
        if ((null != processName) && processName.equals(getPackageName())) {
            initSdks();
        }
    }
}
