/*
 * Builds a TagSelectionPresenter by handing a VideoTagLoader to
 * VideoProfileTagFactory.createTagSelectionView. The loader comes from a Provider that is read
 * only inside get(), so the loader and everything it needs are created when a presenter is
 * requested. The static method takes a loader that is already built.
 */
package com.telmelia.android.videoprofile.tagselection.di;

import com.telmelia.android.videoprofile.tagselection.manager.VideoTagLoader;
import com.telmelia.android.videoprofile.tagselection.view.TagSelectionPresenter;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class TagSelectionViewFactory implements Factory<TagSelectionPresenter> {
    private final VideoProfileTagFactory module;
    /**
     * Queried once for each get() call. Its scoping decides whether presenters share one loader.
     */
    private final Provider<VideoTagLoader> videoTagLoaderProvider;

    public TagSelectionViewFactory(VideoProfileTagFactory module, Provider<VideoTagLoader> videoTagLoaderProvider) {
        this.module = module;
        this.videoTagLoaderProvider = videoTagLoaderProvider;
    }

    public static TagSelectionViewFactory create(VideoProfileTagFactory module, Provider<VideoTagLoader> videoTagLoaderProvider) {
        return new TagSelectionViewFactory(module, videoTagLoaderProvider);
    }

    public static TagSelectionPresenter provideTagSelectionView(VideoProfileTagFactory videoProfileTagFactory, VideoTagLoader videoTagLoader) {
        // If createTagSelectionView returns null, this throws NullPointerException with the quoted
        // message.
        return (TagSelectionPresenter) Preconditions.checkNotNull(videoProfileTagFactory.createTagSelectionView(videoTagLoader), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public TagSelectionPresenter get() {
        // The loader is resolved first and then passed to the module along with the stored module
        // reference.
        return provideTagSelectionView(module, videoTagLoaderProvider.get());
    }
}
