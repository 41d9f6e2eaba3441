/*
 * Declares a Dagger AndroidInjector that fills ProfileDetailsActivity's injected members. The
 * nested abstract class extends AndroidInjector.Builder to create that injector per activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;

import dagger.android.AndroidInjector;

public interface ProfileDetailsSubcomponent extends AndroidInjector<ProfileDetailsActivity> {

    public static abstract class ProfileDetailsSubcomponentBuilder extends AndroidInjector.Builder<ProfileDetailsActivity> {
    }
}
