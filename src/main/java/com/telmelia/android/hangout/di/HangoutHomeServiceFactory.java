/*
 * Supplies a HangoutHomeService by taking a Retrofit from the injected provider on each get and
 * passing it to HangoutHomeFactory.createHangoutHomeService.
 */
package com.telmelia.android.hangout.di;

import com.telmelia.android.hangout.home.HangoutHomeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class HangoutHomeServiceFactory implements Factory<HangoutHomeService> {
  private final Provider<Retrofit> retrofitProvider;

  public HangoutHomeServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HangoutHomeService get() {
    return provideHangoutHomeService(retrofitProvider.get());
  }

  public static HangoutHomeServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new HangoutHomeServiceFactory(retrofitProvider);
  }

  /**
   * A null service from the factory method is turned into an exception here, so get never returns
   * null.
   */
  public static HangoutHomeService provideHangoutHomeService(Retrofit retrofit) {
    return Preconditions.checkNotNull(HangoutHomeFactory.createHangoutHomeService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
