/*
 * Covers the hangout event's home screen, reached the way a member reaches it: openHome delivers a
 * hangout push whose times frame the present moment, sends its notification's content intent, and
 * collects the chat list and then the event home as they start. From the home, tests read the
 * title and sections, follow the pass screen the home starts through unlocking and scratching, and
 * open the view-all of a section after adding members to the server's store. Animations run on the
 * main looper's clock, so waits advance it 100 ms per poll.
 */
package com.telmelia.android.hangout.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.messaging.RemoteMessage;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity;
import com.telmelia.android.gcm.JSFirebaseMessagingService;
import com.telmelia.android.hangout.pass.HangoutPassActivity;
import com.telmelia.android.hangout.viewall.HangoutViewAllActivity;
import com.telmelia.android.scratchview.ScratchView;
import com.telmelia.android.settings.Drawer;
import com.telmelia.stubserver.Json;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.xmpp.support.ChatServers;

/**
 * The hangout event's home, as the hangout push opens it (through the chat list, while the event is on): the live event's name and its sections
 * (the member's chats and the members online now) from the server; the event pass it offers, unlocked on the pass
 * screen, whose scratch card reveals it; and the view-all of a section with more than 20 members.
 */
@RunWith(RobolectricTestRunner.class)
public class HangoutHomeActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before every test in the class, since each opens the chat list and the hangout
        // screens.
        ChatServers.start();
    }

    @Test
    public void theEventHomeShowsTheEventAndItsSections() throws Exception {
        Screens.logIn("AR1001");
        HangoutHomeActivity home = openHome();
        TextView title = home.findViewById(R.id.txvHangoutTitle);
        Screens.waitFor(() -> "Milan Samaroh - Match Hour".contentEquals(title.getText()));
        RecyclerView sections = home.findViewById(R.id.sectionList);
        // The event home has two sections, the member's chats and the members online now.
        Screens.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2);
    }

    /**
     * The hangout push (landing 32) of the event that is on now reaches the logged-in member; its notification opens
     * the chat list, which sends her to the event's home.
     */
    private static HangoutHomeActivity openHome() throws Exception {
        // The event started a minute ago (60 000 ms) and ends in an hour (3 600 000 ms), so it is
        // on whenever the test runs; now also makes MSG_ID unique per run.
        long now = System.currentTimeMillis();
        Robolectric.buildService(JSFirebaseMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("LANDING_SCREEN", "32")
                        .addData("USERNAME", "AR1001").addData("MSG_ID", "hangout-" + now)
                        .addData("EVENT_NAME", "Milan Samaroh - Match Hour")
                        .addData("EVENT_START_TIME", String.valueOf(now - 60_000))
                        .addData("EVENT_END_TIME", String.valueOf(now + 3_600_000))
                        .addData("PHOTO_URL", "D").addData("TITLE", "Match hour").addData("MESSAGE", "The match hour is on").build());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Takes the first notification; the test posts only this one before sending it.
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        // The chat list must be collected first, as it is the screen that starts the event home.
        Drawer.started(RealTimeChatContactActivity.class);
        return Drawer.started(HangoutHomeActivity.class);
    }

    @Test
    public void theHomeOffersThePassWhichUnlocksOnThePassScreen() throws Exception {
        Screens.logIn("AR1001");
        openHome();
        // The home starts the pass screen on its own after opening, so the test only picks it up.
        HangoutPassActivity pass = Drawer.started(HangoutPassActivity.class);
        pass.findViewById(R.id.unlock_benefits_btn).performClick();
        Screens.waitFor(() -> pass.findViewById(R.id.btnBrowsing) != null);
        // The server's hangoutPasses row for profile 1001 records the action with the same text as
        // the availed string.
        assertEquals(pass.getString(R.string.availed), Json.str(TestServer.store().find("hangoutPasses", "profileid", "1001"), "action"));
    }

    @Test
    public void scratchingThePassCardRevealsItAndFreesTheActions() throws Exception {
        Screens.logIn("AR1001");
        openHome();
        HangoutPassActivity pass = Drawer.started(HangoutPassActivity.class);
        // the unlock confetti plays to 40 % and brings in the scratch card
        LottieAnimationView confetti = pass.findViewById(R.id.pass_unlock_confetti);
        // Each poll moves the looper clock by 100 ms until the unlock confetti passes 40 %
        // progress, when the scratch card is in place.
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return confetti.getProgress() >= 0.4f;
        });
        ScratchView card = pass.findViewById(R.id.scratchView);
        // Width and height come from the laid-out card and bound the strokes below.
        int w = card.getWidth(), h = card.getHeight();
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y < h; y += 10) {
            // Zigzags every 10 pixels: row y=0 ends at the right edge w, row y=10 at x=0, row y=20
            // at w again, so the strokes sweep the whole card.
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? w : 0, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, h, 0));
        // The scratch hint is hidden as soon as the finger lifts after the sweep.
        assertEquals(View.GONE, pass.findViewById(R.id.scratch_info_tv).getVisibility());
        // the card fades out and the availed confetti plays; the actions are off until it ends
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return card.getVisibility() == View.GONE;
        });
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The unlock button's enabled state marks that the availed confetti has ended and the
            // actions are free again.
            return pass.findViewById(R.id.unlock_benefits_btn).isEnabled();
        });
    }

    @Test
    public void aSectionOfMoreThan20MembersOpensViewAll() throws Exception {
        // Adds 21 members with profile ids 2000 to 2020, pushing the section past 20; the view-all
        // later counts 24, three more than the ones inserted.
        for (int i = 0; i < 21; i++) {
            TestServer.store().insert("members", Json.obj("profileid", String.valueOf(2000 + i), "username", "TM" + (2000 + i),
                    "name", "Member " + i, "gender", "M", "age", "30"));
        }
        Screens.logIn("AR1001");
        HangoutHomeActivity home = openHome();
        RecyclerView sections = home.findViewById(R.id.sectionList);
        View[] viewAll = new View[1];
        Screens.waitFor(() -> {
            // Lays the list out on every poll so section rows and their view-all icon are bound as
            // the data arrives.
            Screens.layOut(sections);
            viewAll[0] = sections.findViewById(R.id.imgViewAll);
            return viewAll[0] != null && viewAll[0].getVisibility() == View.VISIBLE;
        });
        viewAll[0].performClick();
        HangoutViewAllActivity list = Drawer.started(HangoutViewAllActivity.class);
        assertEquals("Showing 24 profiles", list.<TextView>findViewById(R.id.txvsubTitle).getText().toString());
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        // Only ten or more cards need to be loaded, not all 24 the subtitle counts.
        Screens.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() >= 10);
    }
}
