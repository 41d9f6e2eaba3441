/*
 * Builds an AlbumPreviewPresenter from an AlbumModule, a TokenProvider and a
 * VideoProfileRepository. The module is fixed at construction. The two other inputs come from
 * Providers that are read inside get(), so they are resolved only when a presenter is requested.
 * The static provide method takes all three already resolved.
 */
package com.telmelia.android.videoprofile.videoprieview.di;

import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository;
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumPreviewPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlbumPresenterFactory implements Factory<AlbumPreviewPresenter> {
    private final Provider<VideoProfileRepository> callbackProvider;
    private final AlbumModule module;
    /**
     * Despite its name, this supplies the TokenProvider, while callbackProvider supplies the
     * VideoProfileRepository.
     */
    private final Provider<TokenProvider> userProvider;

    public AlbumPresenterFactory(AlbumModule albumModule, Provider<TokenProvider> userProvider, Provider<VideoProfileRepository> callbackProvider) {
        this.module = albumModule;
        this.userProvider = userProvider;
        this.callbackProvider = callbackProvider;
    }

    public static AlbumPresenterFactory create(AlbumModule albumModule, Provider<TokenProvider> userProvider, Provider<VideoProfileRepository> callbackProvider) {
        return new AlbumPresenterFactory(albumModule, userProvider, callbackProvider);
    }

    public static AlbumPreviewPresenter provideAlbumPresenter(AlbumModule albumModule, TokenProvider tokenProvider, VideoProfileRepository videoProfileRepository) {
        // A null result from createAlbumPresenter throws NullPointerException with the quoted
        // message.
        return (AlbumPreviewPresenter) Preconditions.checkNotNull(albumModule.createAlbumPresenter(tokenProvider, videoProfileRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AlbumPreviewPresenter get() {
        // The token provider is resolved before the repository, matching the argument order of
        // createAlbumPresenter. Because the parameter types differ, passing them in the wrong
        // order does not compile.
        return provideAlbumPresenter(this.module, this.userProvider.get(), this.callbackProvider.get());
    }
}
