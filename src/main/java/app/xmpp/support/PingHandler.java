/*
 * Links Smack's ping manager for the session's connection to the session's recovery path. The
 * constructor registers this object as a connection listener and as the ping failure listener. A
 * failed server ping calls the connection manager's authenticate method, which in XmppSession
 * reports a Ping failure and then disconnects and reconnects. Every connection callback here is
 * empty.
 */
package app.xmpp.support;

import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;

import app.chat.types.ConnectionAction;
import app.xmpp.api.ConnectionListener2;
import app.xmpp.api.ConnectionManager;

public class PingHandler extends WeakConnectionHolder implements PingFailedListener, ConnectionListener2 {

  private PingManager pingManager;

  protected PingHandler(final ConnectionManager connectionManager) {
    super(connectionManager);
    connectionManager.addConnectionListener(this);
    // getInstanceFor returns the one PingManager that Smack keeps for each connection.
    this.pingManager = PingManager.getInstanceFor(connectionManager.getXmppConnection());
    this.pingManager.registerPingFailedListener(this);
  }

  @Override public void pingFailed() {
    getConnection().authenticate();
  }

  @Override public void onConnected(final ConnectionManager connectionManager, final boolean resumed) {

  }

  @Override public void connectionClosed() {

  }

  @Override public void connectionClosedOnError(final Exception error) {

  }

  @Override public void onFailure(final ConnectionAction action, final Exception error) {

  }

  @Override public void onConnectionEstablished(final ConnectionManager connectionManager) {

  }

  @Override public void onIdle() {

  }
}
