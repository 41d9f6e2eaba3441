/*
 * Runs the report-abuse attachment screen. It keeps the attachments the user adds, checks size,
 * count and description, and submits through ReportAbuseManager, which calls back onSubmitSuccess,
 * onSubmitError or onReportStarted. The view is fetched with getViewAs before each use and reached
 * through safe calls, so nothing happens on it while it is null. Rows are rebuilt from the list by
 * refreshAttachmentList, and a row's index is the position that later comes back for removal.
 * Server deletes go through DeleteAttachmentApiManager, whose callback lands in
 * onAttachmentDeleted or onDeleteFailed here.
 */
package com.telmelia.android.reportabuse.attachment

import android.app.Activity
import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.reportabuse.ReportAbuseManager
import com.telmelia.android.reportabuse.ReportAbuseSubmitListener

class AttachmentPresenter2(
    private val reportAbuseApiManager: ReportAbuseManager,
    private val deleteAttachmentApiManager: DeleteAttachmentApiManager,
    private val resourceResolver: StringResolver,
    private val mPrefernceManager: UserSessionStore,
    private val androidUtils: AppHelper,
    private val reportReason: String?,
    private val profileId: String?,
    private val reportFlag: Boolean,
    private val viewStoragePermissionDispatcher: AudioPermissionHelper<AttachmentView?>
) : AttachmentPresenter(), ReportAbuseSubmitListener,
    AttachmentDeleteListener, AudioPermissionCallback {
    /**
     * Null until the first addAttachment call; hasAttachments and removeFromList treat null the
     * same as empty, and addAttachment caps it at 5 entries.
     */
    private var attachments: MutableList<Attachment>? = null
    private fun removeAttachment(attachment: Attachment?, position: Int) {
        // When isStatusChanged is false the entry is dropped locally and the rows are rebuilt at
        // once; otherwise a server delete starts and the row goes only when onAttachmentDeleted
        // returns with the same position.
        if (!attachment!!.isStatusChanged) {
            attachments!!.remove(attachment)
            refreshAttachmentList()
            if (attachments!!.size == 0) {
                val view = getViewAs<AttachmentView?>()
                view?.clearAttachments()
            }
        } else {
            val map: MutableMap<String, String?> = HashMap()
            map["feed[file_name]"] = attachment.attachmentName
            deleteAttachmentApiManager.deleteAttachment(
                map,
                this,
                attachment,
                position,
                reportAbuseApiManager.getAttachmentId()
            )
        }
    }

    private fun isFileSizeValid(fileName: String?): Boolean {
        val size = androidUtils.getFileSize(fileName)
        // Anything over 6291456 as measured by androidUtils.getFileSize is refused with a message
        // and never reaches the list; a size equal to the limit passes.
        if (size > 6291456L) {
            val view = getViewAs<AttachmentView?>()
            view?.showMessage(resourceResolver.getString(R.string.size_attachment_report_abuse))
            return false
        }
        return true
    }

    /**
     * Returns the text after the last "/", so "a/b/c.jpg" becomes "c.jpg". Returns null when
     * the path is null; a path with no slash is returned as it is.
     */
    private fun extractFileName(fileName: String?): String? {
        var fileName: String? = fileName
        if (fileName != null && fileName.lastIndexOf("/") > -1) {
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1)
        }
        return fileName
    }

    private fun hasAttachments(): Boolean {
        if (attachments != null) {
            if (attachments!!.size > 0) return true
        }
        return false
    }

    /**
     * Rebuilds every row from scratch. The index passed as a row's position is the one later used
     * for removeAttachmentView. Entries whose path is null stay in the list but get no row.
     */
    private fun refreshAttachmentList() {
        var view = getViewAs<AttachmentView?>()
        view?.clearAttachments()

        if (attachments != null) {
            if (attachments!!.size > 0) {
                var i = 0
                val size = attachments!!.size
                while (i < size) {
                    val temAtt = attachments!![i]
                    val fileName = extractFileName(temAtt.attachmentName)
                    if (fileName != null) {
                        view = getViewAs<AttachmentView?>()
                        view?.addAttachmentView(temAtt, i, fileName)
                    }
                    i++
                }
            }
        }
    }

    private fun removeFromList(attachment: Attachment?) {
        if (attachments != null) {
            if (attachments!!.contains(attachment)) {
                attachments!!.remove(attachment)
            }
        }
    }

    /**
     * The reporter comes from the session store's profile ID, and option is set to "Yes" on every
     * call.
     */
    private fun trackReport(reportee: String?, reason: String?) {
        val map: MutableMap<String, String?> = HashMap()
        map["reporter"] = mPrefernceManager.getProfileID()
        map["reportee"] = reportee
        map["reason"] = reason
        map["option"] = "Yes"
        reportAbuseApiManager.submitFeedbackTrack(map)
    }

    private fun isValidDescription(descrption: String?): Boolean {
        // Trims characters up to and including space at both ends and collapses each run of spaces
        // to one, so "  bad    words  " counts as "bad words", 9 characters; at least 25 are
        // needed. Tabs and newlines are not collapsed.
        val text = Regex(" +").replace(descrption!!.trim { it <= ' ' }, " ")
        return if (text.length < 25) {
            false
        } else {
            true
        }
    }

    /**
     * Called by ReportAbuseManager after startReport; the success text is shown and also handed to
     * finishWithResult with RESULT_OK.
     */
    override fun onSubmitSuccess(successMsg: String?) {
        if (isViewAttached()) {
            var view = getViewAs<AttachmentView?>()
            view?.hideProgress()
            view = getViewAs<AttachmentView?>()
            view?.showMessage(successMsg)
            view = getViewAs<AttachmentView?>()
            view?.finishWithResult(Activity.RESULT_OK, successMsg)
        }
    }

    /**
     * On error only the progress is hidden and the message shown; the screen is not finished and
     * the attachment list is kept.
     */
    override fun onSubmitError(error: String?) {
        if (isViewAttached()) {
            var view = getViewAs<AttachmentView?>()
            view?.hideProgress()
            view = getViewAs<AttachmentView?>()
            view?.showMessage(error)
        }
    }

    /**
     * The row is removed by the position captured when the delete started, and the list entry by
     * equality, without rebuilding the other rows.
     */
    override fun onAttachmentDeleted(attachment: Attachment?, position: Int) {
        if (isViewAttached()) {
            var view = getViewAs<AttachmentView?>()
            view?.hideProgress()
            view = getViewAs<AttachmentView?>()
            view?.removeAttachmentView(position)
            removeFromList(attachment)
        }
    }

    /**
     * After a failed delete the attachment stays in the list and on screen.
     */
    override fun onDeleteFailed() {
        if (isViewAttached()) {
            val view = getViewAs<AttachmentView?>()
            view?.hideProgress()
        }
    }

    override fun onAudioPermissionDenied() {
        val view = getViewAs<AttachmentView?>()
        view?.onAudioPermissionDenied()
    }

    /**
     * The else branch shows the max-attachments message both when 5 are already held and when
     * attachment is null; a file failing the size check gets the size message instead.
     */
    override fun addAttachment(attachment: Attachment?) {
        if (attachments == null) {
            attachments = ArrayList()
        }
        if (attachment != null && attachments!!.size < 5) {
            if (isFileSizeValid(attachment.attachmentName)) {
                attachments!!.add(attachment)
                refreshAttachmentList()
            }
        } else {
            var view = getViewAs<AttachmentView?>()
            view?.showMessage(resourceResolver.getString(R.string.max_attachment_report_abuse))
        }
    }

    /**
     * Tracking is sent first with the constructor's reportReason, then progress is shown and
     * startReport runs with this presenter as listener.
     */
    override fun submitReport(reportee: String?, reason: String?) {
        trackReport(reportee, reportReason)
        val view = getViewAs<AttachmentView?>()
        view?.showProgress(resourceResolver.getString(R.string.loading_msg))
        reportAbuseApiManager.startReport(
            attachments,
            profileId,
            reason,
            reportee,
            reportFlag,
            reportReason,
            this
        )
    }

    override fun onAddAttachmentClicked() {
        val view = getViewAs<AttachmentView?>()
        view?.let { viewStoragePermissionDispatcher.requestPermissions(it, this) }
    }

    override fun onAttachmentRemoved(attachment: Attachment?, position: Int) {
        // Status 1 entries are removed from the view and the list with no server call; every other
        // status goes through removeAttachment, which checks isStatusChanged.
        if (attachment!!.status == 1) {
            var view = getViewAs<AttachmentView?>()
            view?.removeAttachmentView(position)
            removeFromList(attachment)
        } else {
            removeAttachment(attachment, position)
        }
    }

    override fun onReportStarted() {
        if (isViewAttached()) {
            var view = getViewAs<AttachmentView?>()
            view?.finishWithResult(Activity.RESULT_CANCELED, "")
        }
    }

    override fun onScreenLoaded() {
        var view: AttachmentView? = getViewAs<AttachmentView?>()
        // The view gets the accepted character set, a 500-character limit and the reason passed
        // into the constructor.
        view?.setAllowedCharacters("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789 ,'-.!@#\$%^&*<>=?[]_{}()/\\:;|~`\"")
        view = getViewAs<AttachmentView?>()
        view?.setMessageLengthLimit(500)
        view = getViewAs<AttachmentView?>()
        view?.setReasonChosen(reportReason)
    }

    /**
     * Checks run in order: empty reason, normalized length, then at least one attachment, stopping
     * at the first failure. A reason of only spaces passes the first check but fails the second. A
     * null reason throws at the !! and the catch drops it, so nothing is shown.
     */
    override fun validateAndReport(reportee: String?, reason: String?) {
        try {
            if (reason!!.length <= 0) {
                var view = getViewAs<AttachmentView?>()
                view?.showMessage(resourceResolver.getString(R.string.please_provide_valid_reason))
            } else if (!isValidDescription(reason)) {
                val view: AttachmentView? = getViewAs<AttachmentView?>()
                view?.showMessage(resourceResolver.getString(R.string.please_provide_valid_decription))
            } else if (!hasAttachments()) {
                var view = getViewAs<AttachmentView?>()
                view?.showNoAttachmentDialog()
            } else {
                submitReport(reportee, reason)
            }
        } catch (exception: Exception) {
        }
    }

    override fun showDescriptionLength(descrption: String?) {
        val view = getViewAs<AttachmentView?>()
        // Uses the same trim and space-collapsing as isValidDescription, so the counter shows the
        // length validation compares with 25.
        view?.showMessageCount(Regex(" +").replace(descrption!!.trim { it <= ' ' }, " ").length.toString() + "")
    }

    override fun onStoragePermissionResult(requestCode: Int, grantResults: IntArray) {
        val view = getViewAs<AttachmentView?>()
        view?.let {
            // The helper decides the outcome and reports it through the AudioPermissionCallback
            // methods below, each of which forwards to the view.
            viewStoragePermissionDispatcher.onRequestPermissionsResult(
                it,
                this,
                requestCode,
                grantResults
            )
        }
    }

    override fun onAudioRationale() {
        val view = getViewAs<AttachmentView?>()
        view?.onAudioRationale()
    }

    override fun onAudioPermissionGranted() {
        val view = getViewAs<AttachmentView?>()
        view?.onAudioPermissionGranted()
    }

}
