package com.telmelia.android.searchresult.videoprofilelisting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.activities.Screens;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video-profile feed, opened as the drawer opens it (ActivityNavigator.openVideoListing): it lists the members
 * of the replacement server who have a video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListingActivityTest {

    @Test
    public void theFeedShowsTheMembersWithAVideo() throws Exception {
        // search.json: of the seed's men only RG1006 has a video.
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openVideoListing(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoListingActivity.class.getName(), intent.getComponent().getClassName());

        VideoListingActivity feed = Robolectric.buildActivity(VideoListingActivity.class, intent).setup().get();

        assertEquals(Collections.singletonList("RG1006"), Listings.shownUsernames(feed, R.id.rv_endless_search_results));
    }

    @Test
    public void shortlistFromTheVideoIsStoredAndTheButtonSaysSo() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openVideoListing(host, null);
        VideoListingActivity feed = Robolectric.buildActivity(VideoListingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(Collections.singletonList("RG1006"), Listings.shownUsernames(feed, R.id.rv_endless_search_results));

        ContactScreens.click(feed, "RG1006", "SHORTLIST");

        View root = feed.getWindow().getDecorView();
        Screens.waitFor(ContactScreens.laidOut(feed, () -> !TestServer.store().where("shortlists", o ->
                "1001".equals(o.get("by").getAsString()) && "1006".equals(o.get("profile").getAsString())).isEmpty()
                && ContactScreens.texts(ContactScreens.card(root, "RG1006")).contains("Shortlisted")));
    }
}
