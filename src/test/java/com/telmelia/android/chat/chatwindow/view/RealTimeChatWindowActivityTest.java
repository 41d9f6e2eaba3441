package com.telmelia.android.chat.chatwindow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telmelia.android.R;
import com.telmelia.android.buttonaction.ContactScreens;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.searchresult.Listings;
import com.telmelia.android.searchresult.SearchResultActivity;
import com.telmelia.android.activities.Screens;
import com.telmelia.android.activities.TestServer;
import com.telmelia.android.myjs.Home;
import com.telmelia.android.videoCall.CallConstantsHolder;
import com.telmelia.android.videoCall.CallInfo;
import com.telmelia.android.videoCall.initiator.CallInitiateActivity;
import com.telmelia.android.videoCall.ui.CallActivity;
import com.google.gson.JsonObject;
import com.telmelia.stubserver.Json;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.recyclerview.widget.RecyclerView;

import com.telmelia.android.chat.chatwindow.adapter.ChatAdapter;
import com.telmelia.xmpplib.database.entity.ChatMessage2;

import app.xmpp.support.ChatServers;
import app.xmpp.support.XmppClient;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * AR1001 opens RG1006's profile from her search results (their interest is accepted in the seed), taps his
 * online presence and writes to him: her message reaches his device (a plain Smack session on prosody); his answer
 * shows in her window and stays in her chat store. Paid, she calls him from the window's phone item: the voice call
 * goes through the call's pre-check to the call screen, and the server keeps the call.
 */
@RunWith(RobolectricTestRunner.class)
public class RealTimeChatWindowActivityTest {

    private XMPPTCPConnection other;

    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    @After
    public void end() {
        if (other != null) other.disconnect();
        if (XmppClient.getInstance() != null) XmppClient.getInstance().setActive(false);
    }

    /** AR1001's window with RG1006 (their interest is accepted in the seed), opened from his profile in her search results. */
    private static RealTimeChatWindowActivity openTheWindowWithRG1006() throws Exception {
        SearchResultActivity results = Listings.openSearchResults(1);
        Listings.shownUsernames(results);
        ContactScreens.scrollTo(results, "RG1006");
        ContactScreens.row(results.getWindow().getDecorView(), "RG1006").findViewById(R.id.iv_profile_photo).performClick();
        ProfileDetailsActivity detail = Robolectric.buildActivity(ProfileDetailsActivity.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        View[] presence = new View[1];
        Screens.waitFor(ContactScreens.laidOut(detail, () ->
                (presence[0] = detail.findViewById(R.id.linear_presence)) != null));
        presence[0].performClick();

        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(RealTimeChatWindowActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RealTimeChatWindowActivity.class, intent).setup().get();
    }

    @Test
    public void aProfilesChatSendsToTheMembersDevice() throws Exception {
        Screens.logIn("AR1001");
        RealTimeChatWindowActivity window = openTheWindowWithRG1006();

        other = ChatServers.otherMember("1006");
        List<Message> atOther = new CopyOnWriteArrayList<>();
        other.addAsyncStanzaListener(s -> atOther.add((Message) s), s -> s instanceof Message);
        // the chat server keeps undelivered messages of earlier runs: this run's texts are its own
        String hello = "Hello Rohan " + System.nanoTime();
        EditText compose = window.findViewById(R.id.edt_chat_view);
        ChatServers.await("chat box open", compose::isEnabled);
        ChatAdapter shown = (ChatAdapter) window.<RecyclerView>findViewById(R.id.rv_realtime_messages_view).getAdapter();
        // the history: his message of the seed, synced from the server
        ChatServers.await("history in the window", () -> holds(shown, "Thanks for accepting. How is your week?"));
        compose.setText(hello);
        assertNotNull("the send button shows its icon", window.<ImageButton>findViewById(R.id.btn_Send).getDrawable());
        window.findViewById(R.id.btn_Send).performClick();
        ChatServers.await("message at RG1006", () -> atOther.stream().anyMatch(m -> hello.equals(m.getBody())));

        // he answers from his device: the window shows his reply and the app's store keeps it under his id
        String hi = "Hi Asha " + System.nanoTime();
        Message reply = ChatServers.chatTo1001(other, hi);
        ChatServers.await("reply in the window", () -> shown.getItemCount() > 0 && hi.equals(shown.getItem(0).getBody()));
        ChatMessage2 kept = Single.fromCallable(() -> XmppClient.getInstance().getStore().getMessage(reply.getStanzaId()))
                .subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("1006", kept.getChatId());
        assertEquals(hi, kept.getBody());
    }

    @Test
    public void herOwnMessageStaysWhenTheMemberReplies() throws Exception {
        Screens.logIn("AR1001");
        RealTimeChatWindowActivity window = openTheWindowWithRG1006();
        other = ChatServers.otherMember("1006");
        ChatAdapter shown = (ChatAdapter) window.<RecyclerView>findViewById(R.id.rv_realtime_messages_view).getAdapter();
        EditText compose = window.findViewById(R.id.edt_chat_view);
        ChatServers.await("the info line in the window", () -> holds(shown, "Interest accepted, continue chat"));
        String mine = "See you Sunday " + System.nanoTime();
        compose.setText(mine);
        window.findViewById(R.id.btn_Send).performClick();
        ChatServers.await("her message in the window", () -> holds(shown, mine));

        String his = "Sunday it is " + System.nanoTime();
        ChatServers.chatTo1001(other, his);
        ChatServers.await("his reply in the window", () -> holds(shown, his));
        assertTrue(holds(shown, mine));
    }

    @Test
    public void aTwoLineMessageWithASlashReachesTheMemberAsTyped() throws Exception {
        Screens.logIn("AR1001");
        RealTimeChatWindowActivity window = openTheWindowWithRG1006();
        other = ChatServers.otherMember("1006");
        List<Message> atOther = new CopyOnWriteArrayList<>();
        other.addAsyncStanzaListener(s -> atOther.add((Message) s), s -> s instanceof Message);
        ChatAdapter shown = (ChatAdapter) window.<RecyclerView>findViewById(R.id.rv_realtime_messages_view).getAdapter();
        ChatServers.await("the info line in the window", () -> holds(shown, "Interest accepted, continue chat"));
        String stamp = String.valueOf(System.nanoTime());
        window.<EditText>findViewById(R.id.edt_chat_view).setText("Free Sat/wed\nor Sunday " + stamp);
        window.findViewById(R.id.btn_Send).performClick();
        // the line break goes out as the window's HTML break, the "/w" as typed
        String sent = "Free Sat/wed<br />or Sunday " + stamp;
        ChatServers.await("message at RG1006", () -> atOther.stream().anyMatch(m -> sent.equals(m.getBody())));
    }

    /** Whether a message of the window's list holds the text. */
    public static boolean holds(ChatAdapter shown, String text) {
        for (int i = 0; i < shown.getItemCount(); i++) if (String.valueOf(shown.getItem(i).getBody()).contains(text)) return true;
        return false;
    }

    @Test
    public void aPaidMemberCallsHerAcceptedMatchFromThePhoneItem() throws Exception {
        // a membership bought elsewhere: the server holds AR1001 as paid
        TestServer.store().member("1001").addProperty("subscription", "P");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        Screens.logIn("AR1001");
        RealTimeChatWindowActivity window = openTheWindowWithRG1006();
        // the pre-chat check's answer: chat open, and a direct voice call for a paid member
        ChatServers.await("chat box open", window.<EditText>findViewById(R.id.edt_chat_view)::isEnabled);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(window).clickMenuItem(R.id.action_contact);
        Intent[] initiate = new Intent[1];
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return (initiate[0] = Home.nextStarted(CallInitiateActivity.class)) != null;
        });
        Robolectric.buildActivity(CallInitiateActivity.class, initiate[0]).setup();
        Intent[] callScreen = new Intent[1];
        Screens.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return (callScreen[0] = Home.nextStarted(CallActivity.class)) != null;
        });
        CallInfo call = (CallInfo) callScreen[0].getSerializableExtra("call_info");
        assertEquals(CallConstantsHolder.CallType.AUDIO, call.getCallType());
        JsonObject stored = TestServer.store().find("calls", "callId", call.getCallId());
        assertEquals("1001", Json.str(stored, "from"));
        assertEquals("1006", Json.str(stored, "to"));
    }
}
