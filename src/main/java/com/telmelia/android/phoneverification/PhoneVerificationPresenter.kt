/*
 * Abstract presenter for the phone verification screen, bound to PhoneVerificationView. It
 * declares every action the screen can trigger, from OTP display and ISD checks to retried and
 * call-based verification.
 */
package com.telmelia.android.phoneverification

import com.telmelia.android.models.PhoneVerificationVO
import com.telmelia.android.models.otp_verification.OTPSms
import com.telmelia.android.mvp.BasePresenter
import java.util.HashMap

abstract class PhoneVerificationPresenter : BasePresenter<PhoneVerificationView>(PhoneVerificationView::class.java) {
    abstract fun onCallVerifyClicked()
    abstract fun setVerificationInfo(verificationVO: PhoneVerificationVO?)
    abstract fun onOtpSmsReceived(otpSms: OTPSms?)
    abstract fun sendVerificationRequest(params: HashMap<String, String>?)
    abstract fun checkIsdSupported()
    abstract fun onVerifyRetry()
    abstract fun retryOutboundVerification(params: HashMap<String, String>?)
    abstract fun requestCallVerification()
}
