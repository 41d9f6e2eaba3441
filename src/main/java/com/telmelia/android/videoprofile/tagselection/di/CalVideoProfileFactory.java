/*
 * Supplies a VideoProfileCalPresenterImpl through VideoProfileTagFactory.createVideoProfileCal().
 * The module is stored when the factory is built, and get() passes it to the static provide
 * method, which can also be called directly.
 */
package com.telmelia.android.videoprofile.tagselection.di;

import com.telmelia.android.cal.videoprofile.VideoProfileCalPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CalVideoProfileFactory implements Factory<VideoProfileCalPresenterImpl> {
    private final VideoProfileTagFactory module;

    public CalVideoProfileFactory(VideoProfileTagFactory module) {
        this.module = module;
    }

    public static CalVideoProfileFactory create(VideoProfileTagFactory module) {
        return new CalVideoProfileFactory(module);
    }

    public static VideoProfileCalPresenterImpl provideCalVideoProfile(VideoProfileTagFactory videoProfileTagFactory) {
        // The cast matches the declared type of the result. A null result throws
        // NullPointerException with the quoted message.
        return (VideoProfileCalPresenterImpl) Preconditions.checkNotNull(videoProfileTagFactory.createVideoProfileCal(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoProfileCalPresenterImpl get() {
        // Each call goes back to the module, so whether a presenter is reused depends on
        // createVideoProfileCal().
        return provideCalVideoProfile(module);
    }
}
