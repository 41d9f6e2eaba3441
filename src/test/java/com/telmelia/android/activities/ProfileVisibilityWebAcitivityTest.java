/*
 * Opens the hide-profile page from the settings list and checks that the WebView loads the base
 * URL plus "/static/hideOption?", after confirming that the configured base points at the test
 * server. It then gives the page's client a home link and expects the client to intercept it, home
 * to start and the screen to finish.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telmelia.android.R;
import com.telmelia.android.config.UrlConfigHolder;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Profile visibility: the settings list's (home's drawer) "Hide Profile" row opens the backend's hide page in a WebView; the page's
 * link to home ends the screen on home.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileVisibilityWebAcitivityTest {

    @Test
    public void hideProfileOpensTheHidePageAndItsHomeLinkReturnsHome() throws Exception {
        Screens.logIn("AR1001");
        ProfileVisibilityWebAcitivity page = Drawer.setting("Hide Profile", ProfileVisibilityWebAcitivity.class);
        WebView web = page.findViewById(R.id.web_view);
        String base = String.valueOf(UrlConfigHolder.INSTANCE.getUrlConfig().getBaseUrl());
        // The base is its own failure message; the exact URL comparison below relies on the base
        // pointing at the test server.
        assertTrue(base, base.startsWith(TestServer.url()));
        assertEquals(base + "/static/hideOption?", shadowOf(web).getLastLoadedUrl());

        // A true result means the client handled the link itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.url() + "/myhome"));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MyJsActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
