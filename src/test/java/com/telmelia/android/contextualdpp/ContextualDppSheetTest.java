package com.telmelia.android.contextualdpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.inbox.InboxListingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The divergence sheet after an accept: AR1001 wants a man of at most 29, VK1002 is 30; accepting his interest
 * from her filtered interests brings up ContextualDppFragment with the age divergence, and Modify widens her stored
 * preference to take him in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextualDppSheetTest {

    @Test
    public void acceptingAMemberOutsideThePreferenceOffersToWidenItAndModifyStoresIt() throws Exception {
        JsonObject dpp = TestServer.store().table("dpp").getAsJsonObject("1001");
        dpp.addProperty("hage", 29);
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openInbox(22, host);
        InboxListingActivity filtered = Robolectric.buildActivity(InboxListingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(Listings.shownUsernames(filtered).contains("VK1002"));

        ContactScreens.click(filtered, "VK1002", "ACCEPT");

        Fragment[] sheet = new Fragment[1];
        Screens.waitFor(() -> (sheet[0] = filtered.getSupportFragmentManager()
                .findFragmentByTag("ContextualDppBottomSheetDialogFragment")) != null && sheet[0].getView() != null
                && ((DivergencesLinearLayout) sheet[0].getView().findViewById(R.id.ll_divergences)).getChildCount() == 1);
        sheet[0].getView().findViewById(R.id.btn_modify).performClick();

        Screens.waitFor(() -> dpp.get("hage").getAsInt() == 30);
        assertEquals(27, dpp.get("lage").getAsInt());
    }
}
