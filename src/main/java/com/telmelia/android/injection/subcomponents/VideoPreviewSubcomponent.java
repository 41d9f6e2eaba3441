/*
 * Declares a Dagger AndroidInjector for VideoPreviewActivity. The nested abstract class extends
 * AndroidInjector.Builder, which creates the injector for a given activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.videoprieview.ui.VideoPreviewActivity;

import dagger.android.AndroidInjector;

public interface VideoPreviewSubcomponent extends AndroidInjector<VideoPreviewActivity> {

    public static abstract class VideoPreviewSubcomponentBuilder extends AndroidInjector.Builder<VideoPreviewActivity> {
    }
}
