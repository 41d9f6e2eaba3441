package com.telmelia.android.chat.contact.cache;

import com.telmelia.android.chat.utilities.ChatCategory;

// Maps each ChatCategory (the chat list type) to its switch case index.
public final class ChatListTypeMapping {
   /**
    * Indexed by ordinal, so reordering ChatCategory constants keeps the mapping right. A type not
    * set below stays 0, which matches no case label.
    */
   public static final int[] $SwitchMap$com$telmelia$android$chat$utilities$ChatListType = new int[ChatCategory.values().length];

   static {
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatCategory.DPP.ordinal()] = 1;
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatCategory.SHORTLIST.ordinal()] = 2;
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatCategory.ACCEPTANCE.ordinal()] = 3;
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatCategory.INTERESTS_SEND.ordinal()] = 4;
      $SwitchMap$com$telmelia$android$chat$utilities$ChatListType[ChatCategory.INTEREST_RECEIVED.ordinal()] = 5;
   }
}
