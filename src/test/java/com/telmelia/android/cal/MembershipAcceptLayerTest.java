package com.telmelia.android.cal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.databinding.DataBindingUtil;

import com.telmelia.android.api.DppCountProvider;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.MPWelcomeWebViewActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.cal.membershiptouchpoint.MembershipTouchPointAcceptLayerActivity;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.templateprofile.TemplateProfileBindingBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The membership accept layer as the app reaches it: an unpaid member accepts an interest from a listing card, the
 * accept's answer passes ResponseProcessingInterceptor, whose updater (MembershipTouchPointTrigger) asks the server
 * for a boost profile and opens the layer with it; upgrade opens the membership page.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipAcceptLayerTest {

    private Intent layer;

    @Test
    public void acceptingAnInterestOpensTheAcceptLayerWithTheServersProfile() throws Exception {
        Screens.logIn("AR1001");
        Application app = RuntimeEnvironment.getApplication();
        // The eligibility flag the trigger checks: no answer in the app carries it, so the test sets it.
        app.getSharedPreferences("com.telmelia.app", 0).edit().putString("touch_point_eligible", "true").commit();
        // A contextual partner-preference prompt was shown this hour, so the accept asks for none (no getcontextualdpp).
        DppCountProvider prompts = JS.getInstance().getFactory().getDppCountProvider();
        prompts.isDppAvailable();
        prompts.clear();
        TestServer.store().member("1002").addProperty("subscription", "P"); // the paid member the server offers
        SearchResultActivity results = Listings.openSearchResults(1);
        assertTrue(Listings.shownUsernames(results).contains("VK1002"));

        ContactScreens.click(results, "VK1002", "ACCEPT");

        Screens.waitFor(() -> {
            for (Intent i; layer == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (MembershipTouchPointAcceptLayerActivity.class.getName().equals(i.getComponent().getClassName())) layer = i;
            }
            return layer != null;
        });
        MembershipTouchPointAcceptLayerActivity screen =
                Robolectric.buildActivity(MembershipTouchPointAcceptLayerActivity.class, layer).setup().get();
        TemplateProfileBindingBase binding = DataBindingUtil.findBinding(
                screen.findViewById(android.R.id.content).getRootView().findViewById(com.telmelia.android.R.id.tvLastMssg));
        Screens.waitFor(() -> "VK1002".equals(binding.userNameText.getText().toString()));

        binding.actionButton.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MPWelcomeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("JSAA_Onacceptlayer", next.getStringExtra("flowSource"));
    }
}
