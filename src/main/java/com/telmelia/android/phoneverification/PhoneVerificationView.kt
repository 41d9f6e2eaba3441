/*
 * Screen contract for phone verification. The presenter calls it to show the OTP, dialogs and
 * errors, and to navigate once the number is verified.
 */
package com.telmelia.android.phoneverification

import com.telmelia.android.models.otp_verification.OTPSms
import com.telmelia.android.mvp.MvpView

interface PhoneVerificationView : MvpView{
    fun showOtpSms(otpSms: OTPSms?)
    fun showVerificationFailure()
    fun showVerificationError()
    fun navigateAfterVerification(fromReg: String?)
    fun showVerificationRetryDialog(): Unit?
    fun showCallVerifyDialog()
    fun showIsdNotSupported(): Unit?
}
