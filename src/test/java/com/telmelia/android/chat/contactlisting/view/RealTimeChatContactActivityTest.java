package com.telmelia.android.chat.contactlisting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.R;
import com.telmelia.android.activities.JS;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.chat.acceptance.AcceptanceAdapter;
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter;
import com.telmelia.android.chat.calllogs.adapter.CallLogsAdapter;
import com.telmelia.android.chat.chatwindow.adapter.ChatAdapter;
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity;
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivityTest;
import com.telmelia.android.chat.model.CallLogItemModel;
import com.telmelia.android.chat.model.RealTimeChatContactModel;
import com.telmelia.android.chat.online.OnlineContactsAdapter;
import com.telmelia.android.chat.utilities.ContactRecencyComparator;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.settings.Drawer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.StanzaUtils;
import app.chat.types.RequestType;
import app.xmpp.extension.CheckValidator;
import app.xmpp.support.ChatServers;

/**
 * The chat list opened on its accepted tab (as home's accepted-chats link opens it) lists the member whose
 * interest AR1001 accepted (RG1006 in the seed), from her roster on the chat server and his vCard; opened on its
 * online tab it lists the members online now that the server finds for a member's partner preference and shortlist;
 * its interests tab (after "view all") the member whose interest waits, and its call-logs tab the member's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeChatContactActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void theAcceptedTabListsTheAcceptedMember() throws Exception {
        Screens.logIn("AR1001");
        RealTimeChatContactActivity list = Robolectric.buildActivity(RealTimeChatContactActivity.class,
                RealTimeChatContactActivity.newIntent(RuntimeEnvironment.getApplication(),
                        ChatTabsAdapter.Tab.ACCEPTED.getPosition())).setup().get();
        Screens.waitFor(() -> {
            RecyclerView rows = list.findViewById(R.id.rv_chat_contact_interest_received);
            if (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) return false;
            Screens.layOut(rows);
            return shows(rows, "RG1006");
        });
    }

    @Test
    public void theOnlineTabListsOnlineMatchesAndShortlist() throws Exception {
        // VK1002 meets AR1001's partner preference, IM1004 does not but she shortlisted him; both are online, and
        // RG1006, who meets it too, is not. VK1002 is in her roster (his interest waits), so he is online on chat
        // too: else his roster presence, offline, takes him off the tab whenever her interests load after the matches
        XMPPTCPConnection vikram = ChatServers.otherMember("1002");
        TestServer.store().openSession("1004");
        com.google.gson.JsonObject shortlist = new com.google.gson.JsonObject();
        shortlist.addProperty("by", "1001");
        shortlist.addProperty("profile", "1004");
        TestServer.store().insert("shortlists", shortlist);
        Screens.logIn("AR1001");
        RealTimeChatContactActivity list = Robolectric.buildActivity(RealTimeChatContactActivity.class,
                RealTimeChatContactActivity.newIntent(RuntimeEnvironment.getApplication(),
                        ChatTabsAdapter.Tab.ONLINE.getPosition())).setup().get();
        Screens.waitFor(() -> {
            RecyclerView rows = list.findViewById(R.id.rv_online_list);
            if (rows == null || rows.getAdapter() == null) return false;
            Set<String> listed = new HashSet<>();
            for (RealTimeChatContactModel contact : ((OnlineContactsAdapter) rows.getAdapter()).getOnlineUsers()) {
                listed.add(contact.getProfileId());
            }
            Screens.layOut(rows);
            return listed.equals(new HashSet<>(Arrays.asList("1002", "1004"))) && shows(rows, "Imran Malik");
        });
        vikram.disconnect();
    }

    @Test
    public void theInterestsTabListsTheMemberWhoseInterestWaits() throws Exception {
        // seed.json: VK1002's interest in AR1001 waits for her answer; the tab lists unread interests until "view all"
        Screens.logIn("AR1001");
        RealTimeChatContactActivity list = Robolectric.buildActivity(RealTimeChatContactActivity.class,
                RealTimeChatContactActivity.newIntent(RuntimeEnvironment.getApplication(),
                        ChatTabsAdapter.Tab.INTERESTS.getPosition())).setup().get();
        Screens.waitFor(() -> list.<TextView>findViewById(R.id.tv_view_all_interest).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tv_view_all_interest).performClick();
        Screens.waitFor(() -> {
            RecyclerView rows = list.findViewById(R.id.rv_interests);
            if (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) return false;
            Screens.layOut(rows);
            return shows(rows, "VK1002");
        });
    }

    @Test
    public void aMessageWithAnInterestKeepsTheTabToInterestsWithMessages() throws Exception {
        // AR1001 sent SF1003 an interest with no message; VK1002's waits for her answer and his message comes in
        // once she has viewed all her interests and turned the tab back to those with a message
        TestServer.store().insert("interests", com.telmelia.stubserver.Json.obj("id", "i9", "sender", "1001",
                "receiver", "1003", "status", "pending", "time", "2026-12-12 10:00:00", "message", ""));
        XMPPTCPConnection vikram = ChatServers.otherMember("1002");
        Screens.logIn("AR1001");
        RealTimeChatContactActivity list = Robolectric.buildActivity(RealTimeChatContactActivity.class,
                RealTimeChatContactActivity.newIntent(RuntimeEnvironment.getApplication(),
                        ChatTabsAdapter.Tab.INTERESTS.getPosition())).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_interests);
        Screens.waitFor(() -> list.<TextView>findViewById(R.id.tv_view_all_interest).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.tv_view_all_interest).performClick();
        // both interests listed
        Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        list.findViewById(R.id.switchInterestWithMessage).performClick();
        Screens.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        Message message = StanzaUtils.newMessage();
        message.setType(Message.Type.chat);
        message.setBody("Would you like to talk this week?");
        message.addExtension(new CheckValidator(RequestType.EOI));
        ChatManager.getInstanceFor(vikram).chatWith(JidCreate.entityBareFrom("1001@localhost")).send(message);
        Screens.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        vikram.disconnect();
        // his row alone: SF1003's interest carries no message
        assertEquals(1, rows.getAdapter().getItemCount());
        Screens.layOut(rows);
        assertTrue(shows(rows, "Would you like to talk this week?"));
    }

    @Test
    public void theCallLogsTabListsTheMembersCalls() throws Exception {
        // SF1003 called VK1002, who answered: his call logs list her
        TestServer.store().insert("calls", com.telmelia.stubserver.Json.obj("callId", "c9", "parentCallId", "c9",
                "from", "1003", "to", "1002", "type", "Audio", "channelId", "1003_1002", "state", "Fin"));
        Screens.logIn("VK1002");
        // home's answer carries the flag that turns the call-logs tab on (commVideoTab) among its common fields
        Home.open();
        Screens.waitFor(() -> JS.getInstance().getFactory().getUserSessionStore().isCallLogsEnabled());
        RealTimeChatContactActivity list = Robolectric.buildActivity(RealTimeChatContactActivity.class,
                RealTimeChatContactActivity.newIntent(RuntimeEnvironment.getApplication(),
                        ChatTabsAdapter.Tab.CALLLOGS.getPosition())).setup().get();
        Screens.waitFor(() -> {
            // the tab fetches its logs 300 ms after it opens
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView rows = list.findViewById(R.id.recycler_view_call_logs);
            if (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) return false;
            Screens.layOut(rows);
            return shows(rows, "Sara Fernandes");
        });
    }

    @Test
    public void aMessageThatArrivesWhileTheListIsOpenShowsInTheRow() throws Exception {
        // RG1006 is online on his own device; the chat server keeps undelivered texts of earlier runs
        XMPPTCPConnection rohan = ChatServers.otherMember("1006");
        Screens.logIn("AR1001");
        shadowOf(Home.open()).clickMenuItem(R.id.menu_chat);
        RealTimeChatContactActivity list = Drawer.started(RealTimeChatContactActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_chat_contact_interest_received);
        Screens.waitFor(() -> {
            if (rows.getAdapter() == null || rows.getAdapter().getItemCount() == 0) return false;
            Screens.layOut(rows);
            return shows(rows, "RG1006");
        });
        String hi = "Free on Sunday? " + System.nanoTime();
        ChatServers.chatTo1001(rohan, hi);
        Screens.waitFor(() -> {
            Screens.layOut(rows);
            return shows(rows, hi);
        });
        rohan.disconnect();
        // his row opens the window with him, which shows the message too
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) if (shows(rows.getChildAt(i), hi)) row = rows.getChildAt(i);
        row.performClick();
        RealTimeChatWindowActivity window = Robolectric.buildActivity(RealTimeChatWindowActivity.class,
                Home.nextStarted(RealTimeChatWindowActivity.class)).setup().get();
        ChatAdapter shown = (ChatAdapter) window.<RecyclerView>findViewById(R.id.rv_realtime_messages_view).getAdapter();
        // the pre-chat check's answer adds the window's info line and the thread's history loads (his earlier message
        // of the seed with it); his new message stays beside them
        ChatServers.await("the info line and the history in the window", () -> RealTimeChatWindowActivityTest.holds(shown, "Interest accepted, continue chat")
                && RealTimeChatWindowActivityTest.holds(shown, "Thanks for accepting. How is your week?"));
        assertTrue(RealTimeChatWindowActivityTest.holds(shown, hi));
    }

    /** The rows a RecyclerView knows of, as the adapter's notifications tell it. */
    public static class Rows extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> adapter;
        public int count;

        public Rows(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            count = adapter.getItemCount();
            adapter.registerAdapterDataObserver(this);
        }

        @Override public void onChanged() { count = adapter.getItemCount(); }
        @Override public void onItemRangeInserted(int start, int n) { count += n; }
        @Override public void onItemRangeRemoved(int start, int n) { count -= n; }
    }

    @Test
    public void thePermissionHeaderAboveTheAcceptedContactsReachesTheList() {
        // the card's header is asked for on resume, then the accepted contacts load
        AcceptanceAdapter accepted = new AcceptanceAdapter();
        Rows rows = new Rows(accepted);
        accepted.setShowPermissionHeader(true);
        accepted.updateAcceptances(Arrays.asList(new RealTimeChatContactModel("1006", "RG1006", "c1006", null)));
        assertEquals(2, accepted.getItemCount());
        assertEquals(2, rows.count);
        accepted.setShowPermissionHeader(true); // the next resume adds no second header
        assertEquals(2, accepted.getItemCount());
        accepted.removePermissionHeader(); // the permissions given
        assertEquals(1, accepted.getItemCount());
        assertEquals(1, rows.count);
    }

    @Test
    public void newCallLogsReachTheListWhateverTheirNumber() {
        CallLogsAdapter logs = new CallLogsAdapter(new ArrayList<>(), null,
                JS.getInstance().getFactory().getUserSessionStore(), JS.getInstance().getFactory().getEventTracker());
        Rows rows = new Rows(logs);
        logs.setCallLogs(Arrays.asList(new CallLogItemModel(), new CallLogItemModel()));
        assertEquals(2, rows.count);
        logs.setCallLogs(Arrays.asList(new CallLogItemModel()));
        assertEquals(1, rows.count);
        logs.setPermissionHeaderShown(true); // a resume with the card due
        assertEquals(2, rows.count);
    }

    @Test
    public void contactsWithNoMessageYetSortAlikeInEitherOrder() {
        RealTimeChatContactModel one = new RealTimeChatContactModel("1006", "RG1006", "c1006", null);
        RealTimeChatContactModel other = new RealTimeChatContactModel("1002", "VK1002", "c1002", null);
        assertEquals(-Integer.signum(ContactRecencyComparator.INSTANCE.compare(one, other)),
                Integer.signum(ContactRecencyComparator.INSTANCE.compare(other, one)));
    }
}
