package app.xmpp.support;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telmelia.android.activities.TestServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import app.chat.StanzaUtils;
import app.chat.config.ConnectionConfig;
import app.chat.types.RequestType;
import app.xmpp.extension.CheckValidator;

/**
 * Test harness for the chat tests: prosody (started through stubs/prosody/start.sh when it is not up), the
 * replacement REST server (TestServer), members' chat credentials as that server hands them out, and a plain
 * Smack session standing for another member's device.
 */
public final class ChatServers {
    static final String PROSODY_DIR = System.getenv("PROSODY_DIR") != null
            ? System.getenv("PROSODY_DIR") : "/tmp/telmelia-prosody";

    private ChatServers() {
    }

    /** Starts prosody if needed and lets this JVM trust its certificate. */
    public static synchronized void start() throws Exception {
        Process p = new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("prosody did not start");
        System.setProperty("javax.net.ssl.trustStore", new File(PROSODY_DIR, "truststore.p12").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("prosody.dir", PROSODY_DIR);
    }

    /** {user, hash} as POST /app-auth/auth/v1/chat hands them to the logged-in member. */
    public static String[] credentials(String profileId) throws Exception {
        String checksum = TestServer.store().openSession(profileId);
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.url() + "/app-auth/auth/v1/chat").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("JS-Profile-Identifier", checksum);
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            return new String[]{data.get("user").getAsString(), data.get("hash").getAsString()};
        }
    }

    /** The session settings the app builds (XmppChatManager) for the test hosts. */
    public static ConnectionConfig config(String user, String password, long backgroundTimeout) {
        return new ConnectionConfig.Builder()
                .setSendPresence(false)
                .setBackgroundDisconnect(true)
                .setBackgroundTimeout(backgroundTimeout)
                .setHost(TestServer.XMPP_HOST)
                .setPort(5222)
                .setServiceName(TestServer.XMPP_DOMAIN)
                .setCredentials(user, password)
                .build();
    }

    /** Another member's device: a plain Smack session, logged in with that member's credentials. */
    public static XMPPTCPConnection otherMember(String profileId) throws Exception {
        String[] cred = credentials(profileId);
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .setXmppDomain(TestServer.XMPP_DOMAIN).setHost(TestServer.XMPP_HOST).setPort(5222)
                .setResource("device").build());
        c.connect();
        c.login(cred[0], cred[1]);
        return c;
    }

    /** Another member's device sends 1001 a chat message in an accepted thread; the sent stanza is returned. */
    public static Message chatTo1001(XMPPTCPConnection from, String body) throws Exception {
        Message message = StanzaUtils.newMessage();
        message.setType(Message.Type.chat);
        message.setBody(body);
        message.addExtension(new CheckValidator(RequestType.ACCEPT));
        ChatManager.getInstanceFor(from).chatWith(JidCreate.entityBareFrom("1001@localhost")).send(message);
        return message;
    }

    /** Polls until the condition holds, at most 15 s. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            Boolean ok = condition.call();
            if (ok != null && ok) return;
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
