/*
 * Supplies a SampleVideoSource by taking a VideoSampleService from the injected provider and
 * passing it to VideoSampleProvider.createManager. The static provide method serves callers that
 * already hold a service, while get() resolves the service first; both paths reject a null
 * manager.
 */
package com.telmelia.android.pagedata.videosample;

import com.telmelia.android.videoprofile.recorduploadtag.manager.SampleVideoSource;
import com.telmelia.android.videoprofile.recorduploadtag.manager.VideoSampleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecordUploadTagManagerFactory implements Factory<SampleVideoSource> {
    /**
     * Queried on every get(), so whether the manager receives a shared or a new service depends on
     * how this provider is scoped.
     */
    private final Provider<VideoSampleService> serviceProvider;

    public RecordUploadTagManagerFactory(Provider<VideoSampleService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static RecordUploadTagManagerFactory create(Provider<VideoSampleService> serviceProvider) {
        return new RecordUploadTagManagerFactory(serviceProvider);
    }

    public static SampleVideoSource provideRecordUploadTagManager(VideoSampleService videoSampleService) {
        // A null from createManager raises NullPointerException with the quoted message here, so
        // the failure shows up at this point and never at the place the manager is used.
        return (SampleVideoSource) Preconditions.checkNotNull(VideoSampleProvider.createManager(videoSampleService), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SampleVideoSource get() {
        return provideRecordUploadTagManager(this.serviceProvider.get());
    }
}
