/*
 * Logs in a member, marks the receiving member verified in the server store, opens the first
 * search results page and taps INITIATE on the receiver's card. It polls the activity's fragment
 * manager for the sheet tagged verificationSheet until its view exists. It then checks the
 * heading, checks that the subtitle starts with the receiver's stored name, checks that no
 * interest row was written, and taps the verify button. The started intent is built into the
 * verification activity, which is awaited until its intro view shows.
 */
package com.telmelia.android.verification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The verification sheet as a listing card's interest opens it (ButtonsActionCallback): a verified member takes
 * interests from verified members only, so the server answers an unverified sender with actiondetails.errobject;
 * the sheet shows it and its button opens "verify your profile" (ProfileVerificationCalActivity), whose layer is
 * fetched from settings/v1/verifyprofile.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationBottomSheetTest {

    @Test
    public void anInterestToAVerifiedMemberOpensTheSheetAndItsButtonTheVerification() throws Exception {
        Screens.logIn("PS1005");
        // Only the receiver becomes verified; the logged-in sender keeps its seeded state, which
        // is what makes the server refuse the interest.
        TestServer.store().member("1006").addProperty("verified", true);
        SearchResultActivity results = Listings.openSearchResults(1);

        ContactScreens.click(results, "RG1006", "INITIATE");

        // Both the fragment and its view are required, since the fragment can be found before its
        // view is created.
        Screens.waitFor(() -> sheet(results) != null && sheet(results).getView() != null);
        View sheet = sheet(results).getView();
        assertEquals("Verify your profile", ((TextView) sheet.findViewById(R.id.txv_heading)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.txv_subtitle)).getText().toString().startsWith(
                TestServer.store().member("1006").get("name").getAsString()));
        // The refused interest must leave no row with sender 1005 and receiver 1006 in the store.
        assertTrue(TestServer.store().where("interests", (JsonObject i) -> "1005".equals(i.get("sender").getAsString())
                && "1006".equals(i.get("receiver").getAsString())).isEmpty());

        sheet.findViewById(R.id.btn_verify).performClick();
        // The verify button's start is read from the listing activity's own queue, not the
        // application's.
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(ProfileVerificationCalActivity.class.getName(), next.getComponent().getClassName());
        ProfileVerificationCalActivity verify = Robolectric.buildActivity(ProfileVerificationCalActivity.class, next).setup().get();
        // The intro view may be missing or hidden until the verifyprofile answer arrives, so both
        // conditions are polled.
        Screens.waitFor(() -> verify.findViewById(R.id.rlIntroView) != null
                && verify.findViewById(R.id.rlIntroView).getVisibility() == View.VISIBLE);
        assertEquals("Verify your profile", ((TextView) verify.findViewById(R.id.tvTitleIntro)).getText().toString());
    }

    /**
     * Returns null while no fragment has the tag. The cast fails if a fragment of another type
     * uses that tag.
     */
    private static VerificationBottomSheet sheet(SearchResultActivity screen) {
        return (VerificationBottomSheet) screen.getSupportFragmentManager().findFragmentByTag("verificationSheet");
    }
}
