/*
 * Declares a Dagger AndroidInjector for HangoutViewAllActivity. The nested abstract class extends
 * AndroidInjector.Builder, which creates the injector for each activity instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.hangout.viewall.HangoutViewAllActivity;

import dagger.android.AndroidInjector;

public interface HangoutViewAllSubcomponent extends AndroidInjector<HangoutViewAllActivity> {

    public static abstract class HangoutViewAllSubcomponentBuilder extends AndroidInjector.Builder<HangoutViewAllActivity> {
    }
}
