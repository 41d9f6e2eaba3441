/*
 * Declares a Dagger AndroidInjector that fills AlbumVideoPreviewFragment's injected members. The
 * nested abstract class extends AndroidInjector.Builder to build that injector per fragment.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.AlbumVideoPreviewFragment;

import dagger.android.AndroidInjector;

public interface AlbumSelectionHeaderSubcomponent extends AndroidInjector<AlbumVideoPreviewFragment> {

    public static abstract class AlbumSelectionHeaderSubcomponentBuilder extends AndroidInjector.Builder<AlbumVideoPreviewFragment> {
    }
}
