/*
 * Edits member 1001's stored partner preference in the "dpp" table so that VK1002 falls outside
 * it, accepts his interest through the drawer, and checks the sheet's rows and what Modify writes
 * back. The tests hold the same JsonObject the test server stores, so after Modify they poll it
 * until the server's change shows. The helper waits for exactly the expected number of divergence
 * rows, so each test states how many of her preference fields he misses.
 */
package com.telmelia.android.contextualdpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.inbox.InboxListingActivity;
import com.telmelia.android.settings.Drawer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The divergence sheet after an accept: accepting VK1002's interest (30, Hindu, Brahmin) from AR1001's filtered
 * interests (the drawer's My Contacts) brings up ContextualDppFragment with what of her preference he is outside of,
 * and Modify widens her stored preference to take him in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextualDppSheetTest {

    @Test
    public void acceptingAMemberOutsideThePreferenceOffersToWidenItAndModifyStoresIt() throws Exception {
        JsonObject dpp = TestServer.store().table("dpp").getAsJsonObject("1001");
        // An upper age of 29 leaves him, at 30, outside by age alone, so one row is expected.
        dpp.addProperty("hage", 29);

        sheetAfterAcceptingVikram(1).findViewById(R.id.btn_modify).performClick();

        // Modify raises the upper bound just to his age, and the lower bound must still read 27.
        Screens.waitFor(() -> dpp.get("hage").getAsInt() == 30);
        assertEquals(27, dpp.get("lage").getAsInt());
    }

    @Test
    public void aReligionAndCasteOutsideThePreferenceAreOfferedByName() throws Exception {
        JsonObject dpp = TestServer.store().table("dpp").getAsJsonObject("1001");
        // Both restrictions use codes other than his, so religion and caste each give a row, two
        // in all.
        dpp.add("religion", list("3"));
        dpp.add("caste", list("7"));

        View sheet = sheetAfterAcceptingVikram(2);
        List<String> shown = ContactScreens.texts(sheet);
        // Passing shown.toString() as the message lists every text on a failure. The sheet shows
        // names, not the stored codes.
        assertTrue(shown.toString(), shown.containsAll(List.of("Religion", "Hindu", "Caste", "Brahmin")));
        sheet.findViewById(R.id.btn_modify).performClick();

        // Modify adds his codes to hers. JsonArray equality compares element by element in order,
        // so the order matters as well as the contents.
        Screens.waitFor(() -> dpp.get("religion").equals(list("1", "3")) && dpp.get("caste").equals(list("2", "7")));
    }

    /** AR1001 logged in accepts VK1002 from her filtered interests: the sheet, once it shows {@code rows} divergences. */
    private static View sheetAfterAcceptingVikram(int rows) throws Exception {
        // Logs in here, so each test's preference edits are in the store before the accept.
        Screens.logIn("AR1001");
        InboxListingActivity filtered = Drawer.open("My Contacts", "Filtered Interests", InboxListingActivity.class);
        assertTrue(Listings.shownUsernames(filtered).contains("VK1002"));

        ContactScreens.click(filtered, "VK1002", "ACCEPT");

        Fragment[] sheet = new Fragment[1];
        // Returns only once the divergences layout holds exactly rows children, so a sheet that is
        // still filling in is not returned early.
        Screens.waitFor(ContactScreens.laidOut(filtered, () -> (sheet[0] = filtered.getSupportFragmentManager()
                .findFragmentByTag("ContextualDppBottomSheetDialogFragment")) != null && sheet[0].getView() != null
                && ((DivergencesLinearLayout) sheet[0].getView().findViewById(R.id.ll_divergences)).getChildCount() == rows));
        ContactScreens.layOut(sheet[0].getView());
        return sheet[0].getView();
    }

    /**
     * Builds a JsonArray of string elements, the form the stored arrays are compared in above.
     */
    private static JsonArray list(String... values) {
        JsonArray out = new JsonArray();
        for (String v : values) out.add(v);
        return out;
    }
}
