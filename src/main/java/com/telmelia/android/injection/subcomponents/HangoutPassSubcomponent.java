/*
 * Declares a Dagger AndroidInjector for HangoutPassActivity. Its nested abstract builder extends
 * AndroidInjector.Builder, which creates one injector per activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.hangout.pass.HangoutPassActivity;

import dagger.android.AndroidInjector;

public interface HangoutPassSubcomponent extends AndroidInjector<HangoutPassActivity> {

    public static abstract class HangoutPassSubcomponentBuilder extends AndroidInjector.Builder<HangoutPassActivity> {
    }
}
