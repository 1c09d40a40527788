/*
 * Opens WebViewActivity with a URL and a title passed as intent extras, and checks the title bar,
 * the URL the WebView last loaded, and that an empty URL or a null title makes the screen finish
 * with a toast.
 */
package com.quanera.app.ui.activity.mywebview;

import android.content.Intent;
import android.webkit.WebView;

import com.quanera.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.quanera.app.AppTests.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web-page viewer that the Me tab's rows and the register screen's agreement open. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String URL = "http://copyright.example/";

    /**
     * Builds the intent with both extras, runs the whole lifecycle through destroy before
     * returning, and hands back the activity; its views, its finishing flag and the latest toast
     * stay readable.
     */
    private static WebViewActivity open(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL_KEY, url).putExtra(WebViewActivity.TITLE_KEY, title);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebViewActivity page = controller.get();
        controller.pause().stop().destroy();
        return page;
    }

    @Test
    public void theViewerLoadsItsPageUnderItsTitleAndRefusesAnEmptyUrlOrTitle() {
        WebViewActivity page = open(URL, "用户协议");
        assertEquals("用户协议", text(page, R.id.middle_text));
        assertEquals(URL, shadowOf((WebView) page.findViewById(R.id.webview_id)).getLastLoadedUrl());
        assertFalse(page.isFinishing());

        // An empty URL string counts as missing: the screen finishes and the toast names the url.
        assertTrue(open("", "用户协议").isFinishing());
        assertEquals("url不能为空", ShadowToast.getTextOfLatestToast());
        // A null title is refused the same way, with its own toast text.
        assertTrue(open(URL, null).isFinishing());
        assertEquals("title不能为空", ShadowToast.getTextOfLatestToast());
    }
}
