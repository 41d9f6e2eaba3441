/*
 * Supplies a TokenProvider by calling the held NetworkModule's provideAccountRepository on each
 * get(). Both create and the static provideTokenProvider give access without repeating the
 * delegation.
 */
package com.telmelia.android.di2;

import com.telmelia.android.api.TokenProvider;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class TokenProviderFactory implements Factory<TokenProvider> {
  private final NetworkModule module;

  public TokenProviderFactory(NetworkModule module) {
    // A null module is stored as is and only fails, as a NullPointerException, on get().
    this.module = module;
  }

  @Override
  public TokenProvider get() {
    return provideTokenProvider(module);
  }

  public static TokenProviderFactory create(NetworkModule module) {
    return new TokenProviderFactory(module);
  }

  public static TokenProvider provideTokenProvider(NetworkModule instance) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideAccountRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
