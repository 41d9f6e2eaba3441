/*
 * Supplies a Retrofit from the held NetworkModule's provideDefaultRetrofitV2, calling the module
 * on every get(); create and the static provider method give instance and static access.
 */
package com.telmelia.android.di2;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DefaultRetrofitV2Factory implements Factory<Retrofit> {
  private final NetworkModule module;

  public DefaultRetrofitV2Factory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Retrofit get() {
    return provideDefaultRetrofitV2(module);
  }

  public static DefaultRetrofitV2Factory create(NetworkModule module) {
    return new DefaultRetrofitV2Factory(module);
  }

  public static Retrofit provideDefaultRetrofitV2(NetworkModule instance) {
    // A null from provideDefaultRetrofitV2 makes checkNotNull throw a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideDefaultRetrofitV2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
