/*
 * Static helpers that build JIDs from a username and a domain, and create outgoing Smack messages
 * stamped with a stanza id that is generated unless the caller supplies one.
 */
package app.chat;

import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.util.XmppStringUtils;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.id.StandardStanzaIdSource;
import org.jxmpp.stringprep.XmppStringprepException;

public final class StanzaUtils {
    public static BareJid createBareJid(String username, String domain) throws XmppStringprepException {
        // completeJidFrom joins the parts as username@domain before JidCreate parses them; parts
        // that fail stringprep surface as XmppStringprepException.
        return JidCreate.bareFrom(XmppStringUtils.completeJidFrom(username, domain));
    }

    public static EntityBareJid createFullJid(String username, String domain) throws XmppStringprepException {
        // The result is an entity bare JID, so it carries no resource part.
        return JidCreate.entityBareFrom(XmppStringUtils.completeJidFrom(username, domain));
    }

    public static Jid createJid(String username, String domain) throws XmppStringprepException {
        return JidCreate.from(XmppStringUtils.completeJidFrom(username, domain));
    }

    public static String generateStanzaId() {
        // Appends the current time in milliseconds to Smack's default id, giving ids shaped like
        // <smack-id>-<millis>.
        return StandardStanzaIdSource.DEFAULT.getNewStanzaId() + "-" + System.currentTimeMillis();
    }

    public static Message newMessage() {
        Message msg = new Message();
        msg.setStanzaId(generateStanzaId());
        return msg;
    }

    public static Message newMessageWithId(String key) {
        // A null or empty key falls back to a generated id, so every returned message has a
        // non-empty stanza id.
        if (key == null || key.isEmpty())
            key = generateStanzaId();

        Message msg = new Message();
        msg.setStanzaId(key);
        return msg;
    }

}
