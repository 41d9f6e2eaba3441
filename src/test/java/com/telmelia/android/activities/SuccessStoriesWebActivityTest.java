/*
 * Checks the URL that each drawer row, Success Stories and Refer and Earn, loads into its web
 * view. Each URL is the replacement server's base URL, the page's path, and the same device and
 * app-version query. The shadow web view records the last loaded URL, which the helper reads.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.telmelia.android.R;
import com.telmelia.android.activities.base.RefferalWebActivity;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web pages of home's drawer rows "Success Stories" and "Refer and Earn", for AR1001. */
@RunWith(RobolectricTestRunner.class)
public class SuccessStoriesWebActivityTest {

    @Test
    public void successStoriesOpenTheirPage() throws Exception {
        Screens.logIn("AR1001");
        assertEquals(TestServer.url() + "/success_stories?device=Android_app&API_APP_VERSION=340",
                loaded(Drawer.open("Success Stories", SuccessStoriesWebActivity.class)));
    }

    @Test
    public void referAndEarnOpensTheReferralPage() throws Exception {
        Screens.logIn("AR1001");
        assertEquals(TestServer.url() + "/referral/submitReferralExecution?device=Android_app&API_APP_VERSION=340",
                loaded(Drawer.open("Refer and Earn", RefferalWebActivity.class)));
    }

    /**
     * Reads the URL last passed to the web view's loadUrl, without waiting, so the page must have
     * started loading by the time the drawer has opened it.
     */
    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
