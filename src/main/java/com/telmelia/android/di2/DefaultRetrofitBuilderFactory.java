/*
 * Supplies a Retrofit obtained from the held NetworkModule's provideDefaultRetrofitBuilder, asking
 * the module again on each get() call. The static method lets a caller with a module get the value
 * without building the factory.
 */
package com.telmelia.android.di2;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DefaultRetrofitBuilderFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  public DefaultRetrofitBuilderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideDefaultRetrofitBuilder(module);
  }

  public static DefaultRetrofitBuilderFactory create(NetworkModule module) {
    return new DefaultRetrofitBuilderFactory(module);
  }

  public static Retrofit provideDefaultRetrofitBuilder(NetworkModule instance) {
    // A null Retrofit from the module makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideDefaultRetrofitBuilder(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
