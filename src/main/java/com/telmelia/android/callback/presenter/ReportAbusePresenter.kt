/*
 * Presents the report-abuse screen. It holds at most one image attachment, checks its size and
 * lists it on the view. It sends a reason with the attachments through ReportAbuseInteractor,
 * which answers through onSuccess or onError on this object. Permission requests go through
 * AudioPermissionHelper: removeAttachment starts one, selectOptions passes the system result back,
 * and the helper's callbacks on this presenter are forwarded to the view.
 */
package com.telmelia.android.callback.presenter

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.callback.api.ReportAbuseInteractor
import com.telmelia.android.callback.view.ReportAbusePresenter as BaseReportAbusePresenter
import com.telmelia.android.callback.view.ReportAbuseView
import com.telmelia.android.callback.view.ResultListener
import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.reportabuse.attachment.Attachment
import com.telmelia.android.utils.AppUtils2

class ReportAbusePresenter(private val api: ReportAbuseInteractor,
                           private val resources: StringResolver,
                           private val utils: AppHelper,
                           private val storagePermissionDispatcher: AudioPermissionHelper<ReportAbuseView?>) : BaseReportAbusePresenter(), AudioPermissionCallback, ResultListener {

    /**
     * Created by the first attachImage call and passed to startReport as it is, so it is still
     * null if attachImage was never called.
     */
    private var attachments: MutableList<Attachment?>? = null

    private fun isAttachmentSizeValid(path: String?): Boolean {
        val fileSize = utils.getFileSize(path)
        // attachments are limited to 6 MB
        if (fileSize > 6L * 1024L * 1024L) {
            view!!.showMessage(resources.getString(R.string.size_attachment_report_abuse))
            return false
        }
        return true
    }

    private fun extractFileName(path: String?): String? {
        var name: String? = null
        // The name is everything after the last '/', so "/sdcard/a.jpg" gives "a.jpg". A path
        // without '/' gives null.
        if (path != null && path.indexOf("/") > -1) {
            name = path.substring(path.lastIndexOf("/") + 1)
        }
        return name
    }

    private fun refreshAttachments() {
        view!!.clearAttachments()
        // The view is cleared first, so a null or empty list leaves no attachments shown.
        if (this.attachments == null || this.attachments!!.size <= 0) {
            return
        }
        val i = this.attachments!!.iterator()
        var cnt = 0
        while (i.hasNext()) {
            // The !! holds because attachImage adds only non-null attachments.
            val attachment = i.next()!!
            val name = extractFileName(attachment.attachmentName)
            if (name != null) {
                view!!.showAttachment(attachment, cnt, name)
            }
            // cnt advances even when no name is found, so the index passed to showAttachment is
            // always the attachment's position in the list.
            cnt++
        }
    }

    private fun removeAttachmentFromList(at: Attachment?) {
        if (this.attachments != null) {
            // An attachment that is not in the list is ignored.
            if (this.attachments!!.contains(at)) {
                this.attachments!!.remove(at)
            }
        }
    }

    override fun onAudioPermissionDenied() {
        view!!.onAudioPermissionDenied()
    }

    override fun onSuccess(message: String?) {
        if (!isViewAttached) {
            return
        }
        // On success the view is emptied, the message is shown and then the success state; onError
        // does the same without showSuccess.
        view!!.showEmpty()
        view!!.showMessage(message)
        view!!.showSuccess()
    }

    override fun onError(message: String?) {
        if (isViewAttached) {
            view!!.showEmpty()
            view!!.showMessage(message)
        }
    }

    override fun attachImage(attachment: Attachment?) {
        if (this.attachments == null) {
            this.attachments = ArrayList()
        }
        // The size < 1 check allows one attachment in total. A second attachment, or a null one,
        // shows the maximum-attachment message instead.
        if (attachment != null && this.attachments!!.size < 1) {
            // attachmentName is used as the file path for the size check; a file that is too large
            // shows its own message and is not added.
            if (isAttachmentSizeValid(attachment.attachmentName)) {
                this.attachments!!.add(attachment)
                refreshAttachments()
            }
        } else {
            view!!.showMessage(resources.getString(R.string.max_attachment_report_rating))
        }
    }

    override fun removeAttachment() {
        // The result arrives later through selectOptions, after which the helper calls one of the
        // onAudio callbacks on this presenter.
        storagePermissionDispatcher.requestPermissions(view, this@ReportAbusePresenter)
    }

    override fun attachImageAt(attachment: Attachment?, at: Int) {
        // Only an attachment whose status is 1 is removed, and the view gets the position before
        // the list changes. The attachment must not be null.
        if (attachment!!.status == 1) {
            view!!.showAttachmentCount(at)
            removeAttachmentFromList(attachment)
        }
    }

    override fun selectOptions(requestCode: Int, grantResults: IntArray?) {
        storagePermissionDispatcher.onRequestPermissionsResult(view, this@ReportAbusePresenter, requestCode, grantResults)
    }

    override fun submitReason(reason: String?) {
        // The analytics event is logged on every call, even when the reason is empty or the
        // network is down.
        AppUtils2.logAnalyticsEvent("AR_FP_Send", "App rating fake profile")
        try {
            if (!TextUtils.isEmpty(reason)) {
                if (!utils.isNetworkAvailable()) {
                    // Entry 4 of error_type is shown instead of reporting when the network check
                    // fails.
                    view!!.showMessage(resources.getStringArray(R.array.error_type)[4])
                    return
                }
                // onSuccess and onError both call showEmpty when the report finishes.
                view!!.showPrompt(resources.getString(R.string.loading_msg))
                api.startReport(reason, attachments, this)
            } else {
                view!!.showMessage(resources.getString(R.string.please_provide_valid_reason))
            }
        } catch (ignored: Exception) {
        }
    }

    override fun submitAttachments() {}

    override fun onAudioRationale() {
        view!!.onAudioRationale()
    }

    override fun onAudioPermissionGranted() {
        view!!.onAudioPermissionGranted()
    }
}
