/*
 * Checks that UrlConfig builds each of its URLs from the app's default shared preferences, and
 * that it falls back to built-in hosts when those keys are absent. Each test writes or clears the
 * preferences before it constructs UrlConfig, so the instance sees them. The assertions show that
 * the general, v2, jsb and impression URLs end with a slash, while the base and home URLs do not.
 * Fixed paths are appended to whichever host the matching key names.
 */
package com.telmelia.android.config;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's hosts: every base URL is built from the preference keys UrlConfig reads, with their defaults. */
@RunWith(RobolectricTestRunner.class)
public class UrlConfigTest {

    /**
     * Both tests go through this one store, the default preferences of the Robolectric
     * application.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void baseUrlsFollowTheHostPreferences() {
        // commit() writes synchronously, so every value is stored before UrlConfig is constructed
        // below.
        prefs().edit()
                .putString("default_app_domain", "http://127.0.0.1:8101")
                .putString("default_app_domain_v2", "http://127.0.0.1:8102")
                .putString("default_non_https_domain", "http://127.0.0.1:8103")
                .putString("api_jsb9_tracking_domain", "http://127.0.0.1:8104")
                .putString("impression_tracking_domain", "http://127.0.0.1:8105")
                .putString("chat_domain", "localhost")
                .putString("xmpp_server_address", "127.0.0.1")
                .commit();
        // Constructed only after the commit, so any preference it reads already holds the hosts
        // above.
        UrlConfig urls = new UrlConfig();

        // Retrofit needs the trailing slash; services add their own paths.
        assertEquals("http://127.0.0.1:8101/", urls.getGeneralUrl());
        assertEquals("http://127.0.0.1:8102/", urls.getV2Url());
        assertEquals("http://127.0.0.1:8104/", urls.getJsbUrl());
        assertEquals("http://127.0.0.1:8105/", urls.getImpressionUrl());
        // The same general host as getGeneralUrl, but without the trailing slash.
        assertEquals("http://127.0.0.1:8101", urls.getBaseUrl());
        // The reset-password and token URLs extend the general domain, video deletion extends the
        // v2 domain, and the exit page extends the non-https domain.
        assertEquals("http://127.0.0.1:8101/api/v1/api/resetPassword?forgotPasswordCode=", urls.getResetPasswordUrl());
        assertEquals("http://127.0.0.1:8101/app-communication/communication/v1/token", urls.getAgoraTokenUrl());
        assertEquals("http://127.0.0.1:8102/jsprofile/v2/videos", urls.getDeleteVideoUrl());
        assertEquals("http://127.0.0.1:8103", urls.getHomeUrl());
        assertEquals("http://127.0.0.1:8103/profile/mainmenu.php", urls.getExitUrl());
        // getHost follows the XMPP server address key, while getServiceName follows the chat
        // domain key.
        assertEquals("127.0.0.1", urls.getHost());
        assertEquals("localhost", urls.getServiceName());
    }

    @Test
    public void unsetKeysFallBackToTheDefaultHosts() {
        // clear() removes every key, including any the other test committed, so only UrlConfig's
        // defaults are left to read.
        prefs().edit().clear().commit();
        UrlConfig urls = new UrlConfig();

        // The defaults keep the same shape: the service URLs end with a slash and the home URL
        // does not.
        assertEquals("https://app.matchmaking.example/", urls.getGeneralUrl());
        assertEquals("https://api.matchmaking.example/", urls.getV2Url());
        assertEquals("http://track.listings.example/", urls.getJsbUrl());
        assertEquals("https://dl.matchmaking.example/", urls.getImpressionUrl());
        assertEquals("http://www.matchmaking.example", urls.getHomeUrl());
        assertEquals("chat.matchmaking.example", urls.getHost());
    }
}
