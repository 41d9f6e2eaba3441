package app.chat.types;

/** The kind of roster change passed to roster listeners. */
public enum RosterChange {
    ADDED,
    UPDATED,
    DELETED
}
