/*
 * Supplies a RecentHistoryStore by calling the held NetworkModule's provideConfigRepository on
 * each get(). Only the constructor builds instances, as there is no create method.
 */
package com.telmelia.android.di2;

import com.telmelia.android.api.RecentHistoryStore;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class RecentHistoryStoreFactory implements Factory<RecentHistoryStore> {
  private final NetworkModule module;

  public RecentHistoryStoreFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public RecentHistoryStore get() {
    return provideRecentHistoryStore(module);
  }

  public static RecentHistoryStore provideRecentHistoryStore(NetworkModule instance) {
    // A null result makes checkNotNull throw a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideConfigRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
