/*
 * Builds a VideoPreviewPresenter from a VideoPreviewModule, a UserSessionStore and a
 * TokenProvider. The module is fixed at construction. The session store and token provider come
 * from Providers that are read inside get() and passed to createVideoPreviewPresenter through the
 * static provide method. That method can also be called with values already resolved.
 */
package com.telmelia.android.videoprofile.videoprieview.di;

import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.videoprofile.videoprieview.ui.VideoPreviewPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VideoPreviewViewFactory implements Factory<VideoPreviewPresenter> {
    private final VideoPreviewModule module;
    private final Provider<TokenProvider> userProvider;
    /**
     * Supplies the UserSessionStore despite its name, while userProvider supplies the
     * TokenProvider.
     */
    private final Provider<UserSessionStore> videoProvider;

    public VideoPreviewViewFactory(VideoPreviewModule videoPreviewModule, Provider<UserSessionStore> videoProvider, Provider<TokenProvider> userProvider) {
        this.module = videoPreviewModule;
        this.videoProvider = videoProvider;
        this.userProvider = userProvider;
    }

    public static VideoPreviewViewFactory create(VideoPreviewModule videoPreviewModule, Provider<UserSessionStore> videoProvider, Provider<TokenProvider> userProvider) {
        return new VideoPreviewViewFactory(videoPreviewModule, videoProvider, userProvider);
    }

    public static VideoPreviewPresenter provideVideoPreviewView(VideoPreviewModule videoPreviewModule, UserSessionStore userSessionStore, TokenProvider tokenProvider) {
        // If createVideoPreviewPresenter returns null, this throws NullPointerException with the
        // quoted message.
        return (VideoPreviewPresenter) Preconditions.checkNotNull(videoPreviewModule.createVideoPreviewPresenter(userSessionStore, tokenProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoPreviewPresenter get() {
        // The session store is read before the token provider, which matches the module method's
        // parameter order. Because the two types differ, swapping the arguments would not compile.
        return provideVideoPreviewView(this.module, this.videoProvider.get(), this.userProvider.get());
    }
}
