/*
 * Abstract presenter for ReportAbuseView that declares attachment handling, option selection and
 * reason submission; unlike CallBackPresenter, attachImageAt accepts a null attachment and there
 * is no call-back submission.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.reportabuse.attachment.Attachment

abstract class ReportAbusePresenter : BasePresenter<ReportAbuseView>(ReportAbuseView::class.java) {
    abstract fun submitAttachments()

    abstract fun attachImageAt(attachment: Attachment?, position: Int)

    abstract fun attachImage(attachment: Attachment?)

    abstract fun removeAttachment()

    abstract fun selectOptions(index: Int, values: IntArray?)

    abstract fun submitReason(reason: String?)
}
