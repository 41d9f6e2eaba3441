/*
 * Provides a VideoProfileRepository from VideoPreviewModule.createVideoProfileRepository(). This
 * is the same type as VideoPreviewCallbackFactory but comes from a different module, so callers
 * must choose the factory that matches the module they hold.
 */
package com.telmelia.android.videoprofile.videoprieview.di;

import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoPreviewCallbackModuleFactory implements Factory<VideoProfileRepository> {
    private final VideoPreviewModule module;

    public VideoPreviewCallbackModuleFactory(VideoPreviewModule module) {
        this.module = module;
    }

    public static VideoPreviewCallbackModuleFactory create(VideoPreviewModule module) {
        return new VideoPreviewCallbackModuleFactory(module);
    }

    public static VideoProfileRepository provideVideoPreviewCallbackFromModule(VideoPreviewModule videoPreviewModule) {
        // If the module returns null, this throws NullPointerException with the quoted message.
        return (VideoProfileRepository) Preconditions.checkNotNull(videoPreviewModule.createVideoProfileRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoProfileRepository get() {
        // The module is called on every get(). Whether the repository is shared depends on that
        // module method.
        return provideVideoPreviewCallbackFromModule(module);
    }
}
