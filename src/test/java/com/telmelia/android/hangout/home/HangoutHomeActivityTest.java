package com.telmelia.android.hangout.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.hangout.pass.HangoutPassActivity;
import com.telmelia.android.hangout.viewall.HangoutViewAllActivity;
import com.telmelia.stubserver.Json;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.xmpp.support.ChatServers;

/**
 * Job 6: the hangout event's home, as home's hangout entry opens it: the live event's name and its sections
 * (the member's chats and the members online now) from the server; the event pass it offers, unlocked on the pass
 * screen, and the view-all of a section with more than 20 members.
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
