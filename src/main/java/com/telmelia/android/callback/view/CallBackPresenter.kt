/*
 * Abstract presenter bound to CallBackView through BasePresenter, declaring the call-back
 * submission and the attachment actions that a subclass must implement.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.reportabuse.attachment.Attachment

abstract class CallBackPresenter : BasePresenter<CallBackView>(CallBackView::class.java) {
    /**
     * third is the only parameter of the five that must be non-null.
     */
    abstract fun submitCallBack(first: String?, second: String?, third: String, fourth: String?, fifth: String?)

    abstract fun submitAttachments()

    abstract fun attachImageAt(attachment: Attachment, position: Int)

    abstract fun attachImage(attachment: Attachment?)

    abstract fun removeAttachment()

    abstract fun selectOptions(index: Int, values: IntArray?)
}
