/*
 * Supplies a DownloadCounter by calling the held NetworkModule's provideUserRepository on each
 * get(). Instances come only from the constructor, as there is no create method.
 */
package com.telmelia.android.di2;

import com.telmelia.android.di.model.DownloadCounter;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class DownloadCounterFactory implements Factory<DownloadCounter> {
  private final NetworkModule module;

  public DownloadCounterFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public DownloadCounter get() {
    return provideDownloadCounter(module);
  }

  public static DownloadCounter provideDownloadCounter(NetworkModule instance) {
    // A null result makes checkNotNull throw a NullPointerException with this message rather than
    // return null.
    return Preconditions.checkNotNull(instance.provideUserRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
