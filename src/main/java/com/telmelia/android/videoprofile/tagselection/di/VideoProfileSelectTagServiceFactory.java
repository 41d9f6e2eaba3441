/*
 * Supplies a VideoProfileSelectTagService by calling createTagService() on the
 * VideoProfileTagFactory captured at construction. get() and the static provide method share this
 * path, and the static one accepts any module instance.
 */
package com.telmelia.android.videoprofile.tagselection.di;

import com.telmelia.android.videoprofile.tagselection.manager.VideoProfileSelectTagService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoProfileSelectTagServiceFactory implements Factory<VideoProfileSelectTagService> {
    private final VideoProfileTagFactory module;

    public VideoProfileSelectTagServiceFactory(VideoProfileTagFactory module) {
        this.module = module;
    }

    public static VideoProfileSelectTagServiceFactory create(VideoProfileTagFactory module) {
        return new VideoProfileSelectTagServiceFactory(module);
    }

    public static VideoProfileSelectTagService provideVideoProfileSelectTagService(VideoProfileTagFactory videoProfileTagFactory) {
        // A null from createTagService() throws NullPointerException with the quoted message, so a
        // service is never missing when it is injected.
        return (VideoProfileSelectTagService) Preconditions.checkNotNull(videoProfileTagFactory.createTagService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoProfileSelectTagService get() {
        // The module is asked on each get(). No instance is cached in this factory.
        return provideVideoProfileSelectTagService(module);
    }
}
