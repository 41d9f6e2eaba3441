/*
 * Static lookup that obtains the ChatAdapter from the chat-window module for the given
 * RealTimeChatWindowActivity.
 */
package com.telmelia.android.chat.factory;

import com.telmelia.android.chat.chatwindow.adapter.ChatAdapter;
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity;

import dagger.internal.Preconditions;

public final class ChatWindowAdapterFactory {
  public static ChatAdapter proxyProvideChatWindowAdapter(RealTimeChatWindowActivity mActivity) {
    // A NullPointerException is thrown if the module method returns null.
    return Preconditions.checkNotNull(ChatWindowFactory.provideChatWindowAdapter(mActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
