package com.quanera.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanera.app.app.GlApplication;
import com.quanera.app.ui.activity.startup.guide.GuideActivity;
import com.quanera.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program in its host: Robolectric plays the Android system. It creates the manifest's
 * application (GlApplication); this class starts the backend stand-in, launches the manifest's
 * launcher activity, lets time pass, starts each screen the app asks for, hands a finished screen's
 * result back to the screen that asked for it, and prints what each screen shows. The user's one
 * part in a first start, going through the guide to its button, is played here too.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlApplication.class) // the manifest's application, not the tests' fresh-process one
public class AppStart {

    @Test
    public void firstStart() throws Exception {
        BackendServer server = new BackendServer().start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            Activity screen = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            Activity caller = null;
            Intent callerRequest = null;
            while (true) {
                ShadowActivity.IntentForResult next = waitForNextScreen(screen);
                if (next != null) {
                    if (next.requestCode >= 0) {
                        caller = screen;
                        callerRequest = next.intent;
                    }
                    screen = show(next.intent);
                } else if (screen instanceof GuideActivity) {
                    finishGuide((GuideActivity) screen);
                    shadowOf(caller).receiveResult(callerRequest, shadowOf(screen).getResultCode(), null);
                    screen = caller;
                } else {
                    break;
                }
            }
        } finally {
            server.stop();
        }
    }

    /** Lets up to ten seconds pass until the screen starts another one. */
    private static ShadowActivity.IntentForResult waitForNextScreen(Activity screen) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
            if (next != null) {
                return next;
            }
            Thread.sleep(50); // replies of the backend arrive on Volley's own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }

    private static Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + type.getSimpleName() + " \"" + activity.getTitle() + "\" " + texts);
        return activity;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The user pages to the guide's last page and taps its button. */
    private static void finishGuide(GuideActivity guide) {
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View begin = pager.getChildAt(i).findViewById(R.id.begin_to_use);
            if (begin.isShown()) {
                System.out.println("user taps: " + ((TextView) begin).getText());
                begin.performClick();
            }
        }
    }
}
