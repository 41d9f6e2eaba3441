package app.xmpp.api;

import app.chat.types.ConnectionAction;

public interface ConnectionListener2 {

    /**
     * withGoogleCloud is passed through as given, so listeners may react differently to the two
     * cases.
     */
    void onConnected(ConnectionManager connectionManager,boolean withGoogleCloud);

    void connectionClosed();

    void connectionClosedOnError(Exception e);

    /**
     * The second parameter is the exception itself, despite its name.
     */
    void onFailure(ConnectionAction connectionAction, Exception connectionErrorCode);

    void onConnectionEstablished(ConnectionManager connectionManager);

    void onIdle();
}
