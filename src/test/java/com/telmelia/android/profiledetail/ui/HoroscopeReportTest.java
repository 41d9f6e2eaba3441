package com.telmelia.android.profiledetail.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.MPWelcomeWebViewActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.dialog.ListDialog;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The astro compatibility report from a profile's menu: the replacement server's viewer flags pick the dialog;
 * for AR1001 (unpaid, no compatibility subscription) it is the upgrade dialog, whose button opens the plans.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeReportTest {

    @Test
    public void anUnpaidMemberIsOfferedTheUpgradeAndItOpensThePlans() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openSearchResults(host, 1);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(Listings.shownUsernames(results).contains("VK1002"));
        ContactScreens.scrollTo(results, "VK1002");
        ContactScreens.row(results.getWindow().getDecorView(), "VK1002").findViewById(R.id.iv_profile_photo).performClick();
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        Screens.waitFor(ContactScreens.laidOut(detail, () -> ContactScreens.texts(detail.getWindow().getDecorView())
                .contains("This member sent you an interest")));

        assertTrue(shadowOf(detail).clickMenuItem(R.id.menu_view_astro_compatibility));
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ListDialog);
        ListDialog dialog = (ListDialog) ShadowDialog.getLatestDialog();
        assertEquals("Upgrade membership", ((TextView) dialog.getPositiveButton()).getText().toString());
        dialog.getPositiveButton().performClick();

        Intent plans = shadowOf(detail).getNextStartedActivity();
        assertEquals(MPWelcomeWebViewActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals("PD_KundliSection_JSAA", plans.getStringExtra("flowSource"));
    }
}
