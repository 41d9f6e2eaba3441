package com.telmelia.android.registration.regnew.di.aboutme.factory;

import com.telmelia.android.api.EventTracker;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplatePresenter;

import x1.b.c;
import x1.b.e;

/**
 * The start screen presenter is built by the StartScreenFactory instance passed in.
 */
public final class ProvideStartScreenFactory implements c<AboutMeTemplatePresenter> {
  /**
   * The event tracker and session store are passed to createStartScreen unchanged.
   */
  public static AboutMeTemplatePresenter provideStartScreen(StartScreenFactory instance,
      EventTracker eventTracker, UserSessionStore userSessionStore) {
    AboutMeTemplatePresenter startScreen = instance.createStartScreen(eventTracker, userSessionStore);
    // the provider must not hand out null
    e.c(startScreen, "Cannot return null from a non-@Nullable @Provides method");
    return startScreen;
  }
}
