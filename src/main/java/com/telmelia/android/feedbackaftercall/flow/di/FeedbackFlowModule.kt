/*
 * Dagger module that builds the feedback-flow presenter and the report-abuse collaborators it
 * depends on. The presenter provider receives managers supplied by the other providers here and by
 * the enclosing component. The two report-abuse managers are built on the application context held
 * by JS, and the lookup repository is the one the shared factory already holds.
 */
package com.telmelia.android.feedbackaftercall.flow.di

import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowPresenter
import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowPresenterImpl
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager
import dagger.Module
import dagger.Provides

@Module
class FeedbackFlowModule {

    @Provides
    fun providePresenter(
            analyticsManager: EventTracker,
            networkManager: TokenProvider,
            resourceResolver: StringResolver,
            preferencesManager: UserSessionStore,
            telmeliaDBRepository: LookupRepository,
            deleteAttachmentApiManager: DeleteAttachmentApiManager,
            apiManager: ReportAbuseManager): FeedbackFlowPresenter {
        // The constructor takes its arguments in a different order from this method's parameters
        // (preferences before the resolver, the report-abuse manager before the delete manager),
        // so reordering either list needs care.
        return FeedbackFlowPresenterImpl(analyticsManager, preferencesManager, resourceResolver, apiManager, deleteAttachmentApiManager, telmeliaDBRepository)
    }

    @Provides
    fun provideApiManager(): ReportAbuseManager {
        // No scope annotation, so Dagger calls this for every injection and each consumer gets a
        // new manager bound to the application context.
        return ReportAbuseManager(JS.instance.applicationContext)
    }

    @Provides
    fun provideDeleteAttachmentApiManager(): DeleteAttachmentApiManager {
        return DeleteAttachmentApiManager(JS.instance.applicationContext)
    }

    @Provides
    fun provideTelmeliaDBRepository(): LookupRepository {
        // Returns the factory's existing repository rather than creating one, so every injection
        // shares that instance.
        return JS.instance.factory.lookupRepository
    }
}
