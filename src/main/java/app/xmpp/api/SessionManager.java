/*
 * Session facade: lifecycle, login through connectAs, and access to the message store and roster
 * manager; presence listeners here use the ConnectionListener2 type from app.chat.listeners.
 */
package app.xmpp.api;

import app.chat.listeners.ConnectionListener2;

public interface SessionManager {

    // Lifecycle
    void startup();

    void shutdown();

     void disconnect();

    // Connection
    boolean isConnected();

    // Systems access
    MessageStore getStore();

    RosterManager getSyncManager();

     void connectAs(String user,String password);


    String getFrom();
     void setActive(boolean isActive);

     void removePresenceListener(ConnectionListener2 listener);

    void addPresenceListener(ConnectionListener2 listener);

}
