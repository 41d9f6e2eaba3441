/*
 * Tests XmppClient's session against prosody with credentials from the REST server. Events records
 * the callbacks the session forwards: event names in order, and only the exceptions passed to
 * onConnectionClosed. The first test logs in with a 500 ms background timeout. It then advances
 * the main looper's clock to show the session surviving 300 ms in the background and closing after
 * 600 ms. It then restarts and logs in again. The second test logs in with a wrong password and
 * expects a failed Login action and one IncorrectLoginCredentials error.
 */
package app.xmpp.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.telmelia.android.activities.TestServer;
import com.telmelia.android.utils.AppContextProvider;
import com.telmelia.xmpplib.exception.IncorrectLoginCredentials;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.listeners.ConnectionListener2;
import app.chat.types.ConnectionAction;
import app.xmpp.api.SessionManager;

/** Keeping a chat session on the chat server with the credentials the REST server hands out. */
@RunWith(RobolectricTestRunner.class)
// the session layer needs no app object: a plain Application, whatever the manifest names
@Config(application = android.app.Application.class)
public class XmppClientTest {

    /** Records the session events XmppClient forwards to app listeners. */
    static final class Events implements ConnectionListener2 {
        final List<String> seen = new CopyOnWriteArrayList<>();
        final List<Exception> errors = new CopyOnWriteArrayList<>();

        @Override public void onConnected() { seen.add("connected"); }

        @Override public void onDisconnected() { seen.add("idle"); }

        @Override public void onConnectionClosed(Exception e) { seen.add("closed"); if (e != null) errors.add(e); }

        /**
         * The entry reads "failed:" followed by the action, matching the string the refusal test
         * builds from ConnectionAction.Login.
         */
        @Override public void onActionFailed(ConnectionAction action, Exception e) { seen.add("failed:" + action); }
    }

    @BeforeClass
    public static void servers() throws Exception {
        ChatServers.start();
    }

    @Before
    public void app() {
        Context context = RuntimeEnvironment.getApplication();
        AppContextProvider.init(context);
        TestServer.pointAppAt(context);
    }

    @After
    public void endSession() {
        // Sets the shared instance inactive after each test; the null check covers a test that
        // failed before creating it.
        if (XmppClient.getInstance() != null) XmppClient.getInstance().setActive(false);
    }

    @Test
    public void logsInWithServerCredentialsDisconnectsInBackgroundAndReconnects() throws Exception {
        String[] cred = ChatServers.credentials("1001");
        // 500 ms background timeout, so the countdown ends between the two 300 ms looper advances
        // below.
        SessionManager session = XmppClient.getOrCreateInstance(ChatServers.config(cred[0], cred[1], 500));
        Events events = new Events();
        session.addPresenceListener(events);

        session.connectAs(cred[0], cred[1]);
        ChatServers.await("login", session::isConnected);
        ChatServers.await("connected event", () -> events.seen.contains("connected"));
        // The full JID carries a resource after the slash, so only the bare part is checked.
        assertTrue(session.getFrom().startsWith("1001@localhost/"));

        // in the background the session stays up until the countdown ends, then closes
        session.shutdown();
        // idleFor advances the main looper's clock: 300 ms is still under the 500 ms countdown, so
        // the session must still be up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(session.isConnected());
        // Now 600 ms have passed, beyond 500, so the countdown has fired; the disconnect itself is
        // awaited rather than asserted at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ChatServers.await("background disconnect", () -> !session.isConnected());

        // back in the foreground: the app restarts the session and logs in again
        session.startup();
        // startup comes before connectAs, in the order the foreground path uses.
        session.connectAs(cred[0], cred[1]);
        ChatServers.await("second login", session::isConnected);
    }

    @Test
    public void refusedLoginIsReportedAsIncorrectCredentials() throws Exception {
        String[] cred = ChatServers.credentials("1002");
        // The config carries the same wrong password that connectAs uses.
        SessionManager session = XmppClient.getOrCreateInstance(ChatServers.config(cred[0], "wrong", 60_000));
        Events events = new Events();
        session.addPresenceListener(events);

        session.connectAs(cred[0], "wrong");
        ChatServers.await("refusal", () -> events.seen.contains("failed:" + ConnectionAction.Login));
        assertFalse(session.isConnected());
        // errors only fills from onConnectionClosed, so the refusal must also close the connection
        // with an IncorrectLoginCredentials exception, and exactly once.
        assertEquals(1, events.errors.stream().filter(e -> e instanceof IncorrectLoginCredentials).count());
    }
}
