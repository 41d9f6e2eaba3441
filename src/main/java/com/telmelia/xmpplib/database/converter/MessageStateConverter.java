/*
 * Maps a MessageStatus to its stored int field no, and back through MessageStatus.fromNo.
 */
package com.telmelia.xmpplib.database.converter;

import app.chat.types.MessageStatus;

public class MessageStateConverter {
    public static int toNo(MessageStatus state) {
        return state.no;
    }

    public static MessageStatus fromNo(int no) {
        return MessageStatus.fromNo(no);
    }
}
