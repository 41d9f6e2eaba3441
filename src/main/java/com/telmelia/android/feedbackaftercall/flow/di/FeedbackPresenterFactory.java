/*
 * Builds a FeedbackFlowPresenter from seven dependencies held as javax.inject providers. get()
 * resolves every provider at call time, in a fixed order, and hands the results to the static
 * provideFeedbackPresenter, which calls the module's providePresenter and rejects a null
 * presenter. The static create method and the constructor take the same arguments in the same
 * order; only the field names differ from the types they hold.
 */
package com.telmelia.android.feedbackaftercall.flow.di;

import com.telmelia.android.api.EventTracker;
import com.telmelia.android.api.LookupRepository;
import com.telmelia.android.api.StringResolver;
import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowPresenter;
import com.telmelia.android.reportabuse.ReportAbuseManager;
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager;

public final class FeedbackPresenterFactory implements dagger.internal.Factory<FeedbackFlowPresenter> {
    private final FeedbackFlowModule module;
    /**
     * Field names do not follow the types: baseDependency holds the EventTracker, callDependency
     * the TokenProvider, surveyDependency the StringResolver and settingsDependency the
     * UserSessionStore. Keep this mapping when editing get() or the constructor.
     */
    private final javax.inject.Provider<EventTracker> baseDependency;
    private final javax.inject.Provider<TokenProvider> callDependency;
    private final javax.inject.Provider<StringResolver> surveyDependency;
    private final javax.inject.Provider<UserSessionStore> settingsDependency;
    private final javax.inject.Provider<LookupRepository> apiDependency;
    private final javax.inject.Provider<DeleteAttachmentApiManager> attachmentDependency;
    private final javax.inject.Provider<ReportAbuseManager> reportDependency;

    public FeedbackPresenterFactory(FeedbackFlowModule module, javax.inject.Provider<EventTracker> baseDependency,
                                    javax.inject.Provider<TokenProvider> callDependency, javax.inject.Provider<StringResolver> surveyDependency,
                                    javax.inject.Provider<UserSessionStore> settingsDependency, javax.inject.Provider<LookupRepository> apiDependency,
                                    javax.inject.Provider<DeleteAttachmentApiManager> attachmentDependency, javax.inject.Provider<ReportAbuseManager> reportDependency) {
        this.module = module;
        this.baseDependency = baseDependency;
        this.callDependency = callDependency;
        this.surveyDependency = surveyDependency;
        this.settingsDependency = settingsDependency;
        this.apiDependency = apiDependency;
        this.attachmentDependency = attachmentDependency;
        this.reportDependency = reportDependency;
    }

    public static FeedbackPresenterFactory create(FeedbackFlowModule module,
                                                  javax.inject.Provider<EventTracker> eventTracker, javax.inject.Provider<TokenProvider> tokenProvider,
                                                  javax.inject.Provider<StringResolver> stringResolver, javax.inject.Provider<UserSessionStore> userSessionStore,
                                                  javax.inject.Provider<LookupRepository> lookupRepository, javax.inject.Provider<DeleteAttachmentApiManager> deleteAttachmentApiManager,
                                                  javax.inject.Provider<ReportAbuseManager> reportAbuseManager) {
        return new FeedbackPresenterFactory(module, eventTracker, tokenProvider, stringResolver, userSessionStore, lookupRepository,
                deleteAttachmentApiManager, reportAbuseManager);
    }

    /**
     * All seven parameter types are distinct, so passing them to providePresenter in the wrong
     * order fails to compile rather than wiring the wrong object.
     */
    public static FeedbackFlowPresenter provideFeedbackPresenter(FeedbackFlowModule module, EventTracker eventTracker,
                                                                 TokenProvider tokenProvider, StringResolver stringResolver,
                                                                 UserSessionStore userSessionStore, LookupRepository lookupRepository,
                                                                 DeleteAttachmentApiManager deleteAttachmentApiManager,
                                                                 ReportAbuseManager reportAbuseManager) {
        FeedbackFlowPresenter feedbackPresenter = module.providePresenter(eventTracker, tokenProvider, stringResolver, userSessionStore,
                lookupRepository, deleteAttachmentApiManager, reportAbuseManager);
        // A null from the module throws NullPointerException here, before it can reach any
        // injection site.
        dagger.internal.Preconditions.checkNotNull(feedbackPresenter, "Cannot return null from a non-@Nullable @Provides method");
        return feedbackPresenter;
    }

    @Override
    public FeedbackFlowPresenter get() {
        // Each call resolves all seven providers afresh and runs the module method again; this
        // factory keeps no presenter, so two get() calls mean two providePresenter calls. Every
        // Provider.get() runs before the module is called, so a failure in any dependency surfaces
        // before providePresenter starts.
        return provideFeedbackPresenter(module, baseDependency.get(), callDependency.get(), surveyDependency.get(), settingsDependency.get(),
                apiDependency.get(), attachmentDependency.get(), reportDependency.get());
    }
}
