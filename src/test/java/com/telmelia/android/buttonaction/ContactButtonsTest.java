/*
 * Checks each contact action of a listing card against both the server store and the redrawn card.
 * Each test logs a member in through one of three helpers, clicks a card's button by its action
 * tag through ContactScreens, and waits until both hold. The wait wraps its condition in
 * ContactScreens.laidOut, so every poll lays the screen out and the list rebinds the changed card.
 * In the store, records name members by ids such as "1001" and "1002", not by username.
 */
package com.telmelia.android.buttonaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.searchresult.inbox.InboxListingActivity;
import com.telmelia.android.similarprofile.SimilarProfilesActivity;
import com.telmelia.android.activities.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact buttons of a listing card (ButtonActionManager through ButtonsActionCallback): each action's
 * request reaches the replacement server, which stores it, and the card shows the buttons of the new state.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactButtonsTest {

    /** AR1001's partner matches (VK1002, who sent her an interest, and RG1006), opened as the app opens them. */
    private static SearchResultActivity partnerMatches() throws Exception {
        Screens.logIn("AR1001");
        // Opens search results with listing type 1, the partner matches; the assertion below makes
        // a missing seeded card fail here and not in a later click.
        SearchResultActivity results = Listings.openSearchResults(1);
        assertTrue(Listings.shownUsernames(results).contains("VK1002"));
        return results;
    }

    /** PS1005's partner matches, opened as the app opens them: RG1006, with whom she has no interest yet. */
    private static SearchResultActivity matchesOfPS1005() throws Exception {
        Screens.logIn("PS1005");
        SearchResultActivity results = Listings.openSearchResults(1);
        assertTrue(Listings.shownUsernames(results).contains("RG1006"));
        return results;
    }

    /** VK1002's partner matches: AR1001, to whom his interest is still pending (seed i1). */
    private static SearchResultActivity matchesOfVK1002() throws Exception {
        Screens.logIn("VK1002");
        SearchResultActivity results = Listings.openSearchResults(1);
        assertTrue(Listings.shownUsernames(results).contains("AR1001"));
        return results;
    }

    /**
     * Returns the status of the first interest from sender to receiver, or null when the store has
     * none.
     */
    private static String status(String sender, String receiver) {
        for (JsonObject i : TestServer.store().where("interests", o -> sender.equals(o.get("sender").getAsString())
                && receiver.equals(o.get("receiver").getAsString()))) {
            return i.get("status").getAsString();
        }
        return null;
    }

    /**
     * True when the member's card shows a visible, clickable button tagged with the action; false
     * when the card or the button is absent.
     */
    private static boolean cardOffers(Activity screen, String username, String action) {
        return ContactScreens.button(ContactScreens.card(screen.getWindow().getDecorView(), username), action) != null;
    }

    @Test
    public void acceptAnswersTheInterestAndTheCardOffersTheContact() throws Exception {
        SearchResultActivity results = partnerMatches(); // VK1002's pending interest, seed i1

        ContactScreens.click(results, "VK1002", "ACCEPT");

        // Both the stored status and the redrawn card must change; either one alone keeps the wait
        // going until it times out.
        Screens.waitFor(ContactScreens.laidOut(results, () -> "accepted".equals(status("1002", "1001"))
                && cardOffers(results, "VK1002", "CONTACTDETAIL")));
    }

    @Test
    public void shortlistIsStoredAndTheCardSaysSo() throws Exception {
        SearchResultActivity results = partnerMatches();

        ContactScreens.click(results, "VK1002", "SHORTLIST");

        View root = results.getWindow().getDecorView();
        Screens.waitFor(ContactScreens.laidOut(results, () -> ContactScreens.card(root, "VK1002") != null
                && ContactScreens.texts(ContactScreens.card(root, "VK1002")).contains("Shortlisted")));
        // Exactly one row is required, so a shortlist stored twice fails as surely as one never
        // stored.
        assertEquals(1, TestServer.store().where("shortlists", o -> "1001".equals(o.get("by").getAsString())
                && "1002".equals(o.get("profile").getAsString())).size());
    }

    @Test
    public void anInterestSentShowsInTheOtherMembersInboxAndTheCardOffersAReminder() throws Exception {
        SearchResultActivity results = matchesOfPS1005();

        // INITIATE is the action tag of the send-interest button.
        ContactScreens.click(results, "RG1006", "INITIATE");

        // the interest ends with the similar-profiles screen, opened from the answer to a second request of PS1005's,
        // whose AUTHCHECKSUM the app stores: RG1006 logs in only after it, or her checksum would replace his
        Screens.waitFor(ContactScreens.laidOut(results, () -> "pending".equals(status("1005", "1006"))
                && cardOffers(results, "RG1006", "REMINDER") && shadowOf(results).peekNextStartedActivity() != null
                && SimilarProfilesActivity.class.getName().equals(shadowOf(results).peekNextStartedActivity().getComponent().getClassName())));
        // Switching the logged-in member is safe only after the wait above has seen the
        // similar-profiles screen started.
        Screens.logIn("RG1006");
        // A bare Activity serves as host, so that openInbox has something to start from; the inbox
        // is then built from the intent it started.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Screen type 11, the interests-received inbox.
        ActivityNavigator.Companion.openInbox(11, host);
        InboxListingActivity inbox = Robolectric.buildActivity(InboxListingActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(Listings.shownUsernames(inbox).contains("PS1005"));
    }

    @Test
    public void blockIsStoredAndTheCardLeavesTheResults() throws Exception {
        SearchResultActivity results = matchesOfPS1005();

        ContactScreens.click(results, "RG1006", "IGNORE");

        View root = results.getWindow().getDecorView();
        // Passes once a block by 1005 on 1006 is stored and no card for RG1006 is left under the
        // screen.
        Screens.waitFor(ContactScreens.laidOut(results, () -> !TestServer.store().where("blocks",
                o -> "1005".equals(o.get("by").getAsString()) && "1006".equals(o.get("profile").getAsString())).isEmpty()
                && ContactScreens.card(root, "RG1006") == null));
    }

    @Test
    public void aReminderIsCountedAndTheCardSaysItWasSent() throws Exception {
        SearchResultActivity results = matchesOfVK1002();

        ContactScreens.click(results, "AR1001", "REMINDER");

        View root = results.getWindow().getDecorView();
        // find returns the seeded interest i1; the reminder counts as recorded once that record
        // carries a reminders field.
        Screens.waitFor(ContactScreens.laidOut(results, () ->
                TestServer.store().find("interests", "id", "i1").has("reminders")
                && ContactScreens.card(root, "AR1001") != null
                && ContactScreens.texts(ContactScreens.card(root, "AR1001")).contains("Reminder Sent")));
    }

    @Test
    public void cancellingTheInterestLetsTheCardOfferItAgain() throws Exception {
        SearchResultActivity results = matchesOfVK1002();

        ContactScreens.click(results, "AR1001", "CANCEL_INTEREST");

        // After a cancel, the card is expected to offer INITIATE again, the same action a member
        // with no interest sees.
        Screens.waitFor(ContactScreens.laidOut(results, () -> "cancelled".equals(status("1002", "1001"))
                && cardOffers(results, "AR1001", "INITIATE")));
    }
}
