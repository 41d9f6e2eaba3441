/*
 * Declares a Dagger AndroidInjector for RealTimeAcceptanceFragment. Its nested abstract builder
 * extends AndroidInjector.Builder, which creates the injector for each fragment instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.chat.acceptance.RealTimeAcceptanceFragment;

import dagger.android.AndroidInjector;

public interface RealTimeAcceptanceSubcomponent extends AndroidInjector<RealTimeAcceptanceFragment> {

    public static abstract class RealTimeAcceptanceSubcomponentBuilder extends AndroidInjector.Builder<RealTimeAcceptanceFragment> {
    }
}
