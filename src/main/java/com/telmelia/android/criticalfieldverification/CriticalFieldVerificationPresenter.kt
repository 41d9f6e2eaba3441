/*
 * Presenter contract for the verification screen: start the flow, check or resend codes, run the
 * resend timer.
 */
package com.telmelia.android.criticalfieldverification

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.ui.OTPEditTextView

abstract class CriticalFieldVerificationPresenter : BasePresenter<CriticalFieldVerificationView>(CriticalFieldVerificationView::class.java) {

    abstract fun resendOtp()

    abstract fun verifyOtp(enteredOtp: String?)

    abstract fun bindOtpView(otpView: OTPEditTextView?)

    abstract fun startResendTimer()

    abstract fun confirmOtp()
}
