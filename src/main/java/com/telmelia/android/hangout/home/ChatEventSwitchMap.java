/*
 * Fills a lookup table mapping three ChatCategory constants to case numbers 1 to 3 by ordinal;
 * every other category reads the default 0.
 */
package com.telmelia.android.hangout.home;

import com.telmelia.android.chat.utilities.ChatCategory;

// Ordinal lookup table used by switches over ChatCategory.
public final class ChatEventSwitchMap {
    /**
     * Sized to values().length so any ChatCategory ordinal indexes in range.
     */
    public static final int[] chatCategoryMap = new int[ChatCategory.values().length];

    static {
        chatCategoryMap[ChatCategory.ACCEPTANCE.ordinal()] = 1;
        chatCategoryMap[ChatCategory.INTERESTS_SEND.ordinal()] = 2;
        chatCategoryMap[ChatCategory.INTEREST_RECEIVED.ordinal()] = 3;
    }
}
