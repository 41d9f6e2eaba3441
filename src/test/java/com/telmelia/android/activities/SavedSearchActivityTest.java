package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Saved searches: a listing's search saved under a name (the intent the listing's "save search" builds), then
 * run again from the saved-search list (the hamburger's entry).
 */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchActivityTest {

    @Test
    public void aSavedSearchIsListedAndRunsAgain() throws Exception {
        Screens.logIn("AR1001");
        // the partner-matches search AR1001 ran: VK1002 and RG1006 meet her preference (profile.json)
        JsonObject search = new JsonObject();
        search.addProperty("searchId", "S9001");
        search.addProperty("owner", "1001");
        search.addProperty("listing", "partnermatches");
        search.addProperty("stype", "DP");
        search.add("criteria", new JsonObject());
        search.add("tags", new JsonObject());
        search.add("chips", new JsonArray());
        TestServer.store().insert("searches", search);

        Intent save = new Intent(RuntimeEnvironment.getApplication(), SavedSearchActivity.class);
        save.putExtra("searchId", "S9001");
        SavedSearchActivity saving = Robolectric.buildActivity(SavedSearchActivity.class, save).setup().get();
        ((TextView) saving.findViewById(R.id.etsavethissearch)).setText("My matches");
        saving.findViewById(R.id.bt_save_my_search).performClick();
        Screens.waitFor(saving::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(saving).getResultCode());

        Intent list = new Intent(RuntimeEnvironment.getApplication(), SavedSearchListingActivity.class);
        SavedSearchListingActivity listing = Robolectric.buildActivity(SavedSearchListingActivity.class, list).setup().get();
        ListView rows = listing.findViewById(R.id.listViewSaveSearch);
        Screens.waitFor(() -> rows.getAdapter().getCount() == 1);
        Screens.layOut(rows);
        TextView label = rows.getChildAt(0).findViewById(R.id.tv_search_label);
        assertEquals("My matches", label.getText().toString());

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(listing).getNextStartedActivity()) != null);
        assertEquals(SearchResultActivity.class.getName(), next[0].getComponent().getClassName());
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, next[0]).setup().get();
        assertEquals(new HashSet<>(Arrays.asList("VK1002", "RG1006")), new HashSet<>(Listings.shownUsernames(results)));
        assertTrue(TestServer.store().find("savedSearches", "SEARCH_NAME", "My matches") != null);
    }
}
