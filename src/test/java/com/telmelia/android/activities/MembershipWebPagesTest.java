package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.cal.CriticalActionLayerActivity;
import com.telmelia.android.config.UrlConfigHolder;
import com.telmelia.android.models.CalResponseVO;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web pages that open only once the member's membership is known (from the isPaid of the answers the
 * app has had): delete profile from the settings list, create horoscope from a layer's button (page 107).
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipWebPagesTest {

    @Test
    public void deleteProfileFromSettingsLoadsTheDeletePage() throws Exception {
        Screens.logIn("AR1001");
        openHome();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        RecyclerView list = settings.findViewById(R.id.rv_settings_list);
        Screens.layOut(list);
        android.widget.TextView row = list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.tv_toggleTitleText);
        assertEquals("Delete Profile", row.getText().toString());
        row.performClick();
        Screens.waitFor(() -> true);

        DeleteProfileActivity page = Robolectric.buildActivity(DeleteProfileActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertFalse(page.isFinishing());
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UrlConfigHolder.INSTANCE.getUrlConfig().getDeleteProfileUrl() + "&device=Android_app&API_APP_VERSION="));
    }

    @Test
    public void createHoroscopeFromALayerLoadsTheHoroscopePage() throws Exception {
        Screens.logIn("AR1001");
        openHome();
        CalResponseVO layer = new CalResponseVO();
        layer.layedId = "44";
        layer.button1 = "Create horoscope";
        layer.button1URL = "/api/v1/myjs/layerTrack?layer=44&button=1";
        layer.setButton1PageId("107");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CriticalActionLayerActivity.class);
        intent.putExtra("intent_data_key", layer);
        CriticalActionLayerActivity screen = Robolectric.buildActivity(CriticalActionLayerActivity.class, intent).setup().get();
        screen.findViewById(R.id.ivYes).performClick();
        Screens.waitFor(screen::isFinishing);

        CreateHoroscopeWebActivity page = Robolectric.buildActivity(CreateHoroscopeWebActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertFalse(page.isFinishing());
        assertEquals(UrlConfigHolder.INSTANCE.getUrlConfig().getCreateHoroscopeUrl() + "&device=Android_app&API_APP_VERSION=340",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Home, the landing after login, until its answer (isPaid among the common fields) has come. */
    private static void openHome() throws Exception {
        RecyclerView list = Home.open().findViewById(R.id.rv_myjs);
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }
}
