/*
 * Declares a Dagger AndroidInjector for VideoProfileCal. Its nested abstract builder extends
 * AndroidInjector.Builder, which creates the injector for each instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.cal.videoprofile.VideoProfileCal;

import dagger.android.AndroidInjector;

public interface VideoProfileCalSubcomponent extends AndroidInjector<VideoProfileCal> {

    public static abstract class VideoProfileCalSubcomponentBuilder extends AndroidInjector.Builder<VideoProfileCal> {
    }
}
