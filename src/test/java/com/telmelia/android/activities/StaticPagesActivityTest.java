/*
 * Follows the drawer's Help & Support screen to About us and checks what that screen leads to: the
 * licences screen's text, a legal page that a web view renders from the server's HTML, and the
 * version label. Each test logs the seed member in, lays out the assistance list so that its rows
 * exist, and clicks the row at adapter position 2, which the first test also checks is labelled
 * About Us.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.AboutUsLegalActivity;
import com.telmelia.android.R;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.settings.assistance.AssistanceActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Help and assistance (home's drawer), then About us: the legal row shows the licences, a
 * legal page opened from its row the page the server keeps under that type. */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesActivityTest {

    @Test
    public void theLegalRowShowsTheLicencesAndThePrivacyPolicyRowTheServersPage() throws Exception {
        Screens.logIn("AR1001");
        AssistanceActivity help = Drawer.open("Help & Support", AssistanceActivity.class);
        RecyclerView rows = help.findViewById(R.id.rv_assistance_settings_list);
        // A RecyclerView binds no view holders until it is measured and laid out; without this
        // findViewHolderForAdapterPosition(2) would return null.
        Screens.layOut(rows);
        TextView aboutRow = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_toggleTitleText);
        assertEquals("About Us", aboutRow.getText().toString());
        aboutRow.performClick();
        AboutUsActivity about = Drawer.started(AboutUsActivity.class);

        about.findViewById(R.id.tvLegal).performClick(); // the libraries' licences
        assertTrue(((TextView) Drawer.started(AboutUsLegalActivity.class).findViewById(R.id.textholder)).getText()
                .toString().startsWith("We have used following open source libraries"));
        about.findViewById(R.id.tvPrivacyPolicy).performClick();
        StaticPagesActivity page = Drawer.started(StaticPagesActivity.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        // The page's HTML comes from the server asynchronously, so the main looper runs until the
        // web view has been given data to load.
        Screens.waitFor(() -> web.getLastLoadData() != null);

        assertEquals("Privacy policy", page.getTitle().toString());
        // The web view received base64-encoded data, so it is decoded as UTF-8 before the heading
        // is checked. The html string is also the assertion's failure message, so a mismatch shows
        // what was loaded.
        String html = new String(Base64.decode(web.getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html, html.startsWith("<h3>Privacy policy</h3>"));
    }

    /** About us names the app's version in the label that the screen declares for it. */
    @Test
    public void aboutUsShowsTheAppVersion() throws Exception {
        Screens.logIn("AR1001");
        RecyclerView rows = Drawer.open("Help & Support", AssistanceActivity.class).findViewById(R.id.rv_assistance_settings_list);
        Screens.layOut(rows);
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_toggleTitleText).performClick();
        AboutUsActivity about = Drawer.started(AboutUsActivity.class);

        // The label and the version share one text, separated by a newline.
        assertEquals("App Version\n1.0", ((TextView) about.findViewById(R.id.activity_about_us_version)).getText().toString());
    }
}
