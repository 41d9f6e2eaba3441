/*
 * Runs the report screen that carries file attachments: it keeps up to five attachments, checks
 * their size on the way in, validates the reason text and submits the report through
 * ReportAbuseManager. initialize supplies the profile, phone number and FeedbackChild that
 * loadReportData and sendReport read later. Removing an attachment goes through
 * onRemoveAttachment, which either drops it locally or asks DeleteAttachmentApiManager to delete
 * it on the server; that request answers through onAttachmentDeleted or onDeleteFailed. The submit
 * answers through onSubmitSuccess or onSubmitError. All four callbacks act only while a view is
 * attached.
 */
package com.telmelia.android.feedbackaftercall.attachement

import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.DeviceManagerImpl
import com.telmelia.android.models.FeedbackChild
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.ReportAbuseSubmitListener
import com.telmelia.android.reportabuse.attachment.Attachment
import com.telmelia.android.reportabuse.attachment.AttachmentDeleteListener
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager

class FeedbackAttachmentPresenter(analyticsManager: EventTracker,
                                  preferencesManager: UserSessionStore,
                                  resourceResolver: StringResolver,
                                  apiManager: ReportAbuseManager,
                                  deleteAttachmentApiManager: DeleteAttachmentApiManager,
                                  private val contextBasedAndroidUtils: DeviceManagerImpl) : ReportAbuseAttachmentPresenter(analyticsManager, preferencesManager, resourceResolver, apiManager, deleteAttachmentApiManager), AttachmentDeleteListener, ReportAbuseSubmitListener {

    /**
     * Set by initialize; its id and label are sent with the report.
     */
    private var feedbackChild: FeedbackChild? = null
    /**
     * Rows in the view are numbered by their index in this list, as drawn by showAttachmentNames.
     */
    private val attachments: ArrayList<Attachment> = ArrayList()

    override fun onSubmitSuccess(message: String?) {
        if (isViewAttached) {
            view?.hideMessage()
            view?.showReportSuccess(message)
        }
    }

    override fun onAddAttachmentClicked() {
        view?.showAttachmentPicker()
    }

    /**
     * An attachment with status 1 is removed from the view and the list right away; any other
     * status goes to uploadAttachment.
     */
    override fun onRemoveAttachment(attachment: Attachment, position: Int) {
        if (attachment.status == 1) {
            view?.removeAttachmentAt(position)
            removeAttachment(attachment)
        } else {
            uploadAttachment(attachment, position)
        }
    }


    private fun uploadAttachment(attachment: Attachment, position: Int) {
        // An already uploaded attachment is only dropped from the list and its row, with no server
        // call.
        if (attachment.isStatusChanged) {
            view?.removeAttachmentAt(position)
            attachments.remove(attachment)
            if (attachments.size == 0) view?.showNoAttachments()
            return
        }
        // Reached only when isStatusChanged is false. Both delete callbacks call hideMessage, and
        // a successful delete also removes the row and the list entry using the position passed
        // along here.
        view?.showLoading(resourceResolver.getString(R.string.loading_msg))
        val params = HashMap<String, String?>()
        params["feed[file_name]"] = attachment.attachmentName
        deleteAttachmentApiManager.deleteAttachment(params, this, attachment, position, apiManager.getAttachmentId())
    }

    private fun isFileSizeValid(path: String): Boolean {
        // 6 MB
        val MAX_FILE_SIZE = (1024 * 1024 * 6).toLong()
        if (contextBasedAndroidUtils.getFileSize(path) > MAX_FILE_SIZE) {
            view?.showMessage(resourceResolver.getString(R.string.size_attachment_report_abuse))
            return false
        }
        return true
    }

    private fun getFileName(path: String?): String {
        // Example: "/sdcard/docs/a.pdf" gives "a.pdf"; a path with no slash or a null path gives
        // "", and showAttachmentNames draws no row for it.
        return if (path != null && path.lastIndexOf("/") > -1) {
            path.substring(path.lastIndexOf("/") + 1)
        } else ""
    }

    private fun hasAttachments(): Boolean {
        return attachments.size > 0
    }

    /**
     * Checks run in order: empty text, then minimum length, then at least one attachment. Text
     * made only of spaces passes the first check but fails the second. Any exception thrown here
     * is swallowed without a message.
     */
    override fun submitReport(reportAbuseMssg: String) {
        try {
            if (reportAbuseMssg.length == 0) {
                view?.showMessage(resourceResolver.getString(R.string.please_provide_valid_reason))
                return
            }
            if (!hasMinimumReasonLength(reportAbuseMssg)) {
                view?.showMessage(resourceResolver.getString(R.string.please_provide_valid_decription))
                return
            }
            if (!hasAttachments()) {
                view?.showNoAttachmentsError()
                return
            }
            sendReport(reportAbuseMssg)
        } catch (e: Exception) {
        }
    }

    override fun onReasonTextChanged(toString: String) {
        if (view == null) return
        // The shown length is counted after trimming the ends and collapsing runs of spaces; for
        // example, "  a   b " becomes "a b" and shows "3".
        view?.showReasonLength(toString.trim { it <= ' ' }.replace(" +".toRegex(), " ").length.toString() + "")
    }

    override fun onAttachmentDeleted(attachment: Attachment?, position: Int) {
        if (isViewAttached) {
            view?.hideMessage()
            view?.removeAttachmentAt(position)
            removeAttachment(attachment!!)
        }
    }

    override fun onDeleteFailed() {
        if (isViewAttached) {
            view?.hideMessage()
        }
    }

    private fun showAttachmentNames() {
        // All rows are redrawn from the list. A skipped unnamed entry still uses up its index, so
        // row positions stay equal to list indices.
        view?.clearAttachments()
        if (attachments.size > 0) {
            for (i in attachments.indices) {
                val attachment = attachments[i]
                val name = getFileName(attachment.attachmentName)
                if (name.isNotEmpty()) view?.showAttachmentItem(attachment, i, name)
            }
        }
    }

    override fun addAttachment(attachment: Attachment) {
        // With five attachments already held, a sixth only shows the limit message. The attachment
        // name is used as the file path for the size check.
        if (attachments.size < 5) {
            if (isFileSizeValid(attachment.attachmentName)) {
                attachments.add(attachment)
                showAttachmentNames()
            }
        } else {
            view?.showMessage(resourceResolver.getString(R.string.max_attachment_report_abuse))
        }
    }

    override fun onSubmitError(error: String?) {
        if (isViewAttached) {
            view?.hideMessage()
            view?.showMessage(error)
        }
    }

    override fun loadReportData() {
        // These fields are the ones set in initialize.
        view?.showReportData(templateProfile, phoneNumber, isCallEnded, isSkippable)
        view?.dismissDialog()
    }

    override fun sendReport(reasonMessage: String) {
        try {
            // A tracking request goes out first, then the report upload. A missing profile
            // checksum, FeedbackChild or label throws before the loading message appears, and the
            // catch reports something_went_wrong instead.
            sendReportAbuseRequest(templateProfile!!.profileChecksum!!, feedbackChild!!.label!!)
            view?.showLoading(resourceResolver.getString(R.string.loading_msg))
            apiManager.startReport(attachments, feedbackChild!!.id.toString(), reasonMessage, templateProfile!!.profileChecksum!!, true, feedbackChild!!.label, this)
        } catch (e: Exception) {
            onSubmitError(resourceResolver.getString(R.string.something_went_wrong))
        }
    }

    override fun initialize(templateProfile: TemplateProfile, phoneNumber: String, isVisible: Boolean, isSkippable: Boolean, feedbackChild: FeedbackChild) {
        this.templateProfile = templateProfile
        // The isVisible flag is kept as isCallEnded and passed back to the view by loadReportData.
        isCallEnded = isVisible
        this.feedbackChild = feedbackChild
        this.isSkippable = isSkippable
        this.phoneNumber = phoneNumber
        // Fills the view from the profile and from the inherited displayName and summary, then
        // shows the content and hides the progress indicator.
        view?.showSuccess(templateProfile.thumbnailUrl)
        view?.showError(displayName)
        view?.showProgress(summary)
        view?.setReportLabel(feedbackChild.label)
        view?.showContent()
        view?.hideProgress()
    }

    private fun removeAttachment(attachment: Attachment) {
        // Removes by equality; an attachment that is not in the list leaves it unchanged.
        if (attachments.contains(attachment)) attachments.remove(attachment)
    }

    private fun sendReportAbuseRequest(reportee: String, reason: String) {
        val map: MutableMap<String, String?> = HashMap()
        // The reporter is the session user, the reportee is the profile checksum and the reason is
        // the FeedbackChild label; option is always "Yes".
        map["reporter"] = preferencesManager.getUserMatriId()
        map["reportee"] = reportee
        map["reason"] = reason
        map["option"] = "Yes"
        apiManager.submitFeedbackTrack(map)
    }

    private fun hasMinimumReasonLength(reportAbuseMssg: String): Boolean {
        // Uses the same trimming and space collapsing as the on-screen counter, so the reason must
        // be at least 25 characters as counted there; a 24-character reason is rejected.
        val mstring = reportAbuseMssg.trim { it <= ' ' }.replace(" +".toRegex(), " ")
        return if (mstring.length < 25) false else true
    }
}
