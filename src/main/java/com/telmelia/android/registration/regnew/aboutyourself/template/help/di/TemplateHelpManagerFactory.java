/*
 * Builds an AboutMeHelpRepository by taking a TemplateAboutMeHelpService from the injected
 * provider and passing it to TemplateHelpServiceLocator.createRepository.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.di;

import com.telmelia.android.registration.regnew.aboutyourself.template.help.manager.AboutMeHelpRepository;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.manager.TemplateAboutMeHelpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TemplateHelpManagerFactory implements Factory<AboutMeHelpRepository> {
  private final Provider<TemplateAboutMeHelpService> serviceProvider;

  public TemplateHelpManagerFactory(Provider<TemplateAboutMeHelpService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AboutMeHelpRepository get() {
    // The service is fetched from the provider on every get, and the work is left to the static
    // method, so callers can also use provideTemplateHelpManager directly with a service of their
    // own.
    return provideTemplateHelpManager(serviceProvider.get());
  }

  public static TemplateHelpManagerFactory create(Provider<TemplateAboutMeHelpService> serviceProvider) {
    return new TemplateHelpManagerFactory(serviceProvider);
  }

  public static AboutMeHelpRepository provideTemplateHelpManager(
      TemplateAboutMeHelpService service) {
    // A null result from createRepository ends in a NullPointerException that carries this
    // message.
    return Preconditions.checkNotNull(TemplateHelpServiceLocator.createRepository(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
