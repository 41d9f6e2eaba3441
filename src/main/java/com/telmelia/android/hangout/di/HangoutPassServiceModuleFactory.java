/*
 * Supplies a HangoutPassService built by HangoutPassFactory.createHangoutPassService, fetching the
 * Retrofit instance from its provider on each get.
 */
package com.telmelia.android.hangout.di;

import com.telmelia.android.hangout.pass.HangoutPassService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HangoutPassServiceModuleFactory implements Factory<HangoutPassService> {
  private final Provider<Retrofit> retrofitProvider;

  public HangoutPassServiceModuleFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HangoutPassService get() {
    return provideHangoutPassService(retrofitProvider.get());
  }

  public static HangoutPassServiceModuleFactory create(Provider<Retrofit> retrofitProvider) {
    return new HangoutPassServiceModuleFactory(retrofitProvider);
  }

  /**
   * Returns the same type as HangoutPassServiceRetrofitFactory but goes through
   * HangoutPassFactory; a null result throws rather than being returned.
   */
  public static HangoutPassService provideHangoutPassService(Retrofit retrofit) {
    return Preconditions.checkNotNull(HangoutPassFactory.createHangoutPassService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
