/*
 * Sets an already built presenter on the activity's pdPresenter field, which must stay visible to
 * this package for the assignment to compile.
 */
package com.telmelia.android.profiledetail.ui;

import com.telmelia.android.profiledetail.presenter.ProfileDetailsPresenter;

public final class ProfileDetailsActivityInjector {
    public static void injectPresenter(ProfileDetailsActivity activity, ProfileDetailsPresenter presenter) {
        activity.pdPresenter = presenter;
    }
}
