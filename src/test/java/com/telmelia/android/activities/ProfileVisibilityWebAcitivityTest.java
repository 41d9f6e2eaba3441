package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.config.UrlConfigHolder;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Profile visibility: the settings list's "Hide Profile" row opens the backend's hide page in a WebView; the page's
 * link to home ends the screen on home.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileVisibilityWebAcitivityTest {

    @Test
    public void hideProfileOpensTheHidePageAndItsHomeLinkReturnsHome() throws Exception {
        Screens.logIn("AR1001");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        RecyclerView list = settings.findViewById(R.id.rv_settings_list);
        Screens.layOut(list);
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_toggleTitleText).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(ProfileVisibilityWebAcitivity.class.getName(), intent.getComponent().getClassName());

        ProfileVisibilityWebAcitivity page = Robolectric.buildActivity(ProfileVisibilityWebAcitivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        String base = String.valueOf(UrlConfigHolder.INSTANCE.getUrlConfig().getBaseUrl());
        assertTrue(base, base.startsWith(TestServer.url()));
        assertEquals(base + "/static/hideOption?", shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, TestServer.url() + "/myhome"));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(MyJsActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
