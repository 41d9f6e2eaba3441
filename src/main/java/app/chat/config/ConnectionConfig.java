/*
 * Holds the settings of one XMPP session as read-only values. A mutable Builder collects them
 * through chained setters, and build() copies the current values into a new ConnectionConfig whose
 * final fields can then only be read through the getters. A Builder can be reused: each build()
 * takes its own copy of what is set at that moment, so later setter calls do not change a config
 * that was already built.
 */
package app.chat.config;

/**
 * Settings for one XMPP session (XmppSession): where to connect, which account to use and how long
 * the session may stay up in the background. Built by XmppChatManager through the Builder.
 */
public class ConnectionConfig {
    private final String host;
    private final int port;
    private final String serviceName;
    private final String resource;
    private final String username;
    private final String password;
    private final boolean sendPresence;
    private final boolean backgroundDisconnect;
    private final long backgroundTimeout;

    /**
     * The values are copied here once, so a config stays fixed even if the same Builder is changed
     * and built again.
     */
    private ConnectionConfig(Builder builder) {
        this.host = builder.host;
        this.port = builder.port;
        this.serviceName = builder.serviceName;
        this.resource = builder.resource;
        this.username = builder.username;
        this.password = builder.password;
        this.sendPresence = builder.sendPresence;
        this.backgroundDisconnect = builder.backgroundDisconnect;
        this.backgroundTimeout = builder.backgroundTimeout;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getResource() {
        return resource;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isSendPresence() {
        return sendPresence;
    }

    public boolean isBackgroundDisconnect() {
        return backgroundDisconnect;
    }

    public long getBackgroundTimeout() {
        return backgroundTimeout;
    }

    public static class Builder {
        private String host;
        /**
         * 5222 is the standard XMPP client port and is kept unless setPort is called.
         */
        private int port = 5222;
        private String serviceName;
        /**
         * The resource defaults to "android" and has no setter, so every built config carries this
         * value.
         */
        private String resource = "android";
        private String username;
        private String password;
        private boolean sendPresence;
        private boolean backgroundDisconnect;
        /**
         * The timeout starts at 0 and the presence and background flags start false until their
         * setters are called.
         */
        private long backgroundTimeout;

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        /**
         * Username and password are set together, so one cannot be changed without passing the
         * other again.
         */
        public Builder setCredentials(String username, String password) {
            this.username = username;
            this.password = password;
            return this;
        }

        public Builder setSendPresence(boolean sendPresence) {
            this.sendPresence = sendPresence;
            return this;
        }

        public Builder setBackgroundDisconnect(boolean backgroundDisconnect) {
            this.backgroundDisconnect = backgroundDisconnect;
            return this;
        }

        public Builder setBackgroundTimeout(long backgroundTimeout) {
            this.backgroundTimeout = backgroundTimeout;
            return this;
        }

        /**
         * Nothing is checked here: a host, service name or credentials that were never set come
         * out of build() as null.
         */
        public ConnectionConfig build() {
            return new ConnectionConfig(this);
        }
    }
}
