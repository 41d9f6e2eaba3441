/*
 * Builds a VideoAlbumPresenter2 from an AlbumModule plus three inputs: a UserSessionStore, a
 * TokenProvider and a VideoProfileRepository. Each of the three comes from a Provider that is read
 * inside get(). The module is stored once and receives the resolved values through the static
 * provide method, which callers holding all four values can also use directly.
 */
package com.telmelia.android.videoprofile.videoprieview.di;

import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository;
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumPresenter2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlbumSelectionPresenterFactory implements Factory<VideoAlbumPresenter2> {
    private final Provider<VideoProfileRepository> callbackProvider;
    private final AlbumModule module;
    /**
     * Supplies the UserSessionStore, even though the field is named videoProvider; userProvider
     * supplies the TokenProvider and callbackProvider the repository.
     */
    private final Provider<UserSessionStore> videoProvider;
    private final Provider<TokenProvider> userProvider;

    public AlbumSelectionPresenterFactory(AlbumModule albumModule, Provider<UserSessionStore> videoProvider, Provider<TokenProvider> userProvider, Provider<VideoProfileRepository> callbackProvider) {
        this.module = albumModule;
        this.videoProvider = videoProvider;
        this.userProvider = userProvider;
        this.callbackProvider = callbackProvider;
    }

    public static AlbumSelectionPresenterFactory create(AlbumModule albumModule, Provider<UserSessionStore> videoProvider, Provider<TokenProvider> userProvider, Provider<VideoProfileRepository> callbackProvider) {
        return new AlbumSelectionPresenterFactory(albumModule, videoProvider, userProvider, callbackProvider);
    }

    public static VideoAlbumPresenter2 provideAlbumSelectionPresenter(AlbumModule albumModule, UserSessionStore userSessionStore, TokenProvider tokenProvider, VideoProfileRepository videoProfileRepository) {
        // A null from createAlbumSelectionPresenter throws NullPointerException with the quoted
        // message.
        return (VideoAlbumPresenter2) Preconditions.checkNotNull(albumModule.createAlbumSelectionPresenter(userSessionStore, tokenProvider, videoProfileRepository), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoAlbumPresenter2 get() {
        // The providers are read in the order session store, token provider, repository, which
        // matches the module method's parameters. That order also decides which provider runs
        // first if one of them fails.
        return provideAlbumSelectionPresenter(this.module, this.videoProvider.get(), this.userProvider.get(), this.callbackProvider.get());
    }
}
