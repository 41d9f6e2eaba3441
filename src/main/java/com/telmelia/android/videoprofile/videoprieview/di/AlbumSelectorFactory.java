/*
 * Provides a VideoAlbumPresenter through AlbumModule.createVideoAlbumPresenter(). The module is
 * stored at construction, and get() passes it to the static provide method, which can also be
 * called directly.
 */
package com.telmelia.android.videoprofile.videoprieview.di;

import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlbumSelectorFactory implements Factory<VideoAlbumPresenter> {
    private final AlbumModule module;

    public AlbumSelectorFactory(AlbumModule albumModule) {
        this.module = albumModule;
    }

    public static AlbumSelectorFactory create(AlbumModule albumModule) {
        return new AlbumSelectorFactory(albumModule);
    }

    public static VideoAlbumPresenter provideAlbumSelector(AlbumModule albumModule) {
        // If the module returns null, this throws NullPointerException with the quoted message.
        return (VideoAlbumPresenter) Preconditions.checkNotNull(albumModule.createVideoAlbumPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoAlbumPresenter get() {
        // Each request calls the module again, so any reuse of the presenter must come from the
        // module itself.
        return provideAlbumSelector(this.module);
    }
}
