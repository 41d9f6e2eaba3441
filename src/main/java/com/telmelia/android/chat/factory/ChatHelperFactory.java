/*
 * Supplies a MessageTypeExtension through the Factory interface and a static method; get()
 * delegates to the static one, which calls provideCheckMode.
 */
package com.telmelia.android.chat.factory;

import app.xmpp.extension.MessageTypeExtension;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatHelperFactory implements Factory<MessageTypeExtension> {
  @Override
  public MessageTypeExtension get() {
    return proxyProvideChatHelper();
  }

  public static MessageTypeExtension proxyProvideChatHelper() {
    // A null result is rejected with a NullPointerException.
    return Preconditions.checkNotNull(ChatWindowFactory.provideCheckMode(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
