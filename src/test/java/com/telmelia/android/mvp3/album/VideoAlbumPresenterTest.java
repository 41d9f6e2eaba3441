/*
 * Each test stores the member's own videos on the test server, walks from home to the empty video
 * feed and taps add video, then checks what the tap led to. With one topic stored, the feed starts
 * the topic screen with that topic preselected. With three topics stored, it shows the limit
 * snackbar and starts nothing. All server state is written before Home.open, so the screens load
 * it from the start.
 */
package com.telmelia.android.mvp3.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.searchresult.videoprofilelisting.VideoListingActivity;
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Add video from the video feed's empty page: the member's own album (media of the member's checksum) decides
 * between the topics with their samples and the "limit reached" note.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAlbumPresenterTest {

    /** AR1001 with videos on the given topics: home, then the video feed (RG1006's video taken away), add video. */
    private static VideoListingActivity addVideoFromTheEmptyFeed(String... myTopics) throws Exception {
        Screens.logIn("AR1001");
        // Every video of profile 1006 is removed, so the feed finds nothing to list and shows
        // noVideoView, whose add button the helper taps.
        TestServer.store().remove("videos", v -> "1006".equals(v.get("profileid").getAsString()));
        for (String topic : myTopics) {
            JsonObject video = new JsonObject();
            // The id is 80 plus the topic number, so topic "2" gives 82 and each topic's video has
            // its own id.
            video.addProperty("videoid", 80 + Integer.parseInt(topic));
            video.addProperty("profileid", "1001");
            video.addProperty("url", "/videos/1001-" + topic + ".mp4");
            video.addProperty("tagId", topic);
            TestServer.store().insert("videos", video);
        }
        MyJsActivity home = Home.open();
        // Waits until home shows its "Your matches" section before the listing is opened from it.
        Screens.waitFor(() -> Home.section(home, "Your matches") != null);
        ActivityNavigator.Companion.openVideoListing(home, null);
        // openVideoListing only records a start on home; the feed activity is built from that
        // recorded intent.
        VideoListingActivity feed = Robolectric.buildActivity(VideoListingActivity.class,
                Home.nextStarted(VideoListingActivity.class)).setup().get();
        Screens.waitFor(() -> feed.findViewById(R.id.noVideoView).getVisibility() == View.VISIBLE);
        feed.findViewById(R.id.tvAddVideoProfile).performClick();
        return feed;
    }

    @Test
    public void withinTheLimitTheTopicsOpenWithTheMembersTopicsTaken() throws Exception {
        VideoListingActivity feed = addVideoFromTheEmptyFeed("2");
        // The start happens only after the server's answer, so the test polls with peek, which
        // leaves the intent in place for the get on the next line.
        Screens.waitFor(() -> shadowOf(feed).peekNextStartedActivity() != null);
        Intent topics = shadowOf(feed).getNextStartedActivity();
        assertEquals(SampleVideoTagActivity.class.getName(), topics.getComponent().getClassName());
        // The preselected list equals the single topic stored for the member.
        assertEquals(Collections.singletonList("2"), topics.getSerializableExtra("TAGS_PRE_SELECTED"));
        assertEquals("Zero Video Page", topics.getStringExtra("VIDEO_UPLOAD_SOURCE"));
    }

    @Test
    public void withTheLimitReachedTheFeedSaysSo() throws Exception {
        VideoListingActivity feed = addVideoFromTheEmptyFeed("1", "2", "3");
        Screens.waitFor(() -> Screens.snackbarText(feed) != null);
        assertEquals(feed.getString(R.string.max_limit_reached_video_upload), Screens.snackbarText(feed));
        // No activity may be started in the limit case.
        assertNull(shadowOf(feed).getNextStartedActivity());
    }
}
