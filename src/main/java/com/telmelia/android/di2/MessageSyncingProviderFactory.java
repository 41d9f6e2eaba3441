/*
 * Supplies a MessageSyncManager by calling the held NetworkModule's provideMessageSyncing on every
 * get(); instances are made only through the constructor.
 */
package com.telmelia.android.di2;

import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncManager;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class MessageSyncingProviderFactory implements Factory<MessageSyncManager> {
  private final NetworkModule module;

  public MessageSyncingProviderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public MessageSyncManager get() {
    return provideMessageSyncing(module);
  }

  public static MessageSyncManager provideMessageSyncing(NetworkModule instance) {
    // A null from the module makes checkNotNull throw a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideMessageSyncing(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
