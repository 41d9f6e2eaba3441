package com.telmelia.android.chat.contact.cache;

import com.telmelia.android.chat.utilities.ChatListType;

// Maps each ChatListType to its switch case index.
public final class ChatListTypeMapping {
   /**
    * Indexed by ordinal, so reordering ChatListType constants keeps the mapping right. A type not
    * set below stays 0, which matches no case label.
    */
   public static final int[] $SwitchMap$com$telmelia$android$chat$utilities$ChatListType = new int[ChatListType.values().length];

   static {
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatListType.DPP.ordinal()] = 1;
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatListType.SHORTLIST.ordinal()] = 2;
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatListType.ACCEPTANCE.ordinal()] = 3;
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatListType.INTERESTS_SEND.ordinal()] = 4;
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatListType.INTEREST_RECEIVED.ordinal()] = 5;
   }
}
