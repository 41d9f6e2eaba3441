/*
 * Acts as the process-wide session front end. getOrCreateInstance builds one XmppSession from a
 * ConnectionConfig and wraps it in an XmppClient, which creates the chat message store and the
 * roster handler on the same connection manager. It listens to the session's connection events,
 * relays them to its own app-level listener set and records the logged-in JID on each connect.
 * Callers drive it through connectAs, startup and shutdown. setActive tears everything down and
 * clears the singleton, so the next getOrCreateInstance builds a fresh session.
 */
package app.xmpp.support;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.chat.config.ConnectionConfig;
import app.chat.types.ConnectionAction;
import app.xmpp.api.ConnectionListener2;
import app.xmpp.api.ConnectionManager;
import app.xmpp.api.MessageStore;
import app.xmpp.api.RosterManager;
import app.xmpp.api.SessionManager;

public class XmppClient extends WeakConnectionHolder implements SessionManager,
    ConnectionListener2 {

  /**
   * Null until getOrCreateInstance runs, and null again after setActive. getInstance returns it
   * without creating one.
   */
  private static SessionManager instance = null;

  private MessageStore chatManager;
  private RosterManager rosterService;
  private String jid;

  /**
   * These listeners are of the app.chat.listeners type, which differs from the app.xmpp.api
   * interface this class implements.
   */
  protected final Set<app.chat.listeners.ConnectionListener2> listeners =
      new CopyOnWriteArraySet<>();

  private XmppClient(final ConnectionManager connectionManager) {
    super(connectionManager);
    connectionManager.addConnectionListener(this);
    this.chatManager = new ChatMessageManager(connectionManager);
    this.rosterService = new RosterHandler(connectionManager);
  }

  public static synchronized SessionManager getInstance() {
    return instance;
  }

  /**
   * Holds the class lock for the whole check-and-create, so concurrent callers get the same
   * instance. Once an instance exists, the config passed by later calls is ignored.
   */
  public static SessionManager getOrCreateInstance(final ConnectionConfig connectionConfig) {
    synchronized (XmppClient.class) {
      if (instance == null) {
        synchronized (XmppClient.class) {
          final XmppSession connectionManager = new XmppSession(connectionConfig);
          instance = new XmppClient(connectionManager);
        }
      }
      return instance;
    }
  }

  /**
   * Uses the full user JID once logged in, and otherwise falls back to the manager's
   * getServiceName value. Exceptions are only printed, which leaves the previous jid in place.
   */
  private void updateJid(final ConnectionManager connectionManager) {
    try {
      final Object loggedInUser = connectionManager.getXmppConnection() != null ?
          connectionManager.getXmppConnection().getUser() : null;
      final String domain = connectionManager.getServiceName() != null ? connectionManager.getServiceName() : "";
      jid = String.valueOf(loggedInUser != null ? loggedInUser : domain);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void addPresenceListener(final app.chat.listeners.ConnectionListener2 l) {
    if (l == null) {
      return;
    }
    listeners.add(l);
  }

  @Override public MessageStore getStore() {
    return this.chatManager;
  }

  /**
   * Stores the credentials on the session, then connects or logs in with them.
   */
  @Override public void connectAs(final String username, final String password) {
    getConnection().login(username, password);
    connectOrLogin();
  }

  /**
   * Listeners are told before jid is refreshed, so a listener that reads getFrom inside
   * onConnected may see the earlier value.
   */
  @Override public void onConnected(final ConnectionManager connectionManager, final boolean resumed) {
    for (app.chat.listeners.ConnectionListener2 connectionListener2 : listeners) {
      connectionListener2.onConnected();
    }
    updateJid(connectionManager);
  }

  /**
   * Does nothing without a user name. In XmppSession, scheduleReconnect cancels any pending
   * background timer and clears the halted flag.
   */
  @Override public void startup() {
    if (!TextUtils.isEmpty(getConnection().getServiceName())) {
      getConnection().scheduleReconnect();
    }
  }

  /**
   * Acts only when background disconnect is configured and the link is up. startPing then arms the
   * timer that disconnects after the background timeout.
   */
  @Override public void shutdown() {
    if (getConnection().isReconnecting() && getConnection().isConnected()) {
      getConnection().startPing();
    }
  }

  /**
   * Connects when a user name is set, or logs in if already connected
   * but not yet authenticated.
   */
  public void connectOrLogin() {
    // In XmppSession, resetConnection performs the login on the session's executor.
    if (!TextUtils.isEmpty(getConnection().getServiceName())) {
      if (!getConnection().isConnected()) {
        getConnection().connect();
      } else if (!getConnection().isAuthenticated()) {
        getConnection().resetConnection();
      }
    }
  }

  /**
   * Only clears the chat message store; credentials and the connection are left as they are.
   */
  public void login() {
    this.chatManager.clear();
  }

  @Override public void connectionClosed() {
    for (final app.chat.listeners.ConnectionListener2 l : listeners) {
      l.onConnectionClosed(null);
    }
  }

  @Override public void connectionClosedOnError(final Exception e) {
    for (final app.chat.listeners.ConnectionListener2 l : listeners) {
      l.onConnectionClosed(e);
    }
  }

  @Override public void disconnect() {
    getConnection().disconnect();
  }

  @Override public String getFrom() {
    return jid;
  }

  /**
   * Reports authentication, not just an open socket.
   */
  @Override public boolean isConnected() {
    return getConnection().isAuthenticated();
  }

  @Override public void onFailure(final ConnectionAction error, final Exception e) {
    for (final app.chat.listeners.ConnectionListener2 l : listeners) {
      l.onActionFailed(error, e);
    }
  }

  @Override public void removePresenceListener(final app.chat.listeners.ConnectionListener2 l) {
    listeners.remove(l);
  }

  /**
   * A freshly opened socket triggers a login at once. resetConnection skips the login when the
   * connection is already authenticated.
   */
  @Override public void onConnectionEstablished(final ConnectionManager connectionManager) {
    connectionManager.resetConnection();
    updateJid(connectionManager);
  }

  @Override public void onIdle() {
    for (app.chat.listeners.ConnectionListener2 connectionListener2 : listeners) {
      connectionListener2.onDisconnected();
    }
  }

  @Override
  public RosterManager getSyncManager() {
    return rosterService;
  }

  /**
   * Runs in this order: close the store, stop the roster, shut down the connection and its
   * executor, then clear listeners and the singleton. With active true, the store is cleared after
   * being closed. Because the session's executor is shut down, this instance can no longer
   * connect.
   */
  @Override public void setActive(final boolean active) {
    this.chatManager.close();
    this.rosterService.stop();
    getConnection().cleanup();
    if (active) {
      login();
    }
    if (listeners != null) {
      listeners.clear();
    }
    synchronized (XmppClient.class) {
      instance = null;
    }
  }
}
