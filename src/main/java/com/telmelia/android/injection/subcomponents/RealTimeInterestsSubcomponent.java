/*
 * Declares a Dagger AndroidInjector that fills RealTimeInterestsFragment's injected members. The
 * nested abstract class extends AndroidInjector.Builder for that fragment.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.chat.interest.RealTimeInterestsFragment;

import dagger.android.AndroidInjector;

public interface RealTimeInterestsSubcomponent extends AndroidInjector<RealTimeInterestsFragment> {

    public static abstract class RealTimeInterestsSubcomponentBuilder extends AndroidInjector.Builder<RealTimeInterestsFragment> {
    }
}
