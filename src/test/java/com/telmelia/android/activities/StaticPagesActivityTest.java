package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.settings.Drawer;
import com.telmelia.android.settings.assistance.AssistanceActivity;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Help and assistance (home's drawer), then About us: a legal page opened from its row shows the page the server keeps under that type. */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesActivityTest {

    @Test
    public void thePrivacyPolicyRowShowsTheServersPage() throws Exception {
        Screens.logIn("AR1001");
        AssistanceActivity help = Drawer.open("Help & Support", AssistanceActivity.class);
        RecyclerView rows = help.findViewById(R.id.rv_assistance_settings_list);
        Screens.layOut(rows);
        TextView aboutRow = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_toggleTitleText);
        assertEquals("About Us", aboutRow.getText().toString());
        aboutRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent aboutIntent = shadowOf(help).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), aboutIntent.getComponent().getClassName());

        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, aboutIntent).setup().get();
        about.findViewById(R.id.tvPrivacyPolicy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StaticPagesActivity.class.getName(), intent.getComponent().getClassName());

        StaticPagesActivity page = Robolectric.buildActivity(StaticPagesActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        Screens.waitFor(() -> web.getLastLoadData() != null);

        assertEquals("Privacy policy", page.getTitle().toString());
        String html = new String(Base64.decode(web.getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html, html.startsWith("<h3>Privacy policy</h3>"));
    }
}
