package com.telmelia.android.di;

import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivityInjector;

import dagger.android.AndroidInjector;

/**
 * The activity subcomponent of ProfileDetailsActivity, in the form of the code Dagger generates for a
 * contributed injector: each create() gives an injector that sets the screen's presenter from
 * ProfileDetailsModule.
 */
public final class ProfileDetailsActivitySubcomponentFactory implements AndroidInjector.Factory<ProfileDetailsActivity> {
  @Override
  public AndroidInjector<ProfileDetailsActivity> create(ProfileDetailsActivity arg0) {
    return new ProfileDetailsActivitySubcomponentImpl();
  }

  private static final class ProfileDetailsActivitySubcomponentImpl implements AndroidInjector<ProfileDetailsActivity> {
    @Override
    public void inject(ProfileDetailsActivity arg0) {
      ProfileDetailsActivityInjector.injectPresenter(arg0, ProfileDetailsModule.provideProfileDetailsPresenter(arg0));
    }
  }
}
