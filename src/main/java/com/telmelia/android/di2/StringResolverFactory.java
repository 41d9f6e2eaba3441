/*
 * Supplies a StringResolver from the held NetworkModule's provideFilterRepository, delegating on
 * every get() and keeping no result between calls.
 */
package com.telmelia.android.di2;

import com.telmelia.android.api.StringResolver;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class StringResolverFactory implements Factory<StringResolver> {
  private final NetworkModule module;

  public StringResolverFactory(NetworkModule module) {
    // The module is not checked here; if it is null, get() fails with a NullPointerException.
    this.module = module;
  }

  @Override
  public StringResolver get() {
    return provideStringResolver(module);
  }

  public static StringResolverFactory create(NetworkModule module) {
    return new StringResolverFactory(module);
  }

  public static StringResolver provideStringResolver(NetworkModule instance) {
    // If provideFilterRepository returns null, checkNotNull throws a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(instance.provideFilterRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
