package app.chat.types;

/**
 * Delivery state of a chat message. The number is what the message table stores (see
 * MessageStateConverter); the DAO queries compare the column against these numbers.
 */
public enum MessageStatus {
    Sending(0),
    Sent(1),
    Delivered(2),
    Read(3),
    Failed(4);

    public final int no;

    MessageStatus(int no) {
        this.no = no;
    }

    /** Unknown numbers read back as Sending. */
    public static MessageStatus fromNo(int no) {
        for (MessageStatus status : values()) {
            if (status.no == no) return status;
        }
        return Sending;
    }
}
