/*
 * Supplies the TemplateAboutMeHelpService that TemplateHelpServiceLocator returns, through one
 * shared factory instance handed out by create.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.di;

import com.telmelia.android.registration.regnew.aboutyourself.template.help.manager.TemplateAboutMeHelpService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TemplateAboutMeHelpServiceFactory implements Factory<TemplateAboutMeHelpService> {
  private static final TemplateAboutMeHelpServiceFactory INSTANCE = new TemplateAboutMeHelpServiceFactory();

  @Override
  public TemplateAboutMeHelpService get() {
    return provideService();
  }

  public static TemplateAboutMeHelpServiceFactory create() {
    return INSTANCE;
  }

  public static TemplateAboutMeHelpService provideService() {
    // If the locator returns null, checkNotNull throws a NullPointerException with this message
    // instead of passing null on.
    return Preconditions.checkNotNull(TemplateHelpServiceLocator.getService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
