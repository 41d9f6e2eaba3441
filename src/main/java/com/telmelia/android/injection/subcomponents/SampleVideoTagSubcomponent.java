/*
 * Declares a Dagger AndroidInjector for SampleVideoTagActivity. Its nested abstract builder
 * extends AndroidInjector.Builder, which creates one injector per activity instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity;

import dagger.android.AndroidInjector;

public interface SampleVideoTagSubcomponent extends AndroidInjector<SampleVideoTagActivity> {

    public static abstract class SampleVideoTagSubcomponentBuilder extends AndroidInjector.Builder<SampleVideoTagActivity> {
    }
}
