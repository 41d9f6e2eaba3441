/*
 * Builds a SampleVideoViewModel from three injected providers, meeting Dagger's Factory contract.
 * The constructor only stores the providers. Nothing is resolved until get pulls one value from
 * each provider.
 */
package com.telmelia.android.videoprofile.recorduploadtag.view;

import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.scheduling.SchedulerProvider;
import com.telmelia.android.videoprofile.recorduploadtag.manager.SampleVideoSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SampleVideoTagPresenterFactory implements Factory<SampleVideoViewModel> {

    private final Provider<TokenProvider> apiProvider;
    private final Provider<SampleVideoSource> uploadManagerProvider;
    private final Provider<SchedulerProvider> configProvider;

    public SampleVideoTagPresenterFactory(Provider<TokenProvider> apiProvider,Provider<SampleVideoSource> uploadManagerProvider,Provider<SchedulerProvider> configProvider) {
       this.apiProvider = apiProvider;
       this.uploadManagerProvider = uploadManagerProvider;
       this.configProvider  = configProvider;
    }

    /**
     * Static creation path that does the same as the constructor: it wraps the providers without
     * resolving them.
     */
    public static SampleVideoTagPresenterFactory create(Provider<TokenProvider> apiProvider,Provider<SampleVideoSource> uploadManagerProvider,Provider<SchedulerProvider> configProvider) {
        return new SampleVideoTagPresenterFactory(apiProvider,uploadManagerProvider,configProvider);
    }

    @Override
    public SampleVideoViewModel get() {
        // Each call builds a new view model with arguments in token, video source, scheduler
        // order; whether those dependencies are shared depends on each provider's scoping.
        return new SampleVideoViewModel(apiProvider.get(),uploadManagerProvider.get(),configProvider.get());
    }
}
