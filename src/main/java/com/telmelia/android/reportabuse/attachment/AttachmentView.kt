/*
 * Lists what a presenter can ask of the screen: progress, the message counter and input filters,
 * attachment rows keyed by an integer id, dialogs and snackbars, and finishing with a result.
 * Extending AudioPermissionCallback adds the permission-outcome callbacks the activity implements.
 */
package com.telmelia.android.reportabuse.attachment

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.permission.audio.AudioPermissionCallback

interface AttachmentView : MvpView, AudioPermissionCallback {
    fun showMessageCount(string: String?)
    fun hideProgress()
    fun hideAttachmentSection()
    fun showProgress(message: String?)
    fun setMessageLengthLimit(value: Int)
    fun addAttachmentView(attachment: Attachment?, id: Int, documentName: String?)
    fun removeAttachmentView(id: Int)
    fun showNoAttachmentDialog()
    fun setReasonChosen(value: String?)
    fun setAllowedCharacters(value: String)
    fun finishWithResult(resultCode: Int, message: String?)
    fun clearAttachments()
    fun showMessage(message: String?)
}
