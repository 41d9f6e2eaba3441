/*
 * Builds a VideoTagLoader by giving a VideoProfileSelectTagService to
 * VideoProfileTagFactory.createTagManager. The module is fixed at construction. The service comes
 * from a Provider that is read only when get() runs, so the service does not have to exist when
 * the factory is created. The static provide method takes both parts directly for callers that
 * already have them.
 */
package com.telmelia.android.videoprofile.tagselection.di;

import com.telmelia.android.videoprofile.tagselection.manager.VideoProfileSelectTagService;
import com.telmelia.android.videoprofile.tagselection.manager.VideoTagLoader;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class TagSelectionManagerFactory implements Factory<VideoTagLoader> {
    private final VideoProfileTagFactory module;
    /**
     * Read again on each get(), so every loader receives whatever instance this provider returns
     * at that moment.
     */
    private final Provider<VideoProfileSelectTagService> videoProfileSelectTagServiceProvider;

    public TagSelectionManagerFactory(VideoProfileTagFactory module, Provider<VideoProfileSelectTagService> videoProfileSelectTagServiceProvider) {
        this.module = module;
        this.videoProfileSelectTagServiceProvider = videoProfileSelectTagServiceProvider;
    }

    public static TagSelectionManagerFactory create(VideoProfileTagFactory module, Provider<VideoProfileSelectTagService> videoProfileSelectTagServiceProvider) {
        return new TagSelectionManagerFactory(module, videoProfileSelectTagServiceProvider);
    }

    public static VideoTagLoader provideTagSelectionManager(VideoProfileTagFactory videoProfileTagFactory, VideoProfileSelectTagService videoProfileSelectTagService) {
        // createTagManager must not return null. If it does, NullPointerException is thrown with
        // the quoted message.
        return (VideoTagLoader) Preconditions.checkNotNull(videoProfileTagFactory.createTagManager(videoProfileSelectTagService), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoTagLoader get() {
        // The service is resolved before the module is called, so any failure inside the service
        // provider surfaces here, before createTagManager runs.
        return provideTagSelectionManager(module, videoProfileSelectTagServiceProvider.get());
    }
}
