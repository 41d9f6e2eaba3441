/*
 * Static lookup that obtains an AppVersionExtension from the chat-window module and passes the
 * AppHelper through unchanged.
 */
package com.telmelia.android.chat.factory;

import app.xmpp.extension.AppVersionExtension;

import com.telmelia.android.api.AppHelper;

import dagger.internal.Preconditions;

public final class ChatDataFactory {
  public static AppVersionExtension proxyProvideChatData(AppHelper mActivity) {
    // A null result throws NullPointerException rather than being returned.
    return Preconditions.checkNotNull(ChatWindowFactory.provideDeviceCheckValidator(mActivity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
