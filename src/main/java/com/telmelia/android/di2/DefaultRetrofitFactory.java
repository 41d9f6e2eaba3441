/*
 * Supplies a Retrofit from the held NetworkModule's provideDefaultRetrofit, delegating afresh on
 * each get(), so any reuse of one Retrofit is up to the module.
 */
package com.telmelia.android.di2;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DefaultRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  public DefaultRetrofitFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideDefaultRetrofit(module);
  }

  public static DefaultRetrofitFactory create(NetworkModule module) {
    return new DefaultRetrofitFactory(module);
  }

  public static Retrofit provideDefaultRetrofit(NetworkModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideDefaultRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
