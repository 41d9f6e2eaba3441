/*
 * Supplies a HangoutRulesRepository: get takes a HangoutRulesService from its provider and passes
 * it to HangoutRulesFactory.createRulesRepository.
 */
package com.telmelia.android.hangout.di;

import com.telmelia.android.hangout.rules.HangoutRulesRepository;
import com.telmelia.android.hangout.rules.HangoutRulesService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HangoutRulesManagerFactory implements Factory<HangoutRulesRepository> {
  private final Provider<HangoutRulesService> rulesServiceProvider;

  public HangoutRulesManagerFactory(Provider<HangoutRulesService> rulesServiceProvider) {
    this.rulesServiceProvider = rulesServiceProvider;
  }

  @Override
  public HangoutRulesRepository get() {
    return provideHangoutRulesManager(rulesServiceProvider.get());
  }

  public static HangoutRulesManagerFactory create(
      Provider<HangoutRulesService> rulesServiceProvider) {
    return new HangoutRulesManagerFactory(rulesServiceProvider);
  }

  /**
   * Usable directly when a service is already in hand; throws with the message below if
   * createRulesRepository returns null.
   */
  public static HangoutRulesRepository provideHangoutRulesManager(
      HangoutRulesService rulesService) {
    return Preconditions.checkNotNull(HangoutRulesFactory.createRulesRepository(rulesService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
