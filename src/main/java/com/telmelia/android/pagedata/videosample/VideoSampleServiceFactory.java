/*
 * Gives Dagger a VideoSampleService taken from VideoSampleProvider.getVideoSampleService(). The
 * factory has no inputs, so every create() call returns the single static INSTANCE.
 */
package com.telmelia.android.pagedata.videosample;

import com.telmelia.android.videoprofile.recorduploadtag.manager.VideoSampleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoSampleServiceFactory implements Factory<VideoSampleService> {
    private static final VideoSampleServiceFactory INSTANCE = new VideoSampleServiceFactory();

    public static VideoSampleServiceFactory create() {
        return INSTANCE;
    }

    public static VideoSampleService provideVideoSampleService() {
        // If getVideoSampleService() returns null, this throws NullPointerException with the
        // quoted message and nothing is returned.
        return (VideoSampleService) Preconditions.checkNotNull(VideoSampleProvider.getVideoSampleService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VideoSampleService get() {
        return provideVideoSampleService();
    }
}
