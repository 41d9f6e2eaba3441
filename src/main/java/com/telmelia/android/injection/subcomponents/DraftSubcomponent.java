/*
 * Declares a Dagger AndroidInjector for DraftActivity. Its nested abstract builder extends
 * AndroidInjector.Builder, which creates the injector for each activity instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.draft.mvp.DraftActivity;

import dagger.android.AndroidInjector;

public interface DraftSubcomponent extends AndroidInjector<DraftActivity> {

    public static abstract class DraftSubcomponentBuilder extends AndroidInjector.Builder<DraftActivity> {
    }
}
