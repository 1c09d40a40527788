package com.quanera.app.ui.activity.deviceData;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.quanera.app.AppTests;
import com.quanera.app.R;
import com.quanera.app.business.BuProcessor;
import com.quanera.app.business.datablue.BluePM25;
import com.quanera.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * HealthCalendarFragment, which no screen hosts: put in a bare activity, given a reading and
 * refreshed by its host, it loads the server's health calendar page for that reading.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthCalendarFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadsTheCalendarPageForTheReading() {
        AppTests.logIn(server, "13800000005", "secret5");
        // a fresh start: no screen has fetched the server's list of pages yet
        BuProcessor.getInstance().setServerList(null);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        HealthCalendarFragment calendar = HealthCalendarFragment.newInstance();
        BluePM25 reading = new BluePM25();
        reading.pm1 = "12";
        reading.pm25 = "35";
        reading.pm10 = "50";
        reading.temperature = "23";
        reading.humidity = "45";
        reading.noise = "40";
        reading.update_time = "2017-06-01 08:00:00";
        calendar.setPm25Data(reading);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commitNow();
        calendar.refresh();
        WebView page = (WebView) calendar.getView().findViewById(R.id.webview_id);
        String url = "http://api.service.example:3000/healthydaily?token=" + BuProcessor.getInstance().getUserToken()
                + "&pm25=35&pm1=12&pm10=50&temperature=23&humidity=45&noise=40&update_time=2017-06-01 08:00:00";
        AppTests.await(() -> url.equals(shadowOf(page).getLastLoadedUrl()));
        host.pause().stop().destroy();
    }
}
