/*
 * Drives both OTP modes between the view and the repository. Each action first checks the network
 * and, if it is down, shows an error and stops; otherwise it shows progress and starts a
 * repository request with this object as the callback. Password reset uses requestPasswordReset
 * with call id 100 to create a code and 101 to match it, and that id returns as the status that
 * picks the branch in onResetPasswordResult. Viewing contact details uses requestSmsOtp and
 * verifyOtpCode. Each callback returns at once when no view is attached, and string flags in the
 * response decide resend visibility and the message shown.
 */
package com.telmelia.android.contactVerification

import android.view.View

import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.models.ResetPasswordModel
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.models.otp_verification.MatchOTP
import com.telmelia.android.models.otp_verification.OTPSms
import com.telmelia.android.ui.JsProgressDialog

class ContactVerificationPresenterImpl(private val repository: ContactVerificationRepository,
                                       private val resourceResolver: StringResolver,
                                       private val analyticsManager: EventTracker,
                                       private val userLoginInfo: UserLoginInfo?,
                                       private val connectivityUtils: AppHelper)
    : ContactVerificationPresenter(),
        ContactVerificationApi.ResetPasswordCallback,
        ContactVerificationApi.OtpSmsCallback,
        ContactVerificationApi.OtpMatchCallback {

    /**
     * A status of "0" with trialsOver "N" shows sentToText if there is one, while any other
     * trialsOver shows responseMessage. A non-"0" status still updates the resend link before
     * showing responseMessage.
     */
    override fun onSmsSent(model: OTPSms?) {
        if (!isViewAttached) return
        view?.hideProgress()

        model ?: return
        if ("0".equals(model.responseStatusCode, true)) {
            if (applySmsLimit(model)) {
                // show sent message if available
                if (model.sentToText != null) view?.showMessage(model.sentToText)
            } else {
                view?.showMessage(model.responseMessage)
            }
        } else {
            applySmsLimit(model)
            view?.showMessage(model.responseMessage)
        }
    }

    /**
     * Success needs all three of status "0", trialsOver "N" and isMatched; every other combination
     * shows responseMessage.
     */
    override fun onMatchResult(model: MatchOTP?) {
        if (!isViewAttached) return
        view?.hideProgress()

        model ?: return
        if ("0".equals(model.responseStatusCode, true)) {
            if (isMatchTrialsOver(model)) {
                if (model.isMatched) view?.onVerificationSuccess()
                else view?.showMessage(model.responseMessage)
            } else {
                view?.showMessage(model.responseMessage)
            }
        } else {
            view?.showMessage(model.responseMessage)
        }
    }

    /**
     * status is the call id. 100 only updates the resend link; 101 opens the password change
     * screen and closes this one unless SMSLimitOver is "L". responseMessage is shown in every
     * case that has a body, even after navigating away.
     */
    override fun onResetPasswordResult(model: ResetPasswordModel?, status: Int) {
        if (!isViewAttached) return

        JsProgressDialog.dismissDialog()
        // Stops here if the response had no body.
        model ?: return
        if ("0".equals(model.responseStatusCode, true)) {
            when (status) {
                100 -> applyResetPasswordLimit(model)
                101 -> if (applyResetPasswordLimit(model)) {
                    // proceed with Change password
                    view!!.openChangePassword(model.token)
                    view!!.closeScreen()
                }
            }
        }
        view!!.showMessage(model.responseMessage)
    }

    /**
     * Handles failures for both OtpSmsCallback and OtpMatchCallback.
     */
    override fun onMatchError(message: String?) {
        if (!isViewAttached) return
        view?.hideProgress()
        view!!.showMessage(message)
    }

    override fun onResetPasswordError(message: String?) {
        if (!isViewAttached) return
        view?.hideProgress()
        view!!.showMessage(message)
    }

    /**
     * "L" returns false and leaves visibility alone. "T" hides the resend link but keeps its
     * space, and any other value, null included, shows it.
     */
    private fun applyResetPasswordLimit(model: ResetPasswordModel): Boolean {
        if ("L".equals(model.SMSLimitOver, true)) {
            return false
        } else if ("T".equals(model.SMSLimitOver, true)) {
            view!!.setResendVisibility(View.INVISIBLE)
        } else {
            view!!.setResendVisibility(View.VISIBLE)
        }
        return true
    }

    private fun isMatchTrialsOver(model: MatchOTP): Boolean {
        if ("N".equals(model.trialsOver, true)) {
            return true
        }
        return false
    }

    /**
     * Returns false unless trialsOver is "N". Only then does SMSLimitOver set the resend link, and
     * any value other than "N" hides it.
     */
    private fun applySmsLimit(model: OTPSms): Boolean {
        if (!"N".equals(model.trialsOver, true)) {
            return false
        } else if (!"N".equals(model.SMSLimitOver, true)) {
            view!!.setResendVisibility(View.INVISIBLE)
        } else {
            view!!.setResendVisibility(View.VISIBLE)
        }
        return true
    }

    /**
     * Password reset creates a code; otherwise a code is sent for viewing contact details.
     */
    override fun initialize(normalOtpVerification: Boolean) {
        trackScreen("Get OTP")
        if (normalOtpVerification) createOtp()
        else sendOtpForView()
    }

    override fun createOtp() {
        if (!connectivityUtils.isNetworkAvailable()) {
            view?.showMessage(resourceResolver.getStringArray( R.array.error_type)[4])
            return
        }
        view?.showProgress()
        // An empty map is sent rather than null because the repository unwraps params with !!.
        repository.requestPasswordReset(100, "OTP_CREATE", hashMapOf(), this)
    }

    override fun sendOtp(code: String?) {
        if (!connectivityUtils.isNetworkAvailable()) {
            view?.showMessage(resourceResolver.getStringArray( R.array.error_type)[4])
            return
        }
        if (view!!.isOtpValid()) {
            trackScreen("Send OTP")
            view!!.showProgress()
            repository.verifyOtpCode(code, "OTP_VIEW_CONTACT", this)
        }
    }

    override fun verifyOtp(code: String?) {
        if (!connectivityUtils.isNetworkAvailable()) {
            view?.showMessage(resourceResolver.getStringArray( R.array.error_type)[4])
            return
        }
        if (view!!.isOtpValid()) {
            view?.showProgress()
            val params = hashMapOf<String, String?>()
            params["inputOtp"] = code
            // Call id 101 makes onResetPasswordResult open the password change screen on success.
            repository.requestPasswordReset(101, "OTP_MATCH", params, this)
        }
    }

    override fun sendOtpForView() {
        if (!connectivityUtils.isNetworkAvailable()) {
            view?.showMessage(resourceResolver.getStringArray( R.array.error_type)[4])
            return
        }
        view?.showProgress()
        repository.requestSmsOtp("OTP_VIEW_CONTACT", this)
    }

    /**
     * Events are sent only when login info was available at creation, with gender as the label.
     */
    override fun trackScreen(type: String) {
        if (userLoginInfo != null) view?.trackEvent(type, userLoginInfo.gender)
    }

    companion object
}
