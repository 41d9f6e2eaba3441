/*
 * Drives phone verification. setVerificationInfo stores the verification data and the retry
 * budgets, and user actions are passed to the VerificationContract manager. The manager answers
 * through the two listener interfaces this presenter implements. Results reach the view only while
 * one is attached. Both retry counters start at zero, so the retry methods do nothing until
 * setVerificationInfo has loaded a helpline config.
 */
package com.telmelia.android.phoneverification

import android.text.TextUtils
import com.telmelia.android.models.CheckedPhoneVerified
import com.telmelia.android.models.PhoneVerificationVO
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.models.otp_verification.OTPSms
import java.util.HashMap

internal class PhoneVerificationPresenterImpl(private val manager: VerificationContract) : PhoneVerificationPresenter(), VerificationContract.HitApiListener, VerificationContract.CallVerifiedListener {
    private var verificationInfo: PhoneVerificationVO? = null
    /**
     * Outbound retries left. At zero, retryOutboundVerification sends nothing.
     */
    private var outboundRetriesLeft = 0
    private var verificationRetriesLeft = 0
    override fun onVerifyRetry() {
        // Each call uses up one retry. For example, with a budget of 2, two calls show the dialog
        // and the third does nothing.
        if (verificationRetriesLeft > 0) {
            verificationRetriesLeft--
            if (attachedView != null) {
                attachedView!!.showVerificationRetryDialog()
            }
        }
    }

    override fun requestCallVerification() {
        manager.checkCallVerified(this)
    }

    override fun retryOutboundVerification(params: HashMap<String, String>?) {
        if (outboundRetriesLeft > 0) {
            outboundRetriesLeft--
            sendVerificationRequest(params)
        }
    }

    override fun checkIsdSupported() {
        // A null verificationInfo or ISD matches no entry, so the not-supported message is shown.
        if (!VerificationContract.allowedIsds.contains(verificationInfo?.isd)) {
            if (attachedView != null) {
                attachedView!!.showIsdNotSupported()
            }
        }
    }

    override fun sendVerificationRequest(params: HashMap<String, String>?) {
        manager.requestVerification(params, this)
    }

    override fun onOtpSmsReceived(otpSms: OTPSms?) {
        if (attachedView != null) {
            attachedView!!.showOtpSms(otpSms)
        }
    }

    override fun setVerificationInfo(verificationVO: PhoneVerificationVO?) {
        // The value is stored before the non-null assertion, so a null argument clears the info
        // and then throws.
        verificationInfo = verificationVO
        // Retry counters only apply when an outbound helpline is configured
        if (!TextUtils.isEmpty(verificationVO!!.outboundHelpline)) {
            // Both retry fields must be non-null whenever a helpline is set. Otherwise the
            // force-unwrap throws.
            outboundRetriesLeft = verificationVO.outBoundRetry!!.toInt()
            verificationRetriesLeft = verificationVO.verificationRetry!!.toInt()
        }
    }

    override fun onCallVerifyClicked() {
        if (attachedView != null) attachedView!!.showCallVerifyDialog()
    }

    override fun onVerificationSuccess(data: TemplateCommonMetaData?) {
        if (isViewAttached()) {
            // Status "0" shows the error message. Any other code, or null data, shows the failure
            // message.
            if (data?.responseStatusCode.equals("0", ignoreCase = true)) {
                if (attachedView != null) attachedView!!.showVerificationError()
            } else {
                if (attachedView != null) attachedView!!.showVerificationFailure()
            }
        }
    }

    override fun onCallVerificationSuccess(verified: CheckedPhoneVerified?) {
        if (isViewAttached()) {
            // Navigation needs both status "0" and verifiedFlag "Y", compared case-insensitively.
            // Anything else, including a null result, shows the error.
            if (verified?.responseStatusCode.equals("0", ignoreCase = true) && verified?.verifiedFlag != null && verified.verifiedFlag.equals("Y", ignoreCase = true)) {
                if (attachedView != null) attachedView!!.navigateAfterVerification(verified?.fromReg)
            } else {
                if (attachedView != null) attachedView!!.showVerificationError()
            }
        }
    }

    /**
     * Transport failures and empty bodies end here and leave the view unchanged.
     */
    override fun onVerificationFailed() {}
    override fun onCallVerificationFailed() {}
}
