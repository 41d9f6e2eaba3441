/*
 * Declares a Dagger AndroidInjector for AlbumPreviewActivity. Its nested abstract builder extends
 * AndroidInjector.Builder, which creates the injector for a given activity.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity;

import dagger.android.AndroidInjector;

public interface AlbumPreviewSubcomponent extends AndroidInjector<AlbumPreviewActivity> {

    public static abstract class AlbumPreviewSubcomponentBuilder extends AndroidInjector.Builder<AlbumPreviewActivity> {
    }
}
