package com.telmelia.android.searchresult.inbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.activities.Screens;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The interest lists, opened as the drawer opens them (ActivityNavigator.openInbox): the received tab shows the
 * interest the replacement server holds for the member.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxListingActivityTest {

    /** AR1001's received interests, opened as the drawer opens them. */
    private static InboxListingActivity receivedInterests() throws Exception {
        // seed.json: VK1002 sent AR1001 an interest that is still pending (made recent: older ones move to other lists).
        TestServer.store().find("interests", "id", "i1")
                .addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openInbox(11, host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InboxListingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(InboxListingActivity.class, intent).setup().get();
    }

    @Test
    public void receivedInterestsShowTheSender() throws Exception {
        InboxListingActivity inbox = receivedInterests();

        assertEquals(Collections.singletonList("VK1002"), Listings.shownUsernames(inbox));
    }

    @Test
    public void declineFromTheListAnswersTheInterestAndTheCardSaysSo() throws Exception {
        InboxListingActivity inbox = receivedInterests();
        assertEquals(Collections.singletonList("VK1002"), Listings.shownUsernames(inbox));

        ContactScreens.click(inbox, "VK1002", "DECLINE");

        View root = inbox.getWindow().getDecorView();
        Screens.waitFor(ContactScreens.laidOut(inbox, () -> "declined".equals(
                TestServer.store().find("interests", "id", "i1").get("status").getAsString())
                && ContactScreens.card(root, "VK1002") != null
                && ContactScreens.texts(ContactScreens.card(root, "VK1002")).contains("Interest declined")));
    }
}
