/*
 * Holds one message's id, body and recipient list plus a PresenceType, which stays null until
 * setExtra is called.
 */
package app.model;

import java.util.List;

import app.chat.types.PresenceType;

public class Message2 {
    private PresenceType extra;
    private String id;
    private String body;

    private List<String> recipients;

    public Message2(String id, String body, List<String> recipients) {
        this.id = id;
        this.body = body;
        this.recipients = recipients;
    }

    /**
     * Gets recipients.
     *
     * @return Value of recipients.
     */
    public List<String> getRecipients() {
        return recipients;
    }

    /** The roster groups of the contact, the same list as getRecipients. */
    public List<String> getGroupNames() {
        return recipients;
    }

    public String getBody() {
        return body;
    }

    public String getId() {
        return id;
    }

    public PresenceType getExtra() {
        return extra;
    }

    /**
     * Alias of getExtra: both read the same field.
     */
    public PresenceType getPresence() {
        return extra;
    }

    public void setExtra(PresenceType extra) {
        this.extra = extra;
    }
}
