package app.chat;

import l2.c.a.h;
import l2.c.a.i.d;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jxmpp.stringprep.XmppStringprepException;

public final class StanzaUtils {
    /**
     * All three builders pass username and domain through the same call and differ only in the
     * conversion applied.
     */
    public static l2.c.a.a createBareJid(String username, String domain) throws XmppStringprepException {
        return d.a(l2.c.b.b.b(username, domain));
    }

    public static l2.c.a.d createFullJid(String username, String domain) throws XmppStringprepException {
        return d.c(l2.c.b.b.b(username, domain));
    }

    public static h createJid(String username, String domain) throws XmppStringprepException {
        return d.h(l2.c.b.b.b(username, domain));
    }

    public static String generateStanzaId() {
        // The result has the form "<stanza id>-<current millis>".
        return StanzaIdUtil.newStanzaId() + "-" + System.currentTimeMillis();
    }

    public static Message newMessage() {
        Message msg = new Message();
        msg.setStanzaId(generateStanzaId());
        return msg;
    }

    public static Message newMessageWithId(String key) {
        // A null or empty key falls back to a generated id, so the message always carries a stanza
        // id.
        if (key == null || key.isEmpty())
            key = generateStanzaId();

        Message msg = new Message();
        msg.setStanzaId(key);
        return msg;
    }

}
