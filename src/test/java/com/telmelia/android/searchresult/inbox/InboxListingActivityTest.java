/*
 * Drives InboxListingActivity under Robolectric against the TestServer store: each test edits the
 * store where it needs to, logs a member in, opens a list the way the app does (ActivityNavigator
 * from a bare host activity, or the Drawer helper), then builds the activity from the captured
 * intent. Store edits and the log-in come before the build, so the list the activity loads
 * reflects them. Loading is asynchronous, so checks poll through Screens.waitFor with conditions
 * wrapped in ContactScreens.laidOut. Clicks are judged by what they change: store rows, card
 * texts, or the intent they start.
 */
package com.telmelia.android.searchresult.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.telmelia.android.R;
import com.telmelia.android.activities.MPWelcomeWebViewActivity;

import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.settings.Drawer;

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
        // The log-in comes after the store edit and before the navigation, so the inbox is fetched
        // for AR1001 with the fresh interest already in place.
        Screens.logIn("AR1001");
        // A plain Activity serves only as the context openInbox starts from; Robolectric records
        // the intent instead of launching anything.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The number passed picks the list to open; the other tests pass 12, 13 and 21 to reach
        // other lists.
        ActivityNavigator.Companion.openInbox(11, host);
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so each call
        // returns the next start and not the same one again.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Checking the component first makes a wrong route fail here with a clear message, rather
        // than later with an odd activity.
        assertEquals(InboxListingActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from that same intent so its extras reach it; setup runs create,
        // start, resume and visible in turn.
        return Robolectric.buildActivity(InboxListingActivity.class, intent).setup().get();
    }

    @Test
    public void receivedInterestsShowTheSender() throws Exception {
        InboxListingActivity inbox = receivedInterests();

        // Exactly one card, the sender's, is expected; any other pending interest in the list
        // would break this.
        assertEquals(Collections.singletonList("VK1002"), Listings.shownUsernames(inbox));
        // the first tab keeps its name and takes the count, as its label shows it
        TabLayout.TabView tab = ((TabLayout) inbox.findViewById(R.id.tab_layout_srp_inbox_listing)).getTabAt(0).view;
        // Index 1 depends on the tab view placing its icon before its text.
        TextView label = (TextView) tab.getChildAt(1); // the tab's word, after its icon
        // The label's transformation method (such as all caps) is applied, so the text is compared
        // as it is drawn, not as it is stored.
        assertEquals("RECEIVED (1)", label.getTransformationMethod().getTransformation(label.getText(), label).toString());
    }

    @Test
    public void receivedInterestsShowNoEmptySnackbarOnceTheCardsLoad() throws Exception {
        InboxListingActivity inbox = receivedInterests();
        View root = inbox.getWindow().getDecorView();
        // Waiting for the card's ACCEPT button confirms the cards are bound before the snackbar is
        // read.
        Screens.waitFor(ContactScreens.laidOut(inbox, () -> ContactScreens.button(ContactScreens.card(root, "VK1002"), "ACCEPT") != null));
        // Idling the main looper runs whatever the bind posted, so a snackbar queued then is shown
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertNotEquals("", Screens.snackbarText(inbox)); // the button details carry no info message
    }

    @Test
    public void declineFromTheListAnswersTheInterestAndTheCardSaysSo() throws Exception {
        InboxListingActivity inbox = receivedInterests();
        assertEquals(Collections.singletonList("VK1002"), Listings.shownUsernames(inbox));

        // ContactScreens.click finds VK1002's card and presses its DECLINE button.
        ContactScreens.click(inbox, "VK1002", "DECLINE");

        View root = inbox.getWindow().getDecorView();
        // Both sides must hold in the same poll: the store's row status and the redrawn card text;
        // the null check keeps texts from being handed a missing card.
        Screens.waitFor(ContactScreens.laidOut(inbox, () -> "declined".equals(
                TestServer.store().find("interests", "id", "i1").get("status").getAsString())
                && ContactScreens.card(root, "VK1002") != null
                && ContactScreens.texts(ContactScreens.card(root, "VK1002")).contains("Interest declined")));
    }

    @Test
    public void anUnpaidMembersSentInterestsCarryTheMembershipPitchWhichOpensThePlans() throws Exception {
        // PS1005 (unpaid) has three interests pending with the men; the page holds all three.
        TestServer.store().table("searchSettings").addProperty("pageSize", 10);
        // Each id is "p" plus the receiver, so the three rows differ, for example p1004 for the
        // interest sent to 1004.
        for (String to : new String[]{"1002", "1004", "1006"}) {
            TestServer.store().insert("interests", com.telmelia.stubserver.Json.obj("id", "p" + to, "sender", "1005",
                    "receiver", to, "status", "pending", "time", "2026-12-10 10:00:00", "message", ""));
        }
        Screens.logIn("PS1005");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openInbox(12, host);
        InboxListingActivity inbox = Robolectric.buildActivity(InboxListingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // All three show at once only because the page size set above exceeds three.
        assertEquals(3, Listings.shownUsernames(inbox).size());
        View root = inbox.getWindow().getDecorView();
        // A one-element array lets the lambda store the found view, as captured locals must stay
        // effectively final.
        View[] plans = new View[1];
        // && binds tighter than ||, so this reads as (pitch text shown and button found) or
        // scrollLists; scrollLists always returns false, so it only scrolls the lists on each
        // failed poll.
        Screens.waitFor(ContactScreens.laidOut(inbox, () -> ContactScreens.texts(root).contains(
                "Paid members get replies sooner") && (plans[0] = root.findViewById(R.id.btn_membership_plans)) != null
                || scrollLists(root)));

        // plans[0] is set by the poll that succeeded, so it is the button that was found.
        plans[0].performClick();

        Intent next = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MPWelcomeWebViewActivity.class.getName(), next.getComponent().getClassName());
        // Only the prefix is checked, so whatever follows it in the flow source may vary.
        assertTrue(next.getStringExtra("flowSource").startsWith("MemtouchpointInterest_JSAA"));
    }

    @Test
    public void thePhonebookListsTheMembersWhoseContactsTheMemberViewed() throws Exception {
        // as the contact engine stores AR1001's view of VK1002's phone and e-mail
        TestServer.store().insert("contactViews", com.telmelia.stubserver.Json.obj("by", "1001", "profile", "1002",
                "time", "2026-12-12 10:00:00"));
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openInboxWithLink(21, host, "", false); // the drawer's single click calling
        InboxListingActivity inbox = Robolectric.buildActivity(InboxListingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals(Collections.singletonList("VK1002"), Listings.shownUsernames(inbox));
        View root = inbox.getWindow().getDecorView();
        // The null check comes before the cast, and contentEquals compares the CharSequence
        // without converting it to a String.
        Screens.waitFor(ContactScreens.laidOut(inbox, () -> root.findViewById(R.id.tv_contact_name) != null
                && "Vikram Kapoor".contentEquals(((android.widget.TextView) root.findViewById(R.id.tv_contact_name)).getText())));
    }

    @Test
    public void anUnpaidMembersAcceptancesOfferACallBack() throws Exception {
        // seed.json: RG1006 accepted AR1001's interest; she (unpaid) has asked for no call back yet
        Screens.logIn("AR1001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.Companion.openInbox(13, host);
        InboxListingActivity inbox = Robolectric.buildActivity(InboxListingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Only the acceptance from RG1006 is expected in this list.
        assertEquals(Collections.singletonList("RG1006"), Listings.shownUsernames(inbox));

        View root = inbox.getWindow().getDecorView();
        // Any one of the three counted phrasings passes, so the test holds whichever pitch the
        // card shows; the count itself may be any number.
        Screens.waitFor(ContactScreens.laidOut(inbox, () -> ContactScreens.texts(root).stream().anyMatch(t -> t.matches(
                "\\d+ (members accepted your interest|profiles are waiting for your reply|people want to hear from you)"))
                || scrollLists(root)));
    }

    @Test
    public void theFilteredInterestsEndWithTheOtherInterestsFooterWhichOpensThem() throws Exception {
        // AR1001's stored preference narrowed to 29 at most: VK1002's (30) pending interest is filtered
        TestServer.store().table("dpp").getAsJsonObject("1001").addProperty("hage", 29);
        Screens.logIn("AR1001");
        // Drawer.open follows the two drawer entries and returns the activity it lands on.
        InboxListingActivity filtered = Drawer.open("My Contacts", "Filtered Interests", InboxListingActivity.class);
        assertEquals(Collections.singletonList("VK1002"), Listings.shownUsernames(filtered));
        View root = filtered.getWindow().getDecorView();
        View[] footer = new View[1];
        Screens.waitFor(ContactScreens.laidOut(filtered, () -> ContactScreens.texts(root).contains("OTHER INTERESTS")
                && (footer[0] = root.findViewById(R.id.card_view_footer_button)) != null || scrollLists(root)));

        footer[0].performClick();

        Intent next = shadowOf(filtered).getNextStartedActivity();
        // getIntExtra's default of 0 makes a missing SCREEN_TYPE fail this assertion instead of
        // throwing.
        assertEquals(30, next.getIntExtra("SCREEN_TYPE", 0));
        // Building the footer's intent checks that the other-interests list also holds the
        // filtered VK1002.
        InboxListingActivity others = Robolectric.buildActivity(InboxListingActivity.class, next).setup().get();
        assertEquals(Collections.singletonList("VK1002"), Listings.shownUsernames(others));
    }

    /**
     * Walks the view tree depth first and scrolls each RecyclerView 300 px down; views that are
     * not ViewGroups run the loop zero times. It always returns false, so it can follow || in a
     * wait condition to keep scrolling between polls.
     */
    private static boolean scrollLists(View view) {
        if (view instanceof RecyclerView) view.scrollBy(0, 300);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scrollLists(((ViewGroup) view).getChildAt(i));
        }
        return false;
    }
}
