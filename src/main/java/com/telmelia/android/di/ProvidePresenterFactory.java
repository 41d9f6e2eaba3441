package com.telmelia.android.di;

import com.telmelia.android.api.TemplateValidator;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;

public final class ProvidePresenterFactory implements x1.b.c<TemplateValidator> {
  /**
   * The activity goes straight to ProfileDetailsModule. Nothing is cached, so each call asks the
   * module for the TemplateValidator again.
   */
  public static TemplateValidator providePresenter(ProfileDetailsActivity activity) {
    TemplateValidator presenter = ProfileDetailsModule.providePresenter(activity);
    x1.b.e.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
