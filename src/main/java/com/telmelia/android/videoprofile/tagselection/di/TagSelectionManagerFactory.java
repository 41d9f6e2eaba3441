package com.telmelia.android.videoprofile.tagselection.di;

import com.telmelia.android.videoprofile.tagselection.manager.VideoProfileSelectTagService;
import com.telmelia.android.videoprofile.tagselection.manager.VideoTagLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TagSelectionManagerFactory implements Factory<VideoTagLoader> {
    public static VideoTagLoader provideTagSelectionManager(VideoProfileTagFactory videoProfileTagFactory, VideoProfileSelectTagService videoProfileSelectTagService) {
        // Builds the VideoTagLoader that provideTagSelectionView takes, from the service that
        // provideVideoProfileSelectTagService returns.
        return (VideoTagLoader) Preconditions.checkNotNull(videoProfileTagFactory.createTagManager(videoProfileSelectTagService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
