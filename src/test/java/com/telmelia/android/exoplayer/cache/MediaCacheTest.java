package com.telmelia.android.exoplayer.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.videoprofilelisting.VideoListingActivity;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The video feed's autoplay reads the shown member's video through the app's disk cache (MediaCache): the feed,
 * opened as the drawer opens it, hands RG1006's video (search.json) to the player, which fetches it from the
 * replacement server through the cache. Robolectric decodes no media: the cache holding the file's bytes is the proof.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaCacheTest {

    @Test
    public void theFeedsVideoIsReadThroughTheDiskCache() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openVideoListing(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        VideoListingActivity feed = Robolectric.buildActivity(VideoListingActivity.class, intent).setup().get();
        Listings.shownUsernames(feed, R.id.rv_endless_search_results);
        Screens.layOut(feed.findViewById(R.id.rv_endless_search_results));

        JsonObject video = TestServer.store().where("videos", v -> "1006".equals(v.get("profileid").getAsString())).get(0);
        String url = TestServer.url() + video.get("url").getAsString();
        long size = Base64.getDecoder().decode(video.get("data").getAsString()).length;
        Screens.waitFor(() -> MediaCache.INSTANCE.getCache(feed).getCachedBytes(url, 0, size) == size);
    }
}
