/*
 * Declares the operations a report screen with attachments needs on top of
 * FeedbackDialogPresenter, fixed to ReportAbuseAttachmentView. It passes all five dependencies to
 * its parent unchanged, and subclasses such as FeedbackAttachmentPresenter supply every behaviour.
 */
package com.telmelia.android.feedbackaftercall.attachement

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.feedbackdialog.view.FeedbackDialogPresenter
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.attachment.Attachment
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager

abstract class ReportAbuseAttachmentPresenter(analyticsManager: EventTracker,
                                              preferencesManager: UserSessionStore,
                                              resolver: StringResolver,
                                              apiManager: ReportAbuseManager,
                                              deleteAttachmentApiManager: DeleteAttachmentApiManager) : FeedbackDialogPresenter<ReportAbuseAttachmentView>(analyticsManager, preferencesManager, resolver, apiManager, deleteAttachmentApiManager) {

    abstract fun onAddAttachmentClicked()
    abstract fun onRemoveAttachment(attachment: Attachment, position: Int)
    abstract fun submitReport(reportAbuseMssg: String)
    abstract fun onReasonTextChanged(toString: String)
    abstract fun addAttachment(attachment: Attachment)
    abstract fun loadReportData()
    abstract fun sendReport(reasonMessage: String)
    /**
     * In FeedbackAttachmentPresenter this stores the profile, phone number, flags and
     * FeedbackChild that loadReportData and sendReport read later.
     */
    abstract fun initialize(templateProfile: TemplateProfile, phoneNumber: String, isVisible: Boolean, isSkippable: Boolean, feedbackChild: FeedbackChild)
}
