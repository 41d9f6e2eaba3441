/*
 * Declares the presenter contract that AttachmentActivity drives. Each screen event (text edits,
 * attach, submit, removal, permission results, up navigation) maps to one abstract method, and an
 * implementation answers through the AttachmentView type given to BasePresenter.
 */
package com.telmelia.android.reportabuse.attachment

import com.telmelia.android.mvp.BasePresenter

abstract class AttachmentPresenter : BasePresenter<AttachmentView>(
    AttachmentView::class.java) {
    abstract fun addAttachment(attachment: Attachment?)
    abstract fun showDescriptionLength(description: String?)
    abstract fun submitReport(profilechecksum: String?, reportDesc: String?)
    abstract fun validateAndReport(profilechecksum: String?, reportDesc: String?)
    abstract fun onScreenLoaded()
    abstract fun onAddAttachmentClicked()
    abstract fun onAttachmentRemoved(attachmentKey: Attachment?, attachmentId: Int)
    abstract fun onStoragePermissionResult(requestCode: Int, grantResults: IntArray)
    abstract fun onReportStarted()
}
