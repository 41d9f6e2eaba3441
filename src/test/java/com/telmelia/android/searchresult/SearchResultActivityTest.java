package com.telmelia.android.searchresult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.Screens;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Partner matches, opened as the app opens a match list (ActivityNavigator.openSearchResults): the results
 * screen shows the members of the replacement server who meet the logged-in member's partner preference.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    public void partnerMatchesShowTheMembersWhoMeetThePreference() throws Exception {
        // AR1001 (F) wants 27-32, religion 1, caste 2 or 3, mother tongue 10 (profile.json): VK1002 and RG1006.
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openSearchResults(host, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());

        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();

        assertEquals(new HashSet<>(Arrays.asList("VK1002", "RG1006")), new HashSet<>(Listings.shownUsernames(results)));
    }
}
