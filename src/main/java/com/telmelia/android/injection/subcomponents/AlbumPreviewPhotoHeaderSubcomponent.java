/*
 * Declares a Dagger AndroidInjector that fills the injected members of PhotoAlbumFragment. The
 * nested abstract class extends AndroidInjector.Builder for that fragment.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.PhotoAlbumFragment;

import dagger.android.AndroidInjector;

public interface AlbumPreviewPhotoHeaderSubcomponent extends AndroidInjector<PhotoAlbumFragment> {

    public static abstract class AlbumPreviewPhotoHeaderSubcomponentBuilder extends AndroidInjector.Builder<PhotoAlbumFragment> {
    }
}
