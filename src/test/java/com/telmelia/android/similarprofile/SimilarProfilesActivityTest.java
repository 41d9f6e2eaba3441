/*
 * Drives a member's interest from a search listing to the similar-profiles screen. The test opens
 * the first results page, taps INITIATE on one card, then drains the listing's started activities
 * until one targets SimilarProfilesActivity. It builds that screen from the captured intent and
 * waits until its list fills. The shown helper reads the screen's list adapter into usernames,
 * which the test compares with the expected order.
 */
package com.telmelia.android.similarprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.telmelia.android.R;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.models.TemplateProfile;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * After an interest the replacement server sends the app on to similar profiles (redirection): the app asks for
 * the members like the one it contacted and opens SimilarProfilesActivity with them.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarProfilesActivityTest {

    /**
     * Returns an empty list, not a failure, while the list view or its adapter is missing, so it
     * can serve as a polling condition. Adapter items that are not TemplateProfile are skipped.
     */
    private static List<String> shown(SimilarProfilesActivity screen) {
        List<String> names = new ArrayList<>();
        ListView list = screen.findViewById(R.id.lv_similar_profiles);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof TemplateProfile) names.add(((TemplateProfile) adapter.getItem(i)).userName);
        }
        return names;
    }

    @Test
    public void anInterestLeadsToTheMembersLikeTheOneContacted() throws Exception {
        Screens.logIn("PS1005"); // no interest yet with the men of her matches
        SearchResultActivity results = Listings.openSearchResults(1);
        assertTrue(Listings.shownUsernames(results).contains("RG1006"));

        ContactScreens.click(results, "RG1006", "INITIATE");

        // One-element array so the lambda can hand the matching intent out. Each poll takes one
        // intent off the queue with getNextStartedActivity, so polling keeps going past other
        // starts until the similar-profiles one appears. Every component seen is recorded in
        // started.
        Intent[] next = new Intent[1];
        List<String> started = new ArrayList<>();
        Screens.waitFor(ContactScreens.laidOut(results, () -> {
            Intent intent = shadowOf(results).getNextStartedActivity();
            if (intent != null) started.add(String.valueOf(intent.getComponent()));
            if (intent != null && intent.getComponent() != null
                    && SimilarProfilesActivity.class.getName().equals(intent.getComponent().getClassName())) next[0] = intent;
            return next[0] != null;
        }));
        SimilarProfilesActivity similar = Robolectric.buildActivity(SimilarProfilesActivity.class, next[0]).setup().get();
        // seed.json: the other men, VK1002 (RG1006's religion) before IM1004.
        Screens.waitFor(ContactScreens.laidOut(similar, () -> !shown(similar).isEmpty()));
        assertEquals(java.util.Arrays.asList("VK1002", "IM1004"), shown(similar));
    }
}
