package com.telmelia.android.searchresult.videoprofilelisting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.telmelia.android.R;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.myjs.MyJsActivity;
import com.telmelia.android.settings.Drawer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The video-profile feed, opened from home's drawer (My Matches, then Video Matches, which the drawer offers when the
 * replacement server finds the member video matches) or from a video tapped in home's video section: it lists the
 * members of the replacement server who have a video. Mute is read off the player's volume and the sound button's icon;
 * autoplay off the player's playWhenReady as it is set, since a video in the disk cache really plays and the
 * feed's snap scroll may pause it again.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListingActivityTest {

    @Test
    public void theFeedShowsTheMembersWithAVideo() throws Exception {
        // search.json: of the seed's men only RG1006 has a video.
        feedOf("AR1001", "RG1006");
    }

    @Test
    public void shortlistFromTheVideoIsStoredAndTheButtonSaysSo() throws Exception {
        VideoListingActivity feed = feedOf("AR1001", "RG1006");

        ContactScreens.click(feed, "RG1006", "SHORTLIST");

        View root = feed.getWindow().getDecorView();
        Screens.waitFor(ContactScreens.laidOut(feed, () -> !TestServer.store().where("shortlists", o ->
                "1001".equals(o.get("by").getAsString()) && "1006".equals(o.get("profile").getAsString())).isEmpty()
                && ContactScreens.texts(ContactScreens.card(root, "RG1006")).contains("Shortlisted")));
    }

    /** The member's feed as the drawer opens it (no autoplay), showing the one member with a video. */
    private static VideoListingActivity feedOf(String username, String shown) throws Exception {
        Screens.logIn(username);
        VideoListingActivity feed = Drawer.open("My Matches", "Video Matches", VideoListingActivity.class);
        assertEquals(Collections.singletonList(shown), Listings.shownUsernames(feed, R.id.rv_endless_search_results));
        return feed;
    }

    @Test
    public void anInterestFromTheVideoIsStoredAndItsButtonOffersAReminder() throws Exception {
        // search.json: PS1005 has a video and no interest with IM1004.
        VideoListingActivity feed = feedOf("IM1004", "PS1005");
        View root = feed.getWindow().getDecorView();
        Screens.waitFor(ContactScreens.laidOut(feed, () -> ContactScreens.button(ContactScreens.card(root, "PS1005"), "SHORTLIST") != null));
        // From the first draw the second button (shortlist) is one of the row's labelled buttons, not a divider.
        assertTrue(ContactScreens.button(ContactScreens.card(root, "PS1005"), "SHORTLIST") instanceof TextView);

        ContactScreens.click(feed, "PS1005", "INITIATE");

        Screens.waitFor(ContactScreens.laidOut(feed, () -> !TestServer.store().where("interests", o ->
                "1004".equals(o.get("sender").getAsString()) && "1005".equals(o.get("receiver").getAsString())).isEmpty()
                && ContactScreens.button(ContactScreens.card(root, "PS1005"), "REMINDER") != null));
        // the card redrawn from the answer shows the buttons it holds, in its order
        assertEquals(Arrays.asList("Send Reminder", "Cancel Interest", "Shortlist"),
                ContactScreens.texts(ContactScreens.card(root, "PS1005").findViewById(R.id.id_layout_btn)));
    }

    @Test
    public void aVideoTappedOnHomeOpensTheFeedPlayingTheVisibleCardsVideo() throws Exception {
        Screens.logIn("AR1001");
        MyJsActivity home = Home.open();
        // home's video section: the members with a video, RG1006 (Rahul Gupta) alone, search.json
        View[] videos = new View[1];
        Screens.waitFor(() -> (videos[0] = Home.section(home, "Video profiles")) != null
                && Home.texts(videos[0]).contains("Rahul Gupta"));
        RecyclerView cards = videos[0].findViewById(R.id.rv_list);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (Home.texts(cards.getChildAt(i)).contains("Rahul Gupta")) cards.getChildAt(i).performClick();
        }
        Intent[] opened = new Intent[1];
        Screens.waitFor(() -> (opened[0] = Home.nextStarted(VideoListingActivity.class)) != null);
        ActivityController<VideoListingActivity> controller = Robolectric.buildActivity(VideoListingActivity.class, opened[0]).create().start();
        SimpleExoPlayer player = player(controller.get());
        List<String> played = new ArrayList<>(); // the media ids the player is told to play, before the list shows
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                if (playWhenReady) played.add(player.getCurrentMediaItem().mediaId);
            }
        });
        VideoListingActivity feed = controller.resume().visible().get();

        Screens.waitFor(ContactScreens.laidOut(feed, () -> !played.isEmpty()));
        assertEquals(Collections.singletonList("501"), played); // RG1006's video, search.json
    }

    private static SimpleExoPlayer player(VideoListingActivity feed) throws Exception {
        Field player = VideoPlayerRecyclerView.class.getDeclaredField("player");
        player.setAccessible(true);
        return (SimpleExoPlayer) player.get(feed.findViewById(R.id.rv_endless_search_results));
    }

    @Test
    public void theSoundButtonMutesAndRestoresTheVolume() throws Exception {
        VideoListingActivity feed = feedOf("AR1001", "RG1006");
        SimpleExoPlayer player = player(feed);
        Screens.waitFor(ContactScreens.laidOut(feed, () -> player.getMediaItemCount() == 1));
        View sound = ContactScreens.row(feed.getWindow().getDecorView(), "RG1006").findViewById(R.id.ivSound);

        sound.performClick();
        assertEquals(0f, player.getVolume(), 0f);
        assertEquals(R.drawable.ic_vpl_mute, shadowOf(((ImageView) sound).getDrawable()).getCreatedFromResId());

        sound.performClick();
        assertEquals(1f, player.getVolume(), 0f);
        assertEquals(R.drawable.ic_unmute, shadowOf(((ImageView) sound).getDrawable()).getCreatedFromResId());
    }
}
