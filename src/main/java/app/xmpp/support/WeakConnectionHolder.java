/*
 * Base class holding only a weak reference to a ConnectionManager, so holding it does not keep the
 * manager reachable.
 */
package app.xmpp.support;

import java.lang.ref.WeakReference;

import org.jivesoftware.smack.util.Objects;

import app.xmpp.api.ConnectionManager;

public  abstract  class WeakConnectionHolder {


        private final WeakReference<ConnectionManager> connectionRef;

         WeakConnectionHolder(ConnectionManager connectionManager) {
            this.connectionRef = new WeakReference<>(Objects.requireNonNull(connectionManager, "XMPPConnection must not be null"));
        }

         final ConnectionManager getConnection() {
            // Returns null once the manager has been garbage collected, so callers must check the
            // result.
            return connectionRef.get();
        }
    }
