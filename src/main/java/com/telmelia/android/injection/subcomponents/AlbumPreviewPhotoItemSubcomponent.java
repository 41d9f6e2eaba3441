/*
 * Declares a Dagger AndroidInjector for AlbumPreviewFragment. The nested abstract class extends
 * AndroidInjector.Builder so each fragment instance can get its own injector.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumPreviewFragment;

import dagger.android.AndroidInjector;

public interface AlbumPreviewPhotoItemSubcomponent extends AndroidInjector<AlbumPreviewFragment> {

    public static abstract class AlbumPreviewPhotoItemSubcomponentBuilder extends AndroidInjector.Builder<AlbumPreviewFragment> {
    }
}
