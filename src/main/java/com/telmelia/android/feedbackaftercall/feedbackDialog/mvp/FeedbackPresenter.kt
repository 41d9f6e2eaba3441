/*
 * Abstract presenter for the yes/no feedback sheet, typed to FeedbackView. It passes its
 * collaborators unchanged to FeedbackDialogPresenter and adds three hooks: one renders the
 * question and one handles each answer. FeedbackBottomSheet calls all three.
 */
package com.telmelia.android.feedbackaftercall.feedbackDialog.mvp

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.feedbackdialog.view.FeedbackDialogPresenter
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager

abstract class FeedbackPresenter(analyticsManager: EventTracker, preferencesManager: UserSessionStore,
                                 resolver: StringResolver, apiManager: ReportAbuseManager
                                 , deleteAttachmentApiManager: DeleteAttachmentApiManager) :
        FeedbackDialogPresenter<FeedbackView>(analyticsManager, preferencesManager, resolver,apiManager,deleteAttachmentApiManager) {
    abstract fun showQuestion()
    abstract fun onNoSelected()
    abstract fun onYesSelected()
}
