/*
 * Gives Dagger a VideoProfileTagStore taken from VideoSampleProvider.getProfileApi(). The factory
 * needs no inputs, so create() returns the one stored INSTANCE.
 */
package com.telmelia.android.pagedata.videosample;

import com.telmelia.android.api.VideoProfileTagStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SampleUploaderFactory implements Factory<VideoProfileTagStore> {
    private static final SampleUploaderFactory INSTANCE = new SampleUploaderFactory();

    public static SampleUploaderFactory create() {
        return INSTANCE;
    }

    public static VideoProfileTagStore provideSampleUploader() {
        // If getProfileApi() returns null, this throws NullPointerException with the quoted
        // message and nothing is handed to the caller.
        return (VideoProfileTagStore) Preconditions.checkNotNull(VideoSampleProvider.getProfileApi(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoProfileTagStore get() {
        return provideSampleUploader();
    }
}
