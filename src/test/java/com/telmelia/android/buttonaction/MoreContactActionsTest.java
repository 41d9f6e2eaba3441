/*
 * Covers two more card actions, each driven by a click through ContactScreens and checked against
 * the server store. Unblocking starts from a block inserted into the store and the blocked list
 * opened through ActivityNavigator. Writing a message opens the conversation screen from the
 * results, types and sends a message, then waits for the stored message. Every screen is built
 * from the intent the previous one started, through the open helper.
 */
package com.telmelia.android.buttonaction;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.telmelia.android.R;
import com.telmelia.android.activities.ActivityNavigator;
import com.telmelia.android.activities.ChatWindow;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.searchresult.inbox.InboxListingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The contact actions of a card beyond interest and answer (ButtonActionManager through ButtonsActionCallback):
 * unblock from the blocked list, write a message to an accepted member.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreContactActionsTest {

    /**
     * Builds the activity the host started last; getNextStartedActivity removes that intent from
     * the shadow's queue, so each intent is used once.
     */
    private static <T extends Activity> T open(Class<T> type, Activity host) {
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void unblockFromTheBlockedListTakesTheBlockBackAndTheCardOffersAnInterest() throws Exception {
        // The block is stored before logging in, so the blocked list fetched afterwards already
        // holds RG1006.
        TestServer.store().insert("blocks", com.telmelia.stubserver.Json.obj("by", "1005", "profile", "1006",
                "time", "2026-12-10 10:00:00"));
        Screens.logIn("PS1005");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Screen type 23, the blocked list.
        ActivityNavigator.Companion.openInbox(23, host);
        InboxListingActivity blocked = open(InboxListingActivity.class, host);
        assertTrue(Listings.shownUsernames(blocked).contains("RG1006"));

        ContactScreens.click(blocked, "RG1006", "UNDO_IGNORE");

        // Passes once no block by 1005 is left and RG1006's card offers INITIATE in place of the
        // unblock button.
        Screens.waitFor(() -> TestServer.store().where("blocks", o -> "1005".equals(o.get("by").getAsString())).isEmpty()
                && ContactScreens.button(ContactScreens.card(blocked.getWindow().getDecorView(), "RG1006"), "INITIATE") != null);
    }

    @Test
    public void writeMessageToAnAcceptedMemberOpensTheConversationAndTheMessageReachesHim() throws Exception {
        Screens.logIn("AR1001"); // seed i2: RG1006 accepted her interest
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1, the partner matches, opened the way ContactButtonsTest's helpers open them.
        ActivityNavigator.Companion.openSearchResults(host, 1);
        SearchResultActivity results = open(SearchResultActivity.class, host);
        assertTrue(Listings.shownUsernames(results).contains("RG1006"));

        ContactScreens.click(results, "RG1006", "WRITE_MESSAGE");

        // Clicking write-message is expected to have started the conversation screen from the
        // results, which is built here.
        ChatWindow chat = open(ChatWindow.class, results);
        ((EditText) chat.findViewById(R.id.etChatWindowMessage)).setText("Shall we talk on Sunday?");
        chat.findViewById(R.id.btnChatWindowSendMessage).performClick();

        // The text is matched exactly, along with sender 1001 and receiver 1006, so only the
        // message just sent passes.
        Screens.waitFor(() -> !TestServer.store().where("messages", o -> "1001".equals(o.get("sender").getAsString())
                && "1006".equals(o.get("receiver").getAsString())
                && "Shall we talk on Sunday?".equals(o.get("text").getAsString())).isEmpty());
    }
}
