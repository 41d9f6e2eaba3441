/*
 * Supplies a HangoutRulesService by passing a Retrofit from the injected provider to
 * HangoutRulesFactory.createHangoutRulesService on each get.
 */
package com.telmelia.android.hangout.di;

import com.telmelia.android.hangout.rules.HangoutRulesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HangoutRulesServiceFactory implements Factory<HangoutRulesService> {
  private final Provider<Retrofit> retrofitProvider;

  public HangoutRulesServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HangoutRulesService get() {
    return provideHangoutRulesService(retrofitProvider.get());
  }

  /**
   * create only wraps the provider; no Retrofit is requested until get runs.
   */
  public static HangoutRulesServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new HangoutRulesServiceFactory(retrofitProvider);
  }

  /**
   * Rejects a null service with an exception rather than handing it to the caller.
   */
  public static HangoutRulesService provideHangoutRulesService(Retrofit retrofit) {
    return Preconditions.checkNotNull(HangoutRulesFactory.createHangoutRulesService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
