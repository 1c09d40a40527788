package com.quanera.app.app;

import com.quanera.app.backserver.BlueParser;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.GLRequestApi;
import com.quanera.app.business.manage.bindmanage.BindCidMgnt;
import com.quanera.app.business.manage.starmanage.StarMgnt;
import com.quanera.app.business.manage.upgrademanage.UpgradeAppMgnt;
import com.quanera.app.business.manage.upgrademanage.UpgradeHardwareMgnt;
import com.quanera.app.ui.activity.deviceData.ConnectedDevCache;
import com.quanera.app.ui.activity.deviceOneCheck.CarUtil;
import com.quanera.app.ui.activity.deviceOneCheck.HouseUtil;
import com.quanera.app.ui.activity.main.Help1Util;
import com.quanera.app.ui.activity.main.Help2Util;
import com.quanera.app.ui.activity.main.Help3Util;

import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/**
 * The manifest's GlApplication as a new process starts it for each test (robolectric.properties names
 * this class): Robolectric keeps the classes loaded from one test to the next, so the app's
 * singletons and the default EventBus of the test before are dropped first.
 */
public class TestGlApplication extends GlApplication {

    private static final Class<?>[] SINGLETONS = {BuProcessor.class, GLRequestApi.class, BlueParser.class,
            BindCidMgnt.class, StarMgnt.class, UpgradeAppMgnt.class, UpgradeHardwareMgnt.class,
            ConnectedDevCache.class, HouseUtil.class, CarUtil.class, Help1Util.class, Help2Util.class, Help3Util.class};

    @Override
    public void onCreate() {
        for (Class<?> singleton : SINGLETONS) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        super.onCreate();
    }
}
