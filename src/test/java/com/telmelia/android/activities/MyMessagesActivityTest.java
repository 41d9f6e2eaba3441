/*
 * Exercises the older inbox against messages in the test server's "messages" store, each addressed
 * to receiver 1002. The inbox is reached through home's chat icon and the accepted chats' "go to
 * messages" link, and a tapped conversation opens a ChatWindow. The tests check that a reply
 * reaches the store with sender and receiver ids, that timestamps show today's date and use the
 * twelve-hour clock, that unread badges behave in recycled rows, and that a sending status
 * survives the adapter's positions shifting. Chat servers are started once for the whole class.
 */
package com.telmelia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.xmpp.support.ChatServers;

import com.google.gson.JsonObject;
import com.telmelia.android.R;
import com.telmelia.android.adapters.ChatWindowAdapter;
import com.telmelia.android.adapters.MyMessagesAdapter;
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.settings.Drawer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The older inbox: VK1002 has no acceptance, so the accepted chats (home's chat icon) offer "go to messages"; there RG1006's message to him opens and is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesActivityTest {

    /**
     * BeforeClass requires a static method; it runs once, so the servers are up before any chat
     * window opens.
     */
    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aConversationOpensAndTheReplyIsStored() throws Exception {
        Screens.logIn("VK1002");
        // message() always addresses the note to 1002, the member just logged in, so this unread
        // note makes one conversation in that inbox.
        TestServer.store().insert("messages", message("m9", "1006", "Hello from Rahul", "2026-12-12 08:00:00", false));
        ListView conversations = openInbox(1);
        // Lays the list out so that getChildAt(0) returns a real row; an unlaid list has no
        // children to click.
        Screens.layOut(conversations);

        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        ChatWindow chat = Drawer.started(ChatWindow.class);
        ListView messages = chat.findViewById(R.id.lvChatMessages);
        // The chat loads its messages asynchronously, so the adapter may at first be null or
        // empty.
        Screens.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        assertTrue(String.valueOf(messages.getAdapter().getItem(0)), messagesContain(messages, "Hello from Rahul"));

        ((EditText) chat.findViewById(R.id.etChatWindowMessage)).setText("A good one, thank you");
        chat.findViewById(R.id.btnChatWindowSendMessage).performClick();
        // Sent rows show a time that starts with today's date in this pattern, for example "12 Dec
        // 2026".
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        // Each poll lays the list out again so that new rows become children, then finds the sent
        // text in a right-side row and checks its time; it returns false until that row appears.
        Screens.waitFor(() -> {
            Screens.layOut(messages);
            for (int i = 0; i < messages.getChildCount(); i++) {
                View row = messages.getChildAt(i);
                if ("A good one, thank you".contentEquals(((TextView) row.findViewById(R.id.tvMessageContentRight)).getText())) {
                    return ((TextView) row.findViewById(R.id.tvMessageTimeStampRight)).getText().toString().startsWith(today);
                }
            }
            return false;
        }); // the sent message shows when it was written

        // The reply is stored asynchronously; waiting for the record first keeps the find below
        // from returning null.
        Screens.waitFor(() -> TestServer.store().find("messages", "text", "A good one, thank you") != null);
        JsonObject sent = TestServer.store().find("messages", "text", "A good one, thank you");
        assertEquals("1002", sent.get("sender").getAsString());
        assertEquals("1006", sent.get("receiver").getAsString());
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void aChatWithNoUnreadMessagesShowsNoCountInARecycledRow() throws Exception {
        Screens.logIn("VK1002");
        TestServer.store().insert("messages", message("m21", "1006", "Are you free on Sunday?", "2026-12-13 09:00:00", false));
        TestServer.store().insert("messages", message("m22", "1003", "Nice to meet you", "2026-12-13 08:00:00", true));
        // Two conversations: an unread one from 1006 and an already read one from 1003.
        ListView conversations = openInbox(2);
        MyMessagesAdapter rows = (MyMessagesAdapter) conversations.getAdapter();
        // No inbox order is assumed: unread is 0 if item 0 has unread messages and 1 otherwise,
        // and 1 - unread is the other row, which must show zero.
        int unread = rows.getItem(0).getUnreadMessageCount() > 0 ? 0 : 1;
        assertEquals(0, rows.getItem(1 - unread).getUnreadMessageCount());

        // A fresh row, with no convertView, for the unread chat must show its count badge.
        View row = rows.getView(unread, null, conversations);
        TextView count = row.findViewById(R.id.tvMyMessagesListItemUnreadCount);
        // shownIn walks from the badge up to the row, so a hidden parent layout also counts as not
        // shown.
        assertTrue(shownIn(row, count));
        assertEquals(String.valueOf(rows.getItem(unread).getUnreadMessageCount()), count.getText().toString());
        // Passing the same row back as convertView makes the adapter reuse it; for the read chat
        // the badge must then be hidden rather than keep the previous count.
        assertSame(row, rows.getView(1 - unread, row, conversations)); // the list hands the row on to the read chat
        assertFalse(shownIn(row, count));
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp")
    public void anAfternoonMessageShowsItsTimeOnTheTwelveHourClock() throws Exception {
        Screens.logIn("VK1002");
        // Stored on the 24-hour clock as 15:30, this must display as 03:30 PM.
        TestServer.store().insert("messages", message("m31", "1006", "See you at four", "2026-12-12 15:30:00", false));
        ListView conversations = openInbox(1);
        Screens.layOut(conversations);

        conversations.performItemClick(conversations.getChildAt(0), 0, 0);
        ListView messages = Drawer.started(ChatWindow.class).findViewById(R.id.lvChatMessages);
        Screens.waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
        Screens.layOut(messages);
        TextView time = null;
        // Received messages sit on the left of their row; if no left text matches, time stays null
        // and the assertion below fails with a NullPointerException.
        for (int i = 0; i < messages.getChildCount(); i++) {
            View row = messages.getChildAt(i);
            if ("See you at four".contentEquals(((TextView) row.findViewById(R.id.tvMessageContentLeft)).getText())) {
                time = row.findViewById(R.id.tvMessageTimeStampLeft);
            }
        }
        assertEquals("12 Dec 2026 03:30 PM", time.getText().toString());
    }

    @Test
    public void aSentMessageStaysSentWhenTheLoadingRowComesAbove() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The adapter is built directly, with no screen, and holds one message at position 0.
        ChatWindowAdapter chat = new ChatWindowAdapter(app, new ArrayList<>(Arrays.asList(
                new com.telmelia.android.models.ChatMessage("2026-12-12 08:00:00", "A good one, thank you", true, true))));
        ListView list = new ListView(app);
        // Renders position 0 once before its status changes.
        chat.getView(0, null, list);
        chat.updateSendingStatus("0", true);
        // Turning loading on puts a loading row above, so the message moves to position 1 and its
        // sent status must move with it.
        chat.setLoading(true); // older messages are asked for on scrolling up
        View row = chat.getView(1, null, list);
        assertEquals(app.getString(R.string.sent), ((TextView) row.findViewById(R.id.tvSendingStatus)).getText().toString());
    }

    /** The inbox as a member reaches it: home's chat icon, then "go to messages" in the accepted chats. */
    private static ListView openInbox(int conversations) throws Exception {
        // Clicking home's chat menu item starts the accepted-chats screen, which is read next.
        shadowOf(Home.open()).clickMenuItem(R.id.menu_chat);
        RealTimeChatContactActivity chats = Drawer.started(RealTimeChatContactActivity.class);
        // The link is checked both for existence and for visibility, since the accepted chats load
        // before it is shown.
        Screens.waitFor(() -> chats.findViewById(R.id.tv_go_to_messages) != null
                && chats.findViewById(R.id.tv_go_to_messages).getVisibility() == View.VISIBLE);
        Screens.tap(chats.findViewById(R.id.tv_go_to_messages));
        MyMessagesActivity inbox = Drawer.started(MyMessagesActivity.class);
        ListView list = inbox.findViewById(R.id.lvMyMessagesList);
        // Waits for at least the requested number of conversations; more may be present.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= conversations);
        return list;
    }

    /**
     * Builds a stored message that is always addressed to 1002; time uses the yyyy-MM-dd HH:mm:ss
     * form on the 24-hour clock.
     */
    private static JsonObject message(String id, String sender, String text, String time, boolean read) {
        JsonObject note = new JsonObject();
        note.addProperty("id", id);
        note.addProperty("sender", sender);
        note.addProperty("receiver", "1002");
        note.addProperty("text", text);
        note.addProperty("time", time);
        note.addProperty("read", read);
        return note;
    }

    /**
     * True only if the view and each ancestor below the row are VISIBLE; the view must lie inside
     * the row, or the walk climbs past it.
     */
    private static boolean shownIn(View row, View view) {
        for (View v = view; v != row; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    /**
     * Reads the adapter's items rather than laid-out rows, so messages off-screen count as well;
     * items of any other type are skipped.
     */
    private static boolean messagesContain(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.telmelia.android.models.ChatMessage
                    && text.equals(((com.telmelia.android.models.ChatMessage) item).getMessage())) return true;
        }
        return false;
    }
}
