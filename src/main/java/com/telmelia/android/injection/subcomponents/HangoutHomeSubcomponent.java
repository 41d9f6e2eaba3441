/*
 * Declares a Dagger AndroidInjector for HangoutHomeActivity. Its nested abstract builder extends
 * AndroidInjector.Builder, which creates the injector for a given activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.hangout.home.HangoutHomeActivity;

import dagger.android.AndroidInjector;

public interface HangoutHomeSubcomponent extends AndroidInjector<HangoutHomeActivity> {

    public static abstract class HangoutHomeSubcomponentBuilder extends AndroidInjector.Builder<HangoutHomeActivity> {
    }
}
