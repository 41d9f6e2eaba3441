package app.chat.types;

/**
 * Content type of a stored message; the number is the content_type column. 0 is the static info
 * line, as ChatWindowPresenter2.firstMessageIsPending reads it.
 */
public enum MessageType {
    Text(1),
    StaticMessage(0);

    public final int no;

    MessageType(int no) {
        this.no = no;
    }

    /** Unknown numbers read back as Text. */
    public static MessageType fromNo(int no) {
        for (MessageType type : values()) {
            if (type.no == no) return type;
        }
        return Text;
    }
}
