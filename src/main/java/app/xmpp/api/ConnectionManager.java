package app.xmpp.api;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * The connection is usable for chat only when both isConnected and isAuthenticated are true. An
 * open stream is not necessarily logged in.
 */
public interface ConnectionManager {

    // -----------------------------
    // Connection lifecycle
    // -----------------------------

    void resetConnection();

    void authenticate();

    String getUsername();

    void connect();

    void scheduleReconnect();

    void disconnect();

    void cleanup();

    // -----------------------------
    // Account / identity
    // -----------------------------
     void login(String username, String password);

    // -----------------------------
    // Listeners
    // -----------------------------

     String getServiceName();

    /**
     * The logged-in account's user id (the local part of its JID, as the chat code keys users), or
     * null before login.
     */
    String getUserJid();

    /**
     * Registered listeners receive the ConnectionListener2 callbacks for this connection.
     */
    void addConnectionListener(ConnectionListener2 listener);

    // -----------------------------
    // Libs
    // -----------------------------
    XMPPTCPConnection getXmppConnection();

    boolean isAuthenticated();

    boolean isConnected();

    void startPing();

    /**
     * Reports whether a reconnect requested through scheduleReconnect is still in progress.
     */
    boolean isReconnecting();
}
