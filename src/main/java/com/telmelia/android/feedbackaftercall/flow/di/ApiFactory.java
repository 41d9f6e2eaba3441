package com.telmelia.android.feedbackaftercall.flow.di;

import com.telmelia.android.api.LookupRepository;

/**
 * Holds only the module and caches nothing; every get() asks the module again for the
 * LookupRepository.
 */
public final class ApiFactory implements dagger.internal.Factory<LookupRepository> {
    private final FeedbackFlowModule module;

    public ApiFactory(FeedbackFlowModule module) {
        this.module = module;
    }

    public static ApiFactory create(FeedbackFlowModule module) {
        return new ApiFactory(module);
    }

    /**
     * Static, so the repository can be obtained from a module without creating this factory.
     */
    public static LookupRepository provideApi(FeedbackFlowModule module) {
        LookupRepository api = module.provideLookupRepository();
        dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
        return api;
    }

    @Override
    public LookupRepository get() {
        return provideApi(module);
    }
}
