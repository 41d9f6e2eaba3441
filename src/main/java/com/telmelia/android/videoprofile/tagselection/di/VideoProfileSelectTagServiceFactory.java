package com.telmelia.android.videoprofile.tagselection.di;

import com.telmelia.android.videoprofile.tagselection.manager.VideoProfileSelectTagService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoProfileSelectTagServiceFactory implements Factory<VideoProfileSelectTagService> {
    public static VideoProfileSelectTagService provideVideoProfileSelectTagService(VideoProfileTagFactory videoProfileTagFactory) {
        // A null service from createTagService throws NullPointerException instead of reaching the
        // loader.
        return (VideoProfileSelectTagService) Preconditions.checkNotNull(videoProfileTagFactory.createTagService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
