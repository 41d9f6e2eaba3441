/*
 * Supplies a HangoutHomeRepository through the Provider interface: get pulls a HangoutHomeService
 * from the injected provider and hands it to HangoutHomeFactory.createHomeRepository.
 */
package com.telmelia.android.hangout.di;

import com.telmelia.android.hangout.home.HangoutHomeRepository;
import com.telmelia.android.hangout.home.HangoutHomeService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HangoutHomeManagerFactory implements Factory<HangoutHomeRepository> {
  private final Provider<HangoutHomeService> homeServiceProvider;

  public HangoutHomeManagerFactory(Provider<HangoutHomeService> homeServiceProvider) {
    this.homeServiceProvider = homeServiceProvider;
  }

  @Override
  public HangoutHomeRepository get() {
    return provideHangoutHomeManager(homeServiceProvider.get());
  }

  public static HangoutHomeManagerFactory create(Provider<HangoutHomeService> homeServiceProvider) {
    return new HangoutHomeManagerFactory(homeServiceProvider);
  }

  /**
   * Static, so callers that already hold a service can skip the Provider; a null result from
   * createHomeRepository throws with the message below instead of being returned.
   */
  public static HangoutHomeRepository provideHangoutHomeManager(HangoutHomeService homeService) {
    return Preconditions.checkNotNull(HangoutHomeFactory.createHomeRepository(homeService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
