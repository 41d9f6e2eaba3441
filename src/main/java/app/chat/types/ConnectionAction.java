package app.chat.types;

/** The step of the connection lifecycle that failed, as reported to connection listeners. */
public enum ConnectionAction {
    Connect,
    Login,
    Ping
}
