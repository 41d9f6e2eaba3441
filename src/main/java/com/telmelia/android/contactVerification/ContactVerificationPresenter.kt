/*
 * Abstract presenter listing the actions the activity triggers: starting a mode, resending,
 * tracking, and submitting a code in either mode.
 */
package com.telmelia.android.contactVerification

import com.telmelia.android.mvp.BasePresenter

abstract class ContactVerificationPresenter : BasePresenter<ContactVerificationView>(ContactVerificationView::class.java) {
    abstract fun initialize(normalOtpVerification: Boolean)
    abstract fun sendOtpForView()
    abstract fun createOtp()
    abstract fun trackScreen(buttonName: String)
    abstract fun sendOtp(code: String?)
    abstract fun verifyOtp(code: String?)
}
