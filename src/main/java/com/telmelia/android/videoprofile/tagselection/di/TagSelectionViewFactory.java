package com.telmelia.android.videoprofile.tagselection.di;

import com.telmelia.android.videoprofile.tagselection.manager.VideoTagLoader;
import com.telmelia.android.videoprofile.tagselection.view.TagSelectionPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TagSelectionViewFactory implements Factory<TagSelectionPresenter> {
    /**
     * The loader is passed straight to the module. A null presenter throws NullPointerException.
     */
    public static TagSelectionPresenter provideTagSelectionView(VideoProfileTagFactory videoProfileTagFactory, VideoTagLoader videoTagLoader) {
        return (TagSelectionPresenter) Preconditions.checkNotNull(videoProfileTagFactory.createTagSelectionView(videoTagLoader), "Cannot return null from a non-@Nullable @Provides method");
    }
}
