package app.chat.types;

/** Local chat states, mapped one to one onto XEP-0085 states by app.chat.ChatStateMapper. */
public enum ChatState2 {
    Active,
    Composing,
    Gone,
    Inactive,
    Paused
}
