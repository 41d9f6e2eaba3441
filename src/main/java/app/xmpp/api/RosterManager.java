/*
 * Contract for the roster side of a session: started and stopped as a unit, it maps a JID string
 * to presence, contacts and a resolved message, and notifies registered listeners.
 */
package app.xmpp.api;

import java.util.List;

import org.jxmpp.stringprep.XmppStringprepException;

import app.chat.listeners.RosterListener2;
import app.chat.types.PresenceType;
import app.model.Conversation;
import app.model.Message2;

public interface RosterManager {

    void start();
    void stop();

     PresenceType getChatSession(String jid);

    /**
     * The checked exception means a JID string that fails XMPP stringprep surfaces to the caller
     * here.
     */
    Message2 resolve(String jid) throws XmppStringprepException;
    /**
     * Register a filter.
     * @param listener filter implementation
     */
    void registerFilter(RosterListener2 listener);

    void unregisterFilter(RosterListener2 listener);

    Conversation findContact(String jid);
    List<Conversation> getContacts();

}
