/*
 * Supplies a HangoutPassService built by HangoutHomeFactory.createHangoutPassService from a
 * Retrofit instance fetched on each get.
 */
package com.telmelia.android.hangout.di;

import com.telmelia.android.hangout.pass.HangoutPassService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HangoutPassServiceRetrofitFactory implements Factory<HangoutPassService> {
  private final Provider<Retrofit> retrofitProvider;

  public HangoutPassServiceRetrofitFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HangoutPassService get() {
    return provideHangoutPassService(retrofitProvider.get());
  }

  public static HangoutPassServiceRetrofitFactory create(Provider<Retrofit> retrofitProvider) {
    return new HangoutPassServiceRetrofitFactory(retrofitProvider);
  }

  /**
   * Unlike HangoutPassServiceModuleFactory, this delegates to HangoutHomeFactory, so the two can
   * yield services from different factory methods; a null result throws.
   */
  public static HangoutPassService provideHangoutPassService(Retrofit retrofit) {
    return Preconditions.checkNotNull(HangoutHomeFactory.createHangoutPassService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
