/*
 * Dagger module for the feedback dialog that builds its presenter from session, analytics and
 * string services plus two report-abuse managers. Each manager is created fresh on the application
 * context held by JS.
 */
package com.telmelia.android.feedbackdialog.di

import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.feedbackaftercall.feedbackDialog.mvp.FeedbackPresenter
import com.telmelia.android.feedbackaftercall.feedbackDialog.mvp.FeedbackPresenterImpl
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager
import dagger.Module
import dagger.Provides

@Module
class FeedbackDialogModule {

    @Provides
    fun providePresenter(
            sharedPreferencesManager: UserSessionStore,
            analyticsManager: EventTracker,
            resourceResolver: StringResolver,
            deleteApiManager: DeleteAttachmentApiManager,
            apiManager: ReportAbuseManager): FeedbackPresenter {
        // The constructor order is analytics, preferences, resolver, then the two managers, which
        // differs from this method's parameter order.
        return FeedbackPresenterImpl(analyticsManager, sharedPreferencesManager, resourceResolver, apiManager, deleteApiManager)
    }

    @Provides
    fun provideApiManager(): ReportAbuseManager {
        // Unscoped, so each injection builds a new manager.
        return ReportAbuseManager(JS.instance.applicationContext)
    }

    @Provides
    fun provideDeleteAttachmentApiManager(): DeleteAttachmentApiManager {
        return DeleteAttachmentApiManager(JS.instance.applicationContext)
    }
}
