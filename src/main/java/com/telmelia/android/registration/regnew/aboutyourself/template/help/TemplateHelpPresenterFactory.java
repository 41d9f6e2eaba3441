/*
 * A Dagger factory that builds a TemplateHelpViewModel from a TokenProvider, an
 * AboutMeHelpRepository and a SchedulerProvider, each taken from its own Provider. The create
 * method only stores the three providers, and nothing is resolved until get runs.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help;

import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.manager.AboutMeHelpRepository;
import com.telmelia.android.scheduling.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TemplateHelpPresenterFactory implements Factory<TemplateHelpViewModel> {
  private final Provider<TokenProvider> repositoryProvider;

  private final Provider<AboutMeHelpRepository> managerProvider;

  private final Provider<SchedulerProvider> preferencesProvider;

  public TemplateHelpPresenterFactory(Provider<TokenProvider> repositoryProvider,
      Provider<AboutMeHelpRepository> managerProvider, Provider<SchedulerProvider> preferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.managerProvider = managerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TemplateHelpViewModel get() {
    // Each call makes a new view model and asks every provider again, so whether the arguments are
    // fresh or shared is up to the providers. The arguments follow the order of the view model's
    // constructor parameters.
    return new TemplateHelpViewModel(repositoryProvider.get(), managerProvider.get(), preferencesProvider.get());
  }

  public static TemplateHelpPresenterFactory create(Provider<TokenProvider> repositoryProvider,
      Provider<AboutMeHelpRepository> managerProvider, Provider<SchedulerProvider> preferencesProvider) {
    return new TemplateHelpPresenterFactory(repositoryProvider, managerProvider, preferencesProvider);
  }
}
