/*
 * Checks the launch sequence under Robolectric, which records started activities instead of
 * launching them, so each step builds the next activity from the intent the previous screen
 * recorded. The paused main looper is advanced by hand to fire the splash's delayed start. The
 * guide's result is handed back to the splash by the test before the main screen is expected.
 */
package com.quanera.app.ui.activity.startup;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanera.app.R;
import com.quanera.app.app.GlApplication;
import com.quanera.app.ui.activity.main.MainActivity;
import com.quanera.app.ui.activity.startup.guide.GuideActivity;
import com.quanera.app.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first start, from the manifest's application and launcher
 * activity: splash, after its delay the guide, then the main screen, which opens login while logged
 * out.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void freshInstallGoesThroughTheGuideToMainWhichOpensLogin() {
        // Confirms that Robolectric created the app's own application class from the manifest.
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlApplication);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At 1900 ms nothing has started yet, and the next 100 ms (reaching 2000 ms) must start
        // the guide, which pins the splash delay between those two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The guide is started for a result, and the request is kept so that its result can be
        // delivered back to the splash below.
        ShadowActivity.IntentForResult guideStart = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(GuideActivity.class.getName(), guideStart.intent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideStart.intent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        // Jumps to the last page with smooth scrolling off, so no animation frames have to run
        // before the page is laid out.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager holds several pages as children, and their order need not match page order, so
        // the visible begin button is found by scanning every child rather than by index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View begin = pager.getChildAt(i).findViewById(R.id.begin_to_use);
            if (begin.getVisibility() == View.VISIBLE) {
                begin.performClick();
            }
        }
        // Clicking the button must finish the guide.
        assertTrue(guide.isFinishing());
        // Robolectric does not route results between activities, so the guide's result code is
        // passed to the splash here, and the splash then starts the main screen.
        shadowOf(welcome).receiveResult(guideStart.intent, shadowOf(guide).getResultCode(), null);

        Intent mainStart = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainStart.getComponent().getClassName());
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, mainStart).setup();
        MainActivity main = mainController.get();
        // The main screen replaces the splash.
        assertTrue(welcome.isFinishing());
        // With no login stored, the main screen's first start must be login.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Takes the main activity through pause, stop and destroy so that its lifecycle ends
        // inside the test.
        mainController.pause().stop().destroy();
    }

    @Test
    public void theGuidesLastPageKeepsItsButtonWhenTheScreenIsRecreated() {
        // Assumes the guide's last page is index 4, that is, five pages.
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.guide_pager)).setCurrentItem(4, false);
        // recreate() restarts the activity as a configuration change does, so the pager has to
        // restore page 4 from saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again because recreate() replaces the activity and its views.
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.guide_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View begin = pager.getChildAt(i).findViewById(R.id.begin_to_use);
            if (begin.getVisibility() == View.VISIBLE) {
                begin.performClick();
            }
        }
        // A result code starts at RESULT_CANCELED (0), so 100 appears only if a visible begin
        // button survived the recreate and was clicked.
        assertEquals(100, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void afterTheGuideTheSplashGoesStraightToMain() {
        // Storing false under the first-open key marks the guide as already seen, so the splash
        // skips it.
        SharePreferenceUtil.getInstance().setBooleanValue(RuntimeEnvironment.getApplication(), "first_open_key", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Idling the full 2000 ms fires the splash's delayed start, which this time goes to the
        // main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
