/*
 * Lists the screen operations that the report-attachment presenter calls, beyond those of
 * FeedbackDialogView. The positions given to showAttachmentItem and removeAttachmentAt are indices
 * into the presenter's attachment list. showReasonLength receives the count already turned into
 * text.
 */
package com.telmelia.android.feedbackaftercall.attachement

import com.telmelia.android.feedbackdialog.view.FeedbackDialogView
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.reportabuse.attachment.Attachment

interface ReportAbuseAttachmentView : FeedbackDialogView {
    fun showReportData(templateProfile: TemplateProfile?, phoneNumber: String?, isVisible: Boolean, isSkippable: Boolean)
    fun showLoading(message: String)
    fun hideProgress()
    fun showNoAttachmentsError()
    fun showReasonLength(length: String)
    fun showAttachmentItem(attachment: Attachment?, position: Int, name: String?)
    fun showNoAttachments()
    fun clearAttachments()
    fun showContent()
    fun showMessage(message: String?)
    fun hideMessage()
    fun showAttachmentPicker()
    fun removeAttachmentAt(position: Int)
    fun setReportLabel(label: String?)
    fun showReportSuccess(message: String?)
}
