/*
 * Supplies a PassRepository: each get fetches a HangoutPassService from its provider and wraps it
 * through HangoutPassFactory.createPassRepository.
 */
package com.telmelia.android.hangout.di;

import com.telmelia.android.hangout.pass.HangoutPassService;
import com.telmelia.android.hangout.pass.PassRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HangoutPassManagerFactory implements Factory<PassRepository> {
  private final Provider<HangoutPassService> passServiceProvider;

  public HangoutPassManagerFactory(Provider<HangoutPassService> passServiceProvider) {
    this.passServiceProvider = passServiceProvider;
  }

  @Override
  public PassRepository get() {
    return provideHangoutPassManager(passServiceProvider.get());
  }

  public static HangoutPassManagerFactory create(Provider<HangoutPassService> passServiceProvider) {
    return new HangoutPassManagerFactory(passServiceProvider);
  }

  /**
   * Throws instead of returning when createPassRepository yields null, so callers of get never
   * receive null.
   */
  public static PassRepository provideHangoutPassManager(HangoutPassService passService) {
    return Preconditions.checkNotNull(HangoutPassFactory.createPassRepository(passService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
