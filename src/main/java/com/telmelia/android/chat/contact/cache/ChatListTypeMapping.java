package com.telmelia.android.chat.contact.cache;

import com.telmelia.android.chat.utilities.ChatCategory;

// Maps each ChatCategory (the chat list type) to its switch case index.
public final class ChatListTypeMapping {
   /**
    * Indexed by ordinal, so reordering ChatCategory constants keeps the mapping right. A type not
    * set below stays 0, which matches no case label.
    */
   public static final int[] chatCategoryMap = new int[ChatCategory.values().length];

   static {
      chatCategoryMap[ChatCategory.DPP.ordinal()] = 1;
      chatCategoryMap[ChatCategory.SHORTLIST.ordinal()] = 2;
      chatCategoryMap[ChatCategory.ACCEPTANCE.ordinal()] = 3;
      chatCategoryMap[ChatCategory.INTERESTS_SEND.ordinal()] = 4;
      chatCategoryMap[ChatCategory.INTEREST_RECEIVED.ordinal()] = 5;
   }
}
