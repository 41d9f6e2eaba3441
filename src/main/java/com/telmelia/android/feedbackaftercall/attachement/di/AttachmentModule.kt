/*
 * Builds the attachment presenter and its helpers by hand, with no DI framework visible. The three
 * provider methods each build a new helper from JS.instance.applicationContext.
 * createAttachmentController then wires helpers of those types, with the tracking, session and
 * string objects, into a FeedbackAttachmentPresenter typed as ReportAbuseAttachmentPresenter. The
 * module holds no state, so every call returns new objects.
 */
package com.telmelia.android.feedbackaftercall.attachement.di

import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.DeviceManagerImpl
import com.telmelia.android.feedbackaftercall.attachement.FeedbackAttachmentPresenter
import com.telmelia.android.feedbackaftercall.attachement.ReportAbuseAttachmentPresenter
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager

class AttachmentModule {


    /**
     * The arguments are not passed in parameter order: preferencesManager goes second and
     * resourceResolver third, ahead of apiManager, deleteApiManager and the device helper.
     */
    fun createAttachmentController(analyticsManager: EventTracker,
                                   networkManager: TokenProvider,
                                   resourceResolver: StringResolver,
                                   preferencesManager: UserSessionStore,
                                   deleteApiManager: DeleteAttachmentApiManager,
                                   apiManager: ReportAbuseManager,
                                   contextBasedAndroidUtils: DeviceManagerImpl):
            ReportAbuseAttachmentPresenter = FeedbackAttachmentPresenter(analyticsManager, preferencesManager,
            resourceResolver, apiManager, deleteApiManager, contextBasedAndroidUtils)

    /**
     * Each provider dereferences JS.instance at call time, so that instance must exist before any
     * of them runs.
     */
    fun provideContextBasedAndroidUtils() : DeviceManagerImpl{
        return DeviceManagerImpl(JS.instance.applicationContext)
    }

    fun provideDeleteAttachmentApiManager() : DeleteAttachmentApiManager{
        return DeleteAttachmentApiManager(JS.instance.applicationContext)
    }

    fun provideApiManager() : ReportAbuseManager{
        return ReportAbuseManager(JS.instance.applicationContext)
    }
}
