/*
 * Declares the reset-password request and its callback. It also declares the SMS and match
 * callbacks, which the repository's other request methods use.
 */
package com.telmelia.android.contactVerification

import com.telmelia.android.models.ResetPasswordModel
import com.telmelia.android.models.otp_verification.MatchOTP
import com.telmelia.android.models.otp_verification.OTPSms

interface ContactVerificationApi {

    interface ResetPasswordCallback {
        fun onResetPasswordResult(model: ResetPasswordModel?, status: Int)
        fun onResetPasswordError(message: String?)
    }

    /**
     * Reports send failures through onMatchError, with the same signature as in OtpMatchCallback,
     * so a single implementation serves both.
     */
    interface OtpSmsCallback {
        fun onSmsSent(model: OTPSms?)
        fun onMatchError(message: String?)
    }

    interface OtpMatchCallback {
        fun onMatchResult(model: MatchOTP?)
        fun onMatchError(message: String?)
    }

    fun requestPasswordReset(
        callId: Int,
        tag: String?,
        params: HashMap<String, String?>?,
        callback: ResetPasswordCallback?
    )

    companion object

}
