/*
 * View contract for the call-back screen that also receives audio permission callbacks; it shows
 * messages, prompts, attachments with position and text, an attachment count, success and the
 * resulting RequestCallBackVO.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.models.RequestCallBackVO
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.reportabuse.attachment.Attachment

interface CallBackView : MvpView, AudioPermissionCallback {
    fun showMessage(message: String?)

    fun showAttachmentCount(count: Int)

    fun clearAttachments()

    fun showAttachment(attachment: Attachment, position: Int, text: String?)

    fun showPrompt(prompt: String?)

    fun showSuccess()

    fun showCallBack(callBackVO: RequestCallBackVO)
}
