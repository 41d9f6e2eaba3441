/*
 * Owns one Smack TCP connection and runs every connect, login and disconnect on a single
 * background thread. It reports results to app.xmpp.api ConnectionListener2 objects. The
 * constructor builds the connection from ConnectionConfig and attaches automatic reconnection and
 * a PingHandler. connect opens the socket, XmppClient answers onConnectionEstablished with
 * resetConnection to log in, and Smack's authenticated callback enables carbons and automatic
 * reconnection. halted stops queued connect and login tasks once the background timer fires.
 * cleanup shuts the executor down, after which new operations are skipped.
 */
package app.xmpp.support;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.telmelia.xmpplib.exception.IncorrectLoginCredentials;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.carbons.CarbonManager;
import org.jxmpp.stringprep.XmppStringprepException;

import app.chat.config.ConnectionConfig;
import app.chat.types.ConnectionAction;
import app.xmpp.api.ConnectionListener2;
import app.xmpp.api.ConnectionManager;

public class XmppSession implements ConnectionManager, ConnectionListener, ReconnectionListener {

  private final ConnectionConfig config;
  private AtomicBoolean reconnectEnabled = new AtomicBoolean(false);
  private AtomicBoolean connectingFlag = new AtomicBoolean(false);
  /**
   * Set by ReconnectTimer when it finishes, and cleared by scheduleReconnect or startPing. Connect
   * and login tasks return early while it is true.
   */
  private AtomicBoolean halted = new AtomicBoolean(false);

  protected final Set<ConnectionListener2> listeners =
      new CopyOnWriteArraySet<>();

  /**
   * A single thread, so connect, login and disconnect tasks run one at a time in the order they
   * were submitted.
   */
  private ExecutorService executor;
  private ReconnectionManager reconnectionManager;
  private XMPPTCPConnection connection;
  private ReconnectTimer reconnectTimer;
  private InetAddress localAddress;
  private String password;
  private String username;

  /**
   * config must be assigned first, because initDnsResolver and initConnection both read it.
   */
  XmppSession(final ConnectionConfig config) {
    this.config = config;
    executor = Executors.newSingleThreadExecutor();
    initDnsResolver();
    initConnection();
  }

  /**
   * Android CountDownTimer whose interval equals its duration, so onFinish fires once when the
   * background timeout elapses.
   */
  private class ReconnectTimer extends CountDownTimer {
    private ReconnectTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override public void onFinish() {
      halted.set(true);
      disconnect();
    }
  }

  /**
   * Sends onIdle only when an attempt starts on an unauthenticated connection. Ending an attempt,
   * or any call while authenticated, only updates the flag.
   */
  private void setConnecting(final boolean connecting) {
    connectingFlag.set(connecting);
    if (connection.isAuthenticated()) {
      return;
    }
    if (connecting) {
      for (ConnectionListener2 listener : listeners) {
        listener.onIdle();
      }
    }
  }

  private void notifyClosedOnError(final Exception e) {
    setConnecting(false);
    synchronized (listeners) {
      for (ConnectionListener2 connectionListener2 : listeners) {
        connectionListener2.connectionClosedOnError(e);
      }
    }
  }

  /**
   * Throws IllegalArgumentException for a null config or for a resource that fails stringprep. TLS
   * is required, and compression and stream management are off. The host comes from config.getHost
   * unless sendPresence is on and a local address is set; sendPresence also enables Smack's
   * default debugger. The reconnection manager uses random increasing delays and reports back to
   * this object, and the PingHandler registers itself with this session.
   */
  private void initConnection() {
    if (config == null) {
      throw new IllegalArgumentException("Connection configuration cannot be null");
    }
    final XMPPTCPConnectionConfiguration.Builder builder;
    try {
      builder = XMPPTCPConnectionConfiguration.builder()
          .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
          .setXmppDomain(config.getServiceName())
          .setPort(config.getPort())
          .setResource(org.jxmpp.jid.parts.Resourcepart.from(config.getResource()))
          .setCompressionEnabled(false);

      final String username = config.getUsername();
      final String password = config.getPassword();

      if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
        builder.setUsernameAndPassword(username, password);
      }

      if (config.isSendPresence() && localAddress != null) {
        builder.setHostAddress(this.localAddress);
      } else {
        builder.setHost(config.getHost());
      }
      if (config.isSendPresence()) {
        builder.enableDefaultDebugger();
      }
    } catch (final XmppStringprepException e) {
      e.printStackTrace();
      throw new IllegalArgumentException(e.getMessage());
    }
    this.connection = new XMPPTCPConnection(builder.build());
    // The reply timeout is 10_000 ms, which is ten seconds.
    this.connection.setReplyTimeout(10_000);
    this.connection.addConnectionListener(XmppSession.this);
    this.connection.setFromMode(XMPPConnection.FromMode.USER);
    this.connection.setUseStreamManagement(false);
    this.reconnectionManager = ReconnectionManager.getInstanceFor(this.connection);
    this.reconnectionManager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.RANDOM_INCREASING_DELAY);
    this.reconnectionManager.addReconnectionListener(this);
    new PingHandler(this);
  }

  private void initDnsResolver() {
    org.minidns.util.InetAddressUtil.isIpAddress(config.getHost());
  }

  @Override public String getUsername() {
    return config.getServiceName();
  }

  private boolean isExecutorRunning() {
    return executor != null && !executor.isShutdown();
  }

  /**
   * A SASL not_authorized failure disconnects and reports IncorrectLoginCredentials through
   * connectionClosedOnError. Every login error, that one included, is also reported as a Login
   * failure.
   */
  private void handleLoginError(final Exception exception) {
    if (exception instanceof SASLErrorException) {
      SASLErrorException e = (SASLErrorException) exception;
      if (e.getSASLFailure() != null && e.getSASLFailure().getSASLError() != null) {
        String errorDef = e.getSASLFailure().getSASLError().name();
        if (!TextUtils.isEmpty(errorDef) && errorDef.equalsIgnoreCase("not_authorized")) {
          disconnect();
          notifyClosedOnError(new IncorrectLoginCredentials());
        }
      }
    }
    notifyError(ConnectionAction.Login, exception);
  }

  private void notifyError(final ConnectionAction action, final Exception e) {
    synchronized (listeners) {
      for (ConnectionListener2 listener : listeners) {
        listener.onFailure(action, e);
      }
    }
  }

  @Override public XMPPTCPConnection getXmppConnection() {
    return this.connection;
  }

  /**
   * The task is queued on the executor and does nothing once the executor is shut down or halted
   * is set. It prefers the password given to login and otherwise uses the config's. An empty user
   * name or password throws inside the task, and the executor captures that exception in the
   * Future it returns. The login runs only when the connection is open and not yet authenticated.
   */
  @Override public void resetConnection() {
    if (!isExecutorRunning()) {
      return;
    }
    executor.submit(new Runnable() {
      @Override public void run() {
        if (halted.get()) {
          return;
        }
        final String userName = getServiceName();
        final String password = XmppSession.this.password != null ? XmppSession.this.password : config.getPassword();
        if (TextUtils.isEmpty(userName)) {
          throw new IllegalArgumentException("userName must not be null or empty");
        }
        if (TextUtils.isEmpty(password)) {
          throw new IllegalArgumentException("password must not be null or empty");
        }
        if (isConnected() && !isAuthenticated()) {
          try {
            setConnecting(true);
            connection.login(userName, password);
          } catch (XMPPException | SmackException | IOException | InterruptedException e) {
            e.printStackTrace();
            handleLoginError(e);
          } finally {
            setConnecting(false);
          }
        }
      }
    });
  }

  /**
   * Smack calls this after login. It enables carbons, re-enables the automatic reconnection that
   * disconnect turns off, clears the connecting flag and notifies listeners.
   */
  @Override
  public void authenticated(XMPPConnection connection, boolean resumed) {
    enableCarbons();
    if (reconnectionManager != null) {
      reconnectionManager.enableAutomaticReconnection();
    }
    setConnecting(false);
    for (final ConnectionListener2 listener : listeners) {
      listener.onConnected(this, resumed);
    }
  }

  /**
   * PingHandler calls this on ping failure. It reports a Ping failure, then queues a disconnect
   * and a connect, which the single thread runs in that order.
   */
  @Override public void authenticate() {
    notifyError(ConnectionAction.Ping, new IllegalStateException("Server ping failed"));
    disconnect();
    connect();
  }

  /**
   * An AlreadyConnectedException leads to a login attempt instead of an error report. A successful
   * connect triggers connected, whose listeners start the login.
   */
  @Override public void connect() {
    if (!isExecutorRunning()) {
      return;
    }
    executor.submit(new Runnable() {
      public void run() {
        if (halted.get()) {
          return;
        }
        if (!connection.isConnected()) {
          try {
            setConnecting(true);
            connection.connect();
          } catch (SmackException | IOException | XMPPException | InterruptedException e) {
            if (!(e instanceof SmackException.AlreadyConnectedException)) {
              notifyError(ConnectionAction.Connect, e);
            } else {
              resetConnection();
            }
          } finally {
            setConnecting(false);
          }
        }
      }
    });
  }


  @Override
  public void connected(XMPPConnection connection) {
    for (ConnectionListener2 listener : listeners) {
      listener.onConnectionEstablished(this);
    }
  }

  @Override public void connectionClosed() {
    setConnecting(false);
    for (ConnectionListener2 listener : listeners) {
      listener.connectionClosed();
    }
  }

  @Override
  public void connectionClosedOnError(Exception e) {
    notifyClosedOnError(e);
  }

  @Override
  public void reconnectionFailed(Exception e) {

  }

  /**
   * Only cancels any background timer and clears reconnectEnabled and halted; it starts no
   * connection.
   */
  @Override
  public void scheduleReconnect() {
    reconnectEnabled.set(false);
    halted.set(false);
    if (reconnectTimer != null) {
      reconnectTimer.cancel();
    }
  }

  /**
   * Disabling automatic reconnection keeps Smack from reopening a connection that was closed on
   * purpose. authenticated turns it back on.
   */
  @Override
  public void disconnect() {
    if (!isExecutorRunning()) {
      return;
    }
    executor.submit(new Runnable() {
      @Override
      public void run() {
        if (XmppSession.this.connection != null && XmppSession.this.connection.isConnected()) {
          connection.disconnect();
        }
        if (reconnectionManager != null) {
          reconnectionManager.disableAutomaticReconnection();
        }
      }
    });
  }

  /**
   * Only stores the credentials. resetConnection and getServiceName read them later.
   */
  @Override
  public void login(String userName, String password) {
    this.username = userName;
    this.password = password;
  }

  /**
   * instantShutdown closes the socket without a graceful stream end. shutdownNow stops the
   * executor, so later connect, resetConnection and disconnect calls return at once.
   */
  @Override
  public void cleanup() {
    try {
      connection.instantShutdown();
      executor.shutdownNow();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void addConnectionListener(final ConnectionListener2 connectionListener) {
    if (connectionListener == null) {
      return;
    }
    listeners.add(connectionListener);
  }

  /**
   * A name set through login takes priority over the configured user name.
   */
  @Override public String getServiceName() {
    return this.username == null ? this.config.getUsername() : this.username;
  }

  @Override public String getUserJid() {
    return connection.getUser() == null ? null : connection.getUser().getLocalpart().toString();
  }

  @Override
  public boolean isAuthenticated() {
    return connection.isAuthenticated();
  }

  @Override
  public boolean isConnected() {
    return connection.isConnected();
  }

  /**
   * Each call cancels a running countdown and starts it again. The timer is built once from
   * config.getBackgroundTimeout, and when it finishes it sets halted and disconnects.
   */
  @Override
  public void startPing() {
    reconnectEnabled.set(true);
    halted.set(false);
    if (reconnectTimer != null) {
      reconnectTimer.cancel();
    }
    if (reconnectTimer == null) {
      reconnectTimer = new ReconnectTimer(config.getBackgroundTimeout(), config.getBackgroundTimeout());
    }
    reconnectTimer.start();
  }

  /**
   * Returns the config's background-disconnect setting, not Smack's reconnection state.
   */
  @Override
  public boolean isReconnecting() {
    return config.isBackgroundDisconnect();
  }

  /**
   * Smack calls this during the reconnection countdown. Only the first call in a series marks an
   * attempt as started, which sends onIdle while unauthenticated.
   */
  @Override
  public void reconnectingIn(int seconds) {
    if (!connectingFlag.get()) {
      setConnecting(true);
    }
  }

  /**
   * Carbons are requested only on an authenticated connection, and failures are printed and
   * ignored.
   */
  public void enableCarbons() {
    if (this.isAuthenticated()) {
      try {
        CarbonManager.getInstanceFor(this.connection).enableCarbons();
      } catch (XMPPException | SmackException | InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
