package app.chat.types;

/** Whether a roster contact is online. */
public enum PresenceType {
    AVAILABLE,
    UNAVAILABLE
}
