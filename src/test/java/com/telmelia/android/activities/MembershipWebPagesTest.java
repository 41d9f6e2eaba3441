/*
 * Drives two web-page screens through the ways a member reaches them and checks the URL each hands
 * to its WebView. The delete-profile page is opened from the settings list. The horoscope page is
 * reached by tapping yes on a critical action layer for page 107, waiting for that layer to
 * finish, and building the activity it started. Both pages are checked against the configured URL
 * followed by a device and API_APP_VERSION query suffix.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.cal.CriticalActionLayerActivity;
import com.telmelia.android.cal.CriticalActionLayerActivityTest;
import com.telmelia.android.config.UrlConfigHolder;
import com.telmelia.android.settings.Drawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web pages that open only once the member's membership is known (from the isPaid of the answers the
 * app has had): delete profile from the settings list, create horoscope from the button of a layer home opens (page 107).
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipWebPagesTest {

    @Test
    public void deleteProfileFromSettingsLoadsTheDeletePage() throws Exception {
        Screens.logIn("AR1001");
        DeleteProfileActivity page = Drawer.setting("Delete Profile", DeleteProfileActivity.class);
        // Not finishing shows that the screen kept itself open after setup rather than leaving
        // straight away.
        assertFalse(page.isFinishing());
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the prefix is checked here, so any version value after API_APP_VERSION= passes; the
        // url itself is the failure message.
        assertTrue(url, url.startsWith(UrlConfigHolder.INSTANCE.getUrlConfig().getDeleteProfileUrl() + "&device=Android_app&API_APP_VERSION="));
    }

    @Test
    public void createHoroscopeFromALayerLoadsTheHoroscopePage() throws Exception {
        JsonObject member = Screens.logIn("AR1001");
        CriticalActionLayerActivity screen = CriticalActionLayerActivityTest.tapYesOnPage(member, "107");
        // The layer closes itself after handing on, so the activity it started is read only once
        // it is finishing.
        Screens.waitFor(screen::isFinishing);

        CreateHoroscopeWebActivity page = Robolectric.buildActivity(CreateHoroscopeWebActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertFalse(page.isFinishing());
        // Unlike the delete-page check, the whole URL is pinned here, including the version value
        // 340.
        assertEquals(UrlConfigHolder.INSTANCE.getUrlConfig().getCreateHoroscopeUrl() + "&device=Android_app&API_APP_VERSION=340",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
