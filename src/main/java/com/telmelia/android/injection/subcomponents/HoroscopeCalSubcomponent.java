/*
 * Declares a Dagger AndroidInjector for HoroscopeCalActivity. Its nested abstract builder extends
 * AndroidInjector.Builder, which creates the injector per activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.cal.horoscope.HoroscopeCalActivity;

import dagger.android.AndroidInjector;

public interface HoroscopeCalSubcomponent extends AndroidInjector<HoroscopeCalActivity> {

    public static abstract class HoroscopeCalSubcomponentBuilder extends AndroidInjector.Builder<HoroscopeCalActivity> {
    }
}
