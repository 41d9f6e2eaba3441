package com.telmelia.android.hangout.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.hangout.pass.HangoutPassActivity;
import com.telmelia.android.hangout.viewall.HangoutViewAllActivity;
import com.telmelia.android.scratchview.ScratchView;
import com.telmelia.stubserver.Json;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.xmpp.support.ChatServers;

/**
 * Job 6: the hangout event's home, as home's hangout entry opens it: the live event's name and its sections
 * (the member's chats and the members online now) from the server; the event pass it offers, unlocked on the pass
 * screen, whose scratch card reveals it; and the view-all of a section with more than 20 members.
 */
@RunWith(RobolectricTestRunner.class)
public class HangoutHomeActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    @Test
    public void theEventHomeShowsTheEventAndItsSections() throws Exception {
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HangoutHomeActivity.Companion.start(host);
        HangoutHomeActivity home = Robolectric.buildActivity(HangoutHomeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView title = home.findViewById(R.id.txvHangoutTitle);
        Screens.waitFor(() -> "Milan Samaroh - Match Hour".contentEquals(title.getText()));
        RecyclerView sections = home.findViewById(R.id.sectionList);
        Screens.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() == 2);
    }

    private static HangoutHomeActivity openHome() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        HangoutHomeActivity.Companion.start(host);
        return Robolectric.buildActivity(HangoutHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theHomeOffersThePassWhichUnlocksOnThePassScreen() throws Exception {
        Screens.logIn("AR1001");
        HangoutHomeActivity home = openHome();
        Intent[] offered = new Intent[1];
        Screens.waitFor(() -> (offered[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(HangoutPassActivity.class.getName(), offered[0].getComponent().getClassName());
        HangoutPassActivity pass = Robolectric.buildActivity(HangoutPassActivity.class, offered[0]).setup().get();
        pass.findViewById(R.id.unlock_benefits_btn).performClick();
        Screens.waitFor(() -> pass.findViewById(R.id.btnBrowsing) != null);
        assertEquals(pass.getString(R.string.availed), Json.str(TestServer.store().find("hangoutPasses", "profileid", "1001"), "action"));
    }

    @Test
    public void scratchingThePassCardRevealsItAndFreesTheActions() throws Exception {
        Screens.logIn("AR1001");
        HangoutHomeActivity home = openHome();
        Intent[] offered = new Intent[1];
        Screens.waitFor(() -> (offered[0] = shadowOf(home).getNextStartedActivity()) != null);
        HangoutPassActivity pass = Robolectric.buildActivity(HangoutPassActivity.class, offered[0]).setup().get();
        // the unlock confetti plays to 40 % and brings in the scratch card
        LottieAnimationView confetti = pass.findViewById(R.id.pass_unlock_confetti);
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return confetti.getProgress() >= 0.4f;
        });
        ScratchView card = pass.findViewById(R.id.scratchView);
        int w = card.getWidth(), h = card.getHeight();
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y < h; y += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, (y / 10) % 2 == 0 ? w : 0, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, h, 0));
        assertEquals(View.GONE, pass.findViewById(R.id.scratch_info_tv).getVisibility());
        // the card fades out and the availed confetti plays; the actions are off until it ends
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return card.getVisibility() == View.GONE;
        });
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return pass.findViewById(R.id.unlock_benefits_btn).isEnabled();
        });
    }

    @Test
    public void aSectionOfMoreThan20MembersOpensViewAll() throws Exception {
        for (int i = 0; i < 21; i++) {
            TestServer.store().insert("members", Json.obj("profileid", String.valueOf(2000 + i), "username", "TM" + (2000 + i),
                    "name", "Member " + i, "gender", "M", "age", "30"));
        }
        Screens.logIn("AR1001");
        HangoutHomeActivity home = openHome();
        RecyclerView sections = home.findViewById(R.id.sectionList);
        View[] viewAll = new View[1];
        Screens.waitFor(() -> {
            Screens.layOut(sections);
            viewAll[0] = sections.findViewById(R.id.imgViewAll);
            return viewAll[0] != null && viewAll[0].getVisibility() == View.VISIBLE;
        });
        viewAll[0].performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        while (all != null && !HangoutViewAllActivity.class.getName().equals(all.getComponent().getClassName())) {
            all = shadowOf(home).getNextStartedActivity();
        }
        HangoutViewAllActivity list = Robolectric.buildActivity(HangoutViewAllActivity.class, all).setup().get();
        assertEquals("Showing 24 profiles", list.<TextView>findViewById(R.id.txvsubTitle).getText().toString());
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() >= 10);
    }
}
