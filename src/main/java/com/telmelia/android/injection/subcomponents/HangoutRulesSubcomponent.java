/*
 * Declares a Dagger AndroidInjector that fills HangoutRulesActivity's injected members. The nested
 * abstract class extends AndroidInjector.Builder for that activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.hangout.rules.HangoutRulesActivity;

import dagger.android.AndroidInjector;

public interface HangoutRulesSubcomponent extends AndroidInjector<HangoutRulesActivity> {

    public static abstract class HangoutRulesSubcomponentBuilder extends AndroidInjector.Builder<HangoutRulesActivity> {
    }
}
