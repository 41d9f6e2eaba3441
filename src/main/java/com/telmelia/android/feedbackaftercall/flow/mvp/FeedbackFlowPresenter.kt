/*
 * Declares what a feedback-after-call presenter must do on top of FeedbackDialogPresenter. It is
 * built from the same five dependencies and bound to FeedbackFlowView.
 */
package com.telmelia.android.feedbackaftercall.flow.mvp

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.feedbackdialog.view.FeedbackDialogPresenter
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager

abstract class FeedbackFlowPresenter(
    analyticsManager: EventTracker,
    preferencesManager: UserSessionStore,
    resolver: StringResolver,
    apiManager: ReportAbuseManager,
    deleteAttachmentApiManager: DeleteAttachmentApiManager
) :
    FeedbackDialogPresenter<FeedbackFlowView>(
        analyticsManager,
        preferencesManager,
        resolver,
        apiManager,
        deleteAttachmentApiManager
    ) {
    abstract fun loadFeedbackOptions()

    /**
     * Called when the user checks an option chip. The implementation either opens the attachment
     * sheet or keeps only that chip.
     */
    abstract fun onOptionSelected(feedbackChild: FeedbackChild)

    abstract fun resetOptions()

    abstract fun onFeedbackSubmitted(feedbackChild: FeedbackChild)
}
