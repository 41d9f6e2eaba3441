/*
 * Implements the yes/no presenter. It shows the profile thumbnail and a formatted connect
 * question. On either answer it opens the flow sheet with the bound profile, phone number and
 * call-ended flag, then dismisses the dialog.
 */
package com.telmelia.android.feedbackaftercall.feedbackDialog.mvp

import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager

class FeedbackPresenterImpl(analyticsManager: EventTracker, preferencesManager: UserSessionStore,
                            resourceResolver: StringResolver, apiManager: ReportAbuseManager
                            , deleteAttachmentApiManager: DeleteAttachmentApiManager) :
        FeedbackPresenter(analyticsManager, preferencesManager, resourceResolver,apiManager,deleteAttachmentApiManager) {
    override fun showQuestion() {
        view?.showSuccess(templateProfile?.thumbnailUrl)
        // The were_you_able_to_connect string is formatted with displayName, inherited from the
        // base presenter, as its only argument.
        view?.showQuestionText(String.format(resourceResolver.getString(R.string.were_you_able_to_connect), displayName))
    }

    private fun notifyFeedbackResult(isConnected: Boolean) {
        // templateProfile, phoneNumber and isCallEnded are inherited state. The no and yes paths
        // differ only in the isConnected value passed here, and both open the sheet before
        // dismissing.
        view?.showFlowSheet(templateProfile, phoneNumber, isCallEnded, isConnected)
    }

    override fun onNoSelected() {
        notifyFeedbackResult(false)
        view?.dismissDialog()
    }

    override fun onYesSelected() {
        notifyFeedbackResult(true)
        view?.dismissDialog()
    }
}
