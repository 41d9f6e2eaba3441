/*
 * Drives a callback-request screen that also holds image attachments and audio permission
 * handling. Requests go through CallbackApi with this presenter as the listener. The onCallBack*
 * methods dismiss JsProgressDialog before showing a result. Attachments are kept in a lazily
 * created list limited to five entries, and each one is checked against a size limit; after every
 * add, the view's attachment list is rebuilt from scratch. Permission requests and results go
 * through AudioPermissionHelper with this presenter as callback, and the onAudio* methods forward
 * to the view.
 */
package com.telmelia.android.callback.presenter

import com.telmelia.android.R
import com.telmelia.android.callback.api.CallbackApi
import com.telmelia.android.callback.view.CallBackListener
import com.telmelia.android.callback.view.CallBackPresenter
import com.telmelia.android.callback.view.CallBackResultListener
import com.telmelia.android.callback.view.CallBackView
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.models.RequestCallBackVO
import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.reportabuse.attachment.Attachment
import com.telmelia.android.ui.JsProgressDialog

class ReportAbusePresenter2(
    private val manager: CallbackApi,
    private val resourceResolver: StringResolver,
    private val iAndroidUtils: AppHelper,
    private val viewStoragePermissionDispatcher: AudioPermissionHelper<CallBackView>
) : CallBackPresenter(), AudioPermissionCallback, CallBackListener, CallBackResultListener {
    /**
     * Stays null until the first attachImage call.
     */
    private var attachments: MutableList<Attachment>? = null
    fun openFilePickerDialog() {
        // Passes this presenter as the listener for the request.
        manager.requestCallback(this)
    }

    override fun onCallBackError(msg: String?) {
        if (isViewAttached()) {
            JsProgressDialog.dismissDialog()
            view.showMessage(msg)
        }
    }

    override fun onAudioRationale() {
        view.onAudioRationale()
    }

    override fun onAudioPermissionDenied() {
        view.onAudioPermissionDenied()
    }

    override fun onAudioPermissionGranted() {
        view.onAudioPermissionGranted()
    }

    override fun selectOptions(requestCode: Int, grantResults: IntArray?) {
        // Hands the permission result, together with the view and this callback, to the helper.
        viewStoragePermissionDispatcher.onRequestPermissionsResult(view, this, requestCode, grantResults)
    }

    override fun submitAttachments() {
        openFilePickerDialog()
    }

    override fun onCallBackRequested(vo: RequestCallBackVO?) {
        if (isViewAttached()) {
            // The dialog is dismissed before the null check, so a null response still clears it.
            JsProgressDialog.dismissDialog()
            if (vo == null) {
                return
            }
            if (vo.responseStatusCode.equals("0", ignoreCase = true)) {
                view.showCallBack(vo)
            } else {
                view.showMessage(vo.responseMessage)
            }
        }
    }

    override fun attachImage(attachment: Attachment?) {
        if (attachments == null) {
            // Created on first use so the size checks below have a list.
            attachments = ArrayList<Attachment>()
        }
        // The cap is checked first: with four stored, a fifth is accepted if its size passes; with
        // five stored, the limit message is shown.
        if (attachment != null && attachments!!.size < 5) {
            // An oversized file gets its own message from validateAttachmentSize and is not added.
            if (validateAttachmentSize(attachment.attachmentName)) {
                attachments!!.add(attachment)
                refreshAttachmentList()
            }
        } else {
            view.showMessage(resourceResolver.getString(R.string.max_attachment_report_abuse))
        }
    }

    override fun removeAttachment() {
        // Asks the helper to request permissions for the view.
        viewStoragePermissionDispatcher.requestPermissions(view, this)
    }

    override fun attachImageAt(attachment: Attachment, position: Int) {
        // Only attachments with status 1 are acted on. The view is updated for that position and
        // the stored entry removed, but the list is not rebuilt here.
        if (attachment.status == 1) {
            view.showAttachmentCount(position)
            removeStoredAttachment(attachment)
        }
    }

    override fun submitCallBack(
        mobileNo: String?,
        profilechecksum: String?,
        time: String,
        masterGroup2: String?,
        masterGroup3: String?
    ) {
        if (!iAndroidUtils.isNetworkAvailable()) {
            view.showMessage(resourceResolver.getStringArray(R.array.error_type)[4])
            return
        }
        // The loading prompt stays up until onCallBackSuccess or onCallBackFailure dismisses
        // JsProgressDialog.
        view.showPrompt(resourceResolver.getString(R.string.loading_msg))
        manager.requestCallbackAtTime(mobileNo, profilechecksum, time, masterGroup2, masterGroup3, this)
    }

    override fun onCallBackSuccess(vo: RequestCallBackVO?) {
        if (isViewAttached()) {
            JsProgressDialog.dismissDialog()
            // Code "0" shows the message and then the success state. Other codes show only the
            // message.
            if (vo!!.responseStatusCode.equals("0", ignoreCase = true)) {
                view.showMessage(vo.responseMessage)
                view.showSuccess()
            } else {
                view.showMessage(vo.responseMessage)
            }
        }
    }

    override fun onCallBackFailure(msg: String?) {
        if (isViewAttached()) {
            JsProgressDialog.dismissDialog()
            view.showMessage(msg)
        }
    }

    private fun validateAttachmentSize(path: String): Boolean {
        // File size comes from AppHelper. 6,291,456 bytes passes, and 6,291,457 is rejected.
        val fileSize = iAndroidUtils.getFileSize(path)
        // 6 MB limit per attachment
        if (fileSize > 6291456L) {
            view.showMessage(resourceResolver.getString(R.string.size_attachment_report_abuse))
            return false
        }
        return true
    }

    private fun extractFileName(path: String?): String? {
        // Cuts at the last slash: "a/b/c.jpg" gives "c.jpg". A path with no slash gives null.
        return if (path != null && path.indexOf("/") > -1) {
            path.substring(path.lastIndexOf("/") + 1)
        } else null
    }

    private fun refreshAttachmentList() {
        // Clears the view first so entries are not shown twice.
        view.clearAttachments()
        if (attachments != null && attachments!!.size > 0) {
            run {
                var i = 0
                val attachments_size = attachments!!.size
                while (i < attachments_size) {
                    val attachment = attachments!![i]
                    val name = extractFileName(attachment.attachmentName)
                    if (name != null) {
                        // The index is the list position, even when earlier entries were skipped
                        // for having no name, so shown positions match the stored list.
                        view.showAttachment(attachment, i, name)
                    }
                    i++
                }
            }
        }
    }

    private fun removeStoredAttachment(attachment: Attachment) {
        // Removes only when present; remove drops the first equal element.
        if (attachments != null && attachments!!.contains(attachment)) {
            attachments!!.remove(attachment)
        }
    }
}
