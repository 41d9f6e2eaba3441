/*
 * Supplies a Retrofit from the held NetworkModule's provideRxRetrofitBuilder, asking the module
 * again on each get(), so any sharing of one Retrofit is decided by the module.
 */
package com.telmelia.android.di2;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RxRetrofitBuilderFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  public RxRetrofitBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideRxRetrofitBuilder(module);
  }

  public static RxRetrofitBuilderFactory create(NetworkModule module) {
    return new RxRetrofitBuilderFactory(module);
  }

  public static Retrofit provideRxRetrofitBuilder(NetworkModule instance) {
    // If the module yields null, checkNotNull throws a NullPointerException with this message
    // instead of returning null.
    return Preconditions.checkNotNull(instance.provideRxRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
