/*
 * Contract the screen drives: load the screen, record the chosen reason, submit it, handle the
 * attachment result, or cancel.
 */
package com.telmelia.android.reportabuse

import com.telmelia.android.mvp.BasePresenter

abstract class ReportAbusePresenter : BasePresenter<ReportAbuseView>(ReportAbuseView::class.java) {
    abstract fun submitReport(profileChecksum: String?, photoUrl: String?)
    abstract fun onReasonResult(reason: String?)
    abstract fun onCancel()
    abstract fun loadScreen()
    abstract fun setSelectedReason(reason: ReportAbuseReason?)
}
