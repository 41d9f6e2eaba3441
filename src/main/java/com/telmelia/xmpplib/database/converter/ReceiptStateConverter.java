package com.telmelia.xmpplib.database.converter;

import app.chat.types.MessageType;

/**
 * Converts {@link MessageType} to and from its stored number.
 */
public class ReceiptStateConverter {

    /**
     * A null state throws NullPointerException, so callers must always pass a value.
     */
    public static int toNo(MessageType state) {
        return state.no;
    }

    public static MessageType fromNo(int no) {
        return MessageType.fromNo(no);
    }
}
