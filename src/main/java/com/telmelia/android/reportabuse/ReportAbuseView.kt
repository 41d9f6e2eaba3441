/*
 * Operations the presenter uses to drive the report screen: progress, messages, the reason list,
 * the header, and the switch from the reason form to the response text after a report succeeds.
 */
package com.telmelia.android.reportabuse

import com.telmelia.android.mvp.MvpView

interface ReportAbuseView : MvpView {
    fun finish()
    fun showMessage(message: String?)
    fun showProgress(message: String?)
    fun showProgressResId(messageResId: Int)
    fun hideProgress()
    fun showReportReasons(abuseReasonsResponse: ReportAbuseReasonsResponse?)
    fun openAttachment(reason: String?, reasonId: String?)
    fun setTitleMessage(message: String?)
    fun showResponseText(message: String?)
    fun showProfilePic(profilePic: String?, isMale: Boolean)
    fun showResponseMessage()
    fun hideSubmitButton()
    fun hideReasonList()
    fun hideUserInfo()
    fun setSubmitButtonText()
}
