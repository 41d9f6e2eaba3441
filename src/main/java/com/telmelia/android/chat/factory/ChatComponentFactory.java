/*
 * Supplies a CheckValidator both through the Factory interface and through a static method, and
 * get() just delegates to the static one.
 */
package com.telmelia.android.chat.factory;

import app.xmpp.extension.CheckValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatComponentFactory implements Factory<CheckValidator> {
  @Override
  public CheckValidator get() {
    return proxyProvideChatComponent();
  }

  public static CheckValidator proxyProvideChatComponent() {
    // A null from the module method throws NullPointerException with this message.
    return Preconditions.checkNotNull(ChatWindowFactory.provideCheckValidator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
