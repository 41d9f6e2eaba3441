/*
 * Contract the presenter drives: progress, messages, tracking, resend visibility, code validation,
 * and the two ways the screen can end.
 */
package com.telmelia.android.contactVerification

import com.telmelia.android.mvp.MvpView

interface ContactVerificationView : MvpView {
    fun showProgress()
    fun hideProgress()
    fun trackEvent(type: String, label: String?)
    fun setResendVisibility(visibility: Int)
    fun onVerificationSuccess()
    fun showMessage(message: String?)
    fun closeScreen()
    fun isOtpValid(): Boolean
    fun openChangePassword(token: String?)
}
