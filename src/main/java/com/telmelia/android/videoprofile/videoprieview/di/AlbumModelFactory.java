/*
 * Provides an AlbumItemPresenter by calling createAlbumItemPresenter() on the AlbumModule stored
 * at construction. The static provide method gives the same result without a factory instance.
 */
package com.telmelia.android.videoprofile.videoprieview.di;

import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumItemPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlbumModelFactory implements Factory<AlbumItemPresenter> {
    private final AlbumModule module;

    public AlbumModelFactory(AlbumModule albumModule) {
        this.module = albumModule;
    }

    public static AlbumModelFactory create(AlbumModule albumModule) {
        return new AlbumModelFactory(albumModule);
    }

    public static AlbumItemPresenter provideAlbumModel(AlbumModule albumModule) {
        // If the module returns null, this throws NullPointerException with the quoted message.
        return (AlbumItemPresenter) Preconditions.checkNotNull(albumModule.createAlbumItemPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AlbumItemPresenter get() {
        // There is no caching here. The module is called again on every request.
        return provideAlbumModel(this.module);
    }
}
