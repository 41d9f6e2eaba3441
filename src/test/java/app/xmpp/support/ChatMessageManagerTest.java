/*
 * Exercises the app's chat layer against running chat servers, with member 1001 signed in through
 * XmppClient and member 1006 on a raw Smack connection. Servers start once per class, and before
 * each test 1001 logs in and 1006's connection opens. Each test registers a Heard listener on
 * 1001's MessageStore, sends or receives stanzas, and waits with ChatServers.await for stored
 * state or heard events. The stored helper reads the store off the test thread for those wait
 * conditions.
 */
package app.xmpp.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmelia.android.activities.TestServer;
import com.telmelia.android.utils.AppContextProvider;
import com.telmelia.xmpplib.database.entity.ChatMessage2;

import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.ChatStateManager;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.StanzaUtils;
import app.chat.listeners.ChatListener;
import app.chat.types.ChatState2;
import app.chat.types.MessageStatus;
import app.chat.types.RequestType;
import app.xmpp.api.MessageStore;
import app.xmpp.api.SessionManager;
import app.xmpp.extension.CheckValidator;
import app.xmpp.extension.MessageReceived;
import app.xmpp.extension.MessageTypeProvider;
import app.xmpp.extension.ReceiverReceivedRead;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The messaging under the chat window: member 1001 chats through the app's session (XmppClient and its
 * ChatMessageManager store) with member 1006, whose device is a plain Smack session on the same chat server.
 */
@RunWith(RobolectricTestRunner.class)
// the session layer needs no app object: a plain Application, whatever the manifest names
@Config(application = android.app.Application.class)
public class ChatMessageManagerTest {

    /**
     * The 1001 side, fetched from XmppClient and connected anew in sessions() before every test.
     */
    private SessionManager session;
    /**
     * 1006's connection: the tests watch what reaches 1006 through it and send 1006's receipts and
     * replies over it; end() disconnects it.
     */
    private XMPPTCPConnection other;

    /**
     * Records what the store reports to its listeners; the collections are concurrent so await
     * conditions can read them while callbacks add to them.
     */
    static final class Heard implements ChatListener {
        final List<ChatMessage2> requests = new CopyOnWriteArrayList<>();
        final Map<String, ChatState2> states = new ConcurrentHashMap<>();

        @Override public void onMessageStatus(ChatMessage2 chatMessage, MessageStatus messageState) { }

        @Override public void onRequest(ChatMessage2 chatMessage, RequestType messageType) {
            // Null messages are dropped, so the tests' stream checks never meet a null element.
            if (chatMessage != null) requests.add(chatMessage);
        }

        /**
         * Only the latest state per user is kept, so a later state replaces an earlier one.
         */
        @Override public void onChatState(String user, ChatState2 chatState) { states.put(user, chatState); }
    }

    @BeforeClass
    public static void servers() throws Exception {
        // Static and class-level, so the servers start once for both tests.
        ChatServers.start();
    }

    @Before
    public void sessions() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Done first, so the later steps in this method run with the app context already
        // registered.
        AppContextProvider.init(context);
        TestServer.pointAppAt(context);
        String[] cred = ChatServers.credentials("1001");
        // The same 1001 credentials go into the configuration and to connectAs.
        session = XmppClient.getOrCreateInstance(ChatServers.config(cred[0], cred[1], 60_000));
        session.connectAs(cred[0], cred[1]);
        // The test waits until isConnected is true instead of assuming the login finished when
        // connectAs returned.
        ChatServers.await("login", session::isConnected);
        other = ChatServers.otherMember("1006");
    }

    @After
    public void end() {
        // Null checks keep teardown from failing when sessions() threw before assigning these.
        if (other != null) other.disconnect();
        if (XmppClient.getInstance() != null) XmppClient.getInstance().setActive(false);
    }

    /**
     * Reads on the io scheduler and blocks for the result. An absent message becomes a new
     * ChatMessage2 with the same id, because RxJava 2 does not allow fromCallable to emit null,
     * and callers can then call getState or getBody without a null check.
     */
    private ChatMessage2 stored(String messageId) {
        MessageStore store = session.getStore();
        return io.reactivex.Single.fromCallable(() -> {
            ChatMessage2 m = store.getMessage(messageId);
            return m != null ? m : new ChatMessage2(messageId);
        }).subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void sendsReceivesAndFollowsReceiptsAndTyping() throws Exception {
        MessageStore store = session.getStore();
        // the chat server keeps undelivered messages of earlier runs: this run's texts are its own
        String hello = "Hello from Asha " + System.nanoTime();
        String hi = "Hi Asha " + System.nanoTime();
        Heard heard = new Heard();
        store.registerListener(heard);
        List<Message> atOther = new CopyOnWriteArrayList<>();
        // Registers the parser for 1006's connection, so the extension arrives as a CheckValidator
        // and the cast below works.
        ProviderManager.addExtensionProvider(CheckValidator.ELEMENT, CheckValidator.NAMESPACE, new MessageTypeProvider());
        // Only Message stanzas are collected, so the cast inside the listener always holds.
        other.addAsyncStanzaListener(s -> atOther.add((Message) s), s -> s instanceof Message);

        // 1001 writes to 1006: stored, marked Sent, delivered to 1006's device with the request type
        ChatMessage2 out = new ChatMessage2(StanzaUtils.generateStanzaId());
        out.setChatId("1006");
        out.setBody(hello);
        out.setOutgoing(true);
        out.setCreatedAt(System.currentTimeMillis());
        store.processMessage(out, Collections.singletonList(new CheckValidator(RequestType.ACCEPT)), RequestType.ACCEPT);
        ChatServers.await("message at 1006", () -> atOther.stream().anyMatch(m -> hello.equals(m.getBody())));
        Message delivered = atOther.stream().filter(m -> hello.equals(m.getBody())).findFirst().get();
        // The stored message id is the stanza id on the wire, and the receipts below refer back to
        // it.
        assertEquals(out.getMessageId(), delivered.getStanzaId());
        CheckValidator type = (CheckValidator) delivered.getExtension(CheckValidator.NAMESPACE);
        assertEquals(RequestType.ACCEPT, type.getType());
        ChatServers.await("stored as sent", () -> stored(out.getMessageId()).getState() == MessageStatus.Sent);

        // 1006's device acknowledges delivery, then reading, under the message's id
        Message ack = StanzaUtils.newMessageWithId(out.getMessageId());
        ack.setTo(JidCreate.from("1001@localhost"));
        ack.addExtension(new MessageReceived());
        other.sendStanza(ack);
        // Delivered is awaited before the read receipt is sent, so each state change is checked on
        // its own.
        ChatServers.await("delivered", () -> stored(out.getMessageId()).getState() == MessageStatus.Delivered);
        Message read = StanzaUtils.newMessageWithId(out.getMessageId());
        read.setTo(JidCreate.from("1001@localhost"));
        read.addExtension(new ReceiverReceivedRead("read_ack"));
        other.sendStanza(read);
        ChatServers.await("read", () -> stored(out.getMessageId()).getState() == MessageStatus.Read);

        // 1006 answers: the app stores it under 1006, tells its listeners and acknowledges delivery
        Message reply = ChatServers.chatTo1001(other, hi);
        ChatServers.await("reply heard", () -> heard.requests.stream().anyMatch(m -> hi.equals(m.getBody())));
        // The incoming message is stored under its stanza id.
        ChatMessage2 in = stored(reply.getStanzaId());
        assertEquals("1006", in.getChatId());
        assertEquals(MessageStatus.Delivered, in.getState());
        // 1001's delivery receipt is matched by the reply's stanza id plus a message_received
        // element in the chat-states namespace.
        ChatServers.await("delivery receipt at 1006", () -> atOther.stream().anyMatch(m ->
                reply.getStanzaId().equals(m.getStanzaId()) && m.getExtension("message_received", "http://jabber.org/protocol/chatstates") != null));

        // typing, both ways
        List<ChatState> statesAtOther = new CopyOnWriteArrayList<>();
        ChatStateManager.getInstance(other).addChatStateListener((chat, state, message) -> statesAtOther.add(state));
        // 1001 announces composing toward 1006, and 1006's ChatStateManager listener must see it.
        store.attachHandler("1006", ChatState2.Composing);
        ChatServers.await("composing at 1006", () -> statesAtOther.contains(ChatState.composing));
        // The reverse direction: 1006 sets composing on its chat with 1001's bare address, and
        // Heard should record it under "1006".
        ChatStateManager.getInstance(other).setCurrentState(ChatState.composing,
                ChatManager.getInstanceFor(other).chatWith(JidCreate.entityBareFrom("1001@localhost")));
        ChatServers.await("composing heard", () -> heard.states.get("1006") == ChatState2.Composing);
        assertNotNull(in.getCreatedTime());
        assertTrue(in.getCreatedTime() > 0);
    }

    @Test
    public void readReceiptAfterTheThreadIsRemovedChangesNothing() throws Exception {
        MessageStore store = session.getStore();
        // the app (JS) hands RxJava's unhandled errors to crash reporting; here they are kept
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Errors that reach RxJava's global handler are kept here, and the test asserts below that
        // the list stays empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Heard heard = new Heard();
            store.registerListener(heard);
            ChatMessage2 out = new ChatMessage2(StanzaUtils.generateStanzaId());
            out.setChatId("1006");
            out.setBody("Hello from Asha " + System.nanoTime());
            out.setOutgoing(true);
            out.setCreatedAt(System.currentTimeMillis());
            store.processMessage(out, Collections.singletonList(new CheckValidator(RequestType.ACCEPT)), RequestType.ACCEPT);
            ChatServers.await("stored as sent", () -> stored(out.getMessageId()).getState() == MessageStatus.Sent);

            // 1001 removes the thread; 1006's device then reads the message, and answers
            store.removeThread("1006");
            // Removal is judged from the body becoming null, since stored() never returns null.
            ChatServers.await("thread removed", () -> stored(out.getMessageId()).getBody() == null);
            Message read = StanzaUtils.newMessageWithId(out.getMessageId());
            read.setTo(JidCreate.from("1001@localhost"));
            read.addExtension(new ReceiverReceivedRead("read_ack"));
            other.sendStanza(read);
            String hi = "Hi Asha " + System.nanoTime();
            // Waiting for this later reply gives the earlier read receipt time to be handled
            // before the error list is checked.
            ChatServers.chatTo1001(other, hi);
            ChatServers.await("reply heard", () -> heard.requests.stream().anyMatch(m -> hi.equals(m.getBody())));
            assertEquals(Collections.emptyList(), errors);
        } finally {
            // Clears the global handler so this test's list does not collect errors from later
            // tests.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
