/*
 * Callback contract for connection events; whichever ConnectionManager drives a connection reports
 * success, closure, failure and idleness through it.
 */
package app.xmpp.api;

import app.chat.types.ConnectionAction;

public interface ConnectionListener2 {

    void onConnected(ConnectionManager connectionManager,boolean withGoogleCloud);

    void connectionClosed();

    void connectionClosedOnError(Exception e);

    void onFailure(ConnectionAction connectionAction, Exception exception);

    void onConnectionEstablished(ConnectionManager connectionManager);

    void onIdle();
}
