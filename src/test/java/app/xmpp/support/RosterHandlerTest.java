/*
 * Logs member 1001 into the chat server through the app's session layer, then checks the roster
 * and the presence of matches. Prosody is started once per class, and each test builds its session
 * from credentials the REST server hands out. The test reads the groups, registers a listener, and
 * brings 1006 online on a separate plain Smack connection. It then waits for 1006's presence to
 * turn AVAILABLE and be reported to the listener. After disconnecting that connection, it waits
 * for UNAVAILABLE.
 */
package app.xmpp.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.telmelia.android.activities.TestServer;
import com.telmelia.android.utils.AppContextProvider;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.listeners.RosterListener2;
import app.chat.types.PresenceType;
import app.chat.types.RosterChange;
import app.model.Conversation;
import app.model.Message2;
import app.xmpp.api.RosterManager;
import app.xmpp.api.SessionManager;

/**
 * The roster the REST server registers on the chat server for a member (one group per chat list) and the
 * presence of matches, as the chat list and the profiles read them through the session's RosterManager.
 */
@RunWith(RobolectricTestRunner.class)
// the session layer needs no app object: a plain Application, whatever the manifest names
@Config(application = android.app.Application.class)
public class RosterHandlerTest {

    private SessionManager session;
    private XMPPTCPConnection other;

    /**
     * Runs once per class: start() also sets the JVM trust store properties, which must be in
     * place before any TLS login below.
     */
    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    @Before
    public void login() throws Exception {
        // The app context and the REST server address are set before any credentials are fetched
        // or a session is built.
        Context context = RuntimeEnvironment.getApplication();
        AppContextProvider.init(context);
        TestServer.pointAppAt(context);
        String[] cred = ChatServers.credentials("1001");
        // The 60 s background timeout keeps the session from being dropped by the background
        // countdown while the test runs.
        session = XmppClient.getOrCreateInstance(ChatServers.config(cred[0], cred[1], 60_000));
        session.connectAs(cred[0], cred[1]);
        // await polls up to 15 s, idling the Robolectric main looper between checks so callbacks
        // posted to the main thread can run.
        ChatServers.await("login", session::isConnected);
    }

    @After
    public void end() {
        // Null when the test failed before otherMember ran.
        if (other != null) other.disconnect();
        if (XmppClient.getInstance() != null) XmppClient.getInstance().setActive(false);
    }

    /**
     * Joins each message body of the group with spaces and trims the end; one member gives
     * "1006@localhost", two give "1006@localhost 1002@localhost", and an empty group gives "".
     */
    private static String ids(Conversation group) {
        StringBuilder b = new StringBuilder();
        for (Message2 m : group.getMessages()) b.append(m.getBody()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void listsMatchesByGroupAndFollowsTheirPresence() throws Exception {
        RosterManager roster = session.getSyncManager();
        // The roster arrives after login, so the groups are only read once "acceptance" exists.
        ChatServers.await("roster", () -> roster.findContact("acceptance") != null);
        assertEquals("1006@localhost", ids(roster.findContact("acceptance")));
        assertEquals("1002@localhost", ids(roster.findContact("intrec")));
        assertNull(roster.findContact("intsent"));
        assertEquals(PresenceType.UNAVAILABLE, roster.getChatSession("1006"));

        // A CopyOnWriteArrayList lets the listener add entries while the polling lambda streams
        // over the list.
        List<Message2> changes = new CopyOnWriteArrayList<>();
        RosterListener2 listener = new RosterListener2() {
            @Override public void onRosterError(Exception e) { }

            @Override public void onProfileReceived(Message2 member) { changes.add(member); }

            @Override public void onRosterUpdate(List<String> users, RosterChange event) { }
        };
        // the app's screens register through unregisterFilter and leave through registerFilter
        roster.unregisterFilter(listener);

        other = ChatServers.otherMember("1006");
        // The roster must report AVAILABLE and the listener must receive a change carrying 1006's
        // JID as its body.
        ChatServers.await("1006 online", () -> roster.getChatSession("1006") == PresenceType.AVAILABLE);
        ChatServers.await("presence heard", () -> changes.stream().anyMatch(m ->
                "1006@localhost".equals(m.getBody()) && m.getPresence() == PresenceType.AVAILABLE));

        other.disconnect();
        // Closing the other device's connection must bring 1006 back to UNAVAILABLE.
        ChatServers.await("1006 offline", () -> roster.getChatSession("1006") == PresenceType.UNAVAILABLE);
    }
}
