package app.chat.listeners;

import app.chat.types.ConnectionAction;

/** App-level session events, forwarded by XmppClient to the listeners given to addPresenceListener. */
public interface ConnectionListener2 {
    void onConnected();

    void onDisconnected();

    void onConnectionClosed(Exception e);

    void onActionFailed(ConnectionAction connectionProcess, Exception e);
}
