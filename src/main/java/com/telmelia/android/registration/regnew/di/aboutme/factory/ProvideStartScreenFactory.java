/*
 * Supplies an AboutMeTemplatePresenter to Dagger by delegating to the StartScreenFactory module's
 * createStartScreen. On each call, get() pulls an EventTracker and a UserSessionStore from their
 * providers and passes them, with the module, to the static provideStartScreen, which rejects a
 * null result. Nothing is cached here, so whether callers share one presenter depends on the
 * module and the providers.
 */
package com.telmelia.android.registration.regnew.di.aboutme.factory;

import com.telmelia.android.api.EventTracker;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.registration.regnew.aboutme.factory.StartScreenFactory;
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStartScreenFactory implements Factory<AboutMeTemplatePresenter> {
  private final StartScreenFactory module;

  private final Provider<EventTracker> eventTrackerProvider;

  private final Provider<UserSessionStore> userSessionStoreProvider;

  public ProvideStartScreenFactory(StartScreenFactory module, Provider<EventTracker> eventTrackerProvider,
      Provider<UserSessionStore> userSessionStoreProvider) {
    this.module = module;
    this.eventTrackerProvider = eventTrackerProvider;
    this.userSessionStoreProvider = userSessionStoreProvider;
  }

  @Override
  public AboutMeTemplatePresenter get() {
    // Both providers are queried on every call to get(), tracker first, before the module is asked
    // for a presenter.
    return provideStartScreen(module, eventTrackerProvider.get(), userSessionStoreProvider.get());
  }

  public static ProvideStartScreenFactory create(StartScreenFactory module,
      Provider<EventTracker> eventTrackerProvider, Provider<UserSessionStore> userSessionStoreProvider) {
    return new ProvideStartScreenFactory(module, eventTrackerProvider, userSessionStoreProvider);
  }

  public static AboutMeTemplatePresenter provideStartScreen(StartScreenFactory instance,
      EventTracker eventTracker, UserSessionStore userSessionStore) {
    AboutMeTemplatePresenter startScreen = instance.createStartScreen(eventTracker, userSessionStore);
    // the provider must not hand out null
    Preconditions.checkNotNull(startScreen, "Cannot return null from a non-@Nullable @Provides method");
    return startScreen;
  }
}
