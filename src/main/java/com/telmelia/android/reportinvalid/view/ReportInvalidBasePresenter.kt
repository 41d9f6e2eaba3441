/*
 * Declares the actions a report-invalid presenter must handle, binding its BasePresenter to
 * ReportInvalidView as the view type.
 */
package com.telmelia.android.reportinvalid.view

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.reportabuse.ReportAbuseReason

abstract class ReportInvalidBasePresenter :
    BasePresenter<ReportInvalidView>(ReportInvalidView::class.java) {
    abstract fun onSubmit(checkSum: String?, multiSelected: String?)
    abstract fun onRadioOptionSelected(selectedOption: ReportAbuseReason?)
    abstract fun loadArguments()
}
