/*
 * Builds the TemplateValidator for Dagger from the ProfileDetailsActivity supplied by the injected
 * provider, passing it to ProfileDetailsModule.providePresenter and rejecting a null result.
 */
package com.telmelia.android.di;

import com.telmelia.android.api.TemplateValidator;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;

public final class ProvidePresenterFactory implements dagger.internal.Factory<TemplateValidator> {
  private final javax.inject.Provider<ProfileDetailsActivity> activityProvider;

  public ProvidePresenterFactory(javax.inject.Provider<ProfileDetailsActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public TemplateValidator get() {
    // The activity is looked up on every get call, and this factory keeps no instance between
    // calls.
    return providePresenter(activityProvider.get());
  }

  public static TemplateValidator providePresenter(ProfileDetailsActivity activity) {
    TemplateValidator presenter = ProfileDetailsModule.providePresenter(activity);
    dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }
}
