/*
 * Provides a VideoProfileRepository from AlbumModule.createVideoProfileRepository(). The module is
 * captured once at construction, and each get() forwards it to the static provide method, which
 * can also be called with any module instance.
 */
package com.telmelia.android.videoprofile.videoprieview.di;

import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoPreviewCallbackFactory implements Factory<VideoProfileRepository> {
    private final AlbumModule module;

    public VideoPreviewCallbackFactory(AlbumModule albumModule) {
        this.module = albumModule;
    }

    public static VideoPreviewCallbackFactory create(AlbumModule albumModule) {
        return new VideoPreviewCallbackFactory(albumModule);
    }

    public static VideoProfileRepository provideVideoPreviewCallback(AlbumModule albumModule) {
        // A null repository throws NullPointerException with the quoted message instead of being
        // injected.
        return (VideoProfileRepository) Preconditions.checkNotNull(albumModule.createVideoProfileRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoProfileRepository get() {
        // Nothing is cached here, so each call creates or fetches the repository through the
        // module.
        return provideVideoPreviewCallback(this.module);
    }
}
