/*
 * Declares a Dagger AndroidInjector for VideoAlbumFragment. The nested abstract class extends
 * AndroidInjector.Builder so Dagger can create the injector for each fragment instance.
 */
package com.telmelia.android.injection.subcomponents;

import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumFragment;

import dagger.android.AndroidInjector;

public interface AlbumSelectionItemSubcomponent extends AndroidInjector<VideoAlbumFragment> {

    public static abstract class AlbumSelectionItemSubcomponentBuilder extends AndroidInjector.Builder<VideoAlbumFragment> {
    }
}
