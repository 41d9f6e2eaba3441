/*
 * Checks the round trip of a saved search. The seed member's match listing is opened and saved
 * under a name through its menu item, then run again from the saved-search list reached through
 * the drawer. The same two usernames are expected both times, compared as sets so the order the
 * listing shows them in does not matter. Finally the server's store must hold a saved search under
 * that name.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.telmelia.android.R;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.settings.Drawer;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Saved searches: a listing's search saved under a name (its "save search" item), then run again from the saved-search list (home's drawer). */
@RunWith(RobolectricTestRunner.class)
public class SavedSearchActivityTest {

    @Test
    public void aSavedSearchIsListedAndRunsAgain() throws Exception {
        Screens.logIn("AR1001");
        // the partner matches AR1001 sees: VK1002 and RG1006 meet her preference (profile.json)
        SearchResultActivity matches = Listings.openSearchResults(1);
        assertEquals(new HashSet<>(Arrays.asList("VK1002", "RG1006")), new HashSet<>(Listings.shownUsernames(matches)));
        shadowOf(matches).clickMenuItem(R.id.save_search_result);
        SavedSearchActivity saving = Drawer.started(SavedSearchActivity.class);
        ((TextView) saving.findViewById(R.id.etsavethissearch)).setText("My matches");
        saving.findViewById(R.id.bt_save_my_search).performClick();
        // Saving finishes the screen once the server answers; its RESULT_OK shows the save
        // succeeded before the saved-search list is opened.
        Screens.waitFor(saving::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(saving).getResultCode());

        SavedSearchListingActivity listing = Drawer.open("Saved Searches", SavedSearchListingActivity.class);
        ListView rows = listing.findViewById(R.id.listViewSaveSearch);
        // The adapter count reaches 1 only after the server's list arrives.
        Screens.waitFor(() -> rows.getAdapter().getCount() == 1);
        // A ListView creates no row views until it is measured and laid out, so without this
        // getChildAt(0) would be null.
        Screens.layOut(rows);
        TextView label = rows.getChildAt(0).findViewById(R.id.tv_search_label);
        assertEquals("My matches", label.getText().toString());

        // Position 0 and id 0 go to the list's item-click listener as a tap on the first row
        // would.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        SearchResultActivity results = Drawer.started(SearchResultActivity.class);
        assertEquals(new HashSet<>(Arrays.asList("VK1002", "RG1006")), new HashSet<>(Listings.shownUsernames(results)));
        assertTrue(TestServer.store().find("savedSearches", "SEARCH_NAME", "My matches") != null);
    }
}
