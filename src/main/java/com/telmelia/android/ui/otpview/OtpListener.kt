/*
 * Callbacks for OTP entry: code complete, code incomplete, and user interaction.
 */
package com.telmelia.android.ui.otpview

interface OtpListener {
    fun onOTPComplete(otp: String?)

    fun onOtpIncomplete(otp: String?)

    fun onInteractionListener()
}
