/*
 * Runs a phone OTP check through otpApi, with this presenter as the callback. confirmOtp and
 * resendOtp ask for a code to be sent, and the reply comes back as callId 100. The view stores the
 * typed code through verifyOtp(String) and its validity through bindOtpView, and startResendTimer
 * then submits it as callId 200. onOtpResponse branches on the status code and on callId, and a
 * matched code's token is saved to the session store.
 */
package com.telmelia.android.criticalfieldverification

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.api.CrashReporter
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.SpinnerFieldProvider
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.models.CriticalVerificationModel
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.ui.OTPEditTextView
import java.util.HashMap

class CriticalVerificationPresenter(
    private val mResponseChecker: TemplateAcceptChecker,
        private val mNetworkManager: TokenProvider,
    private val reportSender: CrashReporter,
        private val preferenceManaer: UserSessionStore,
    private val analyticsManager: EventTracker,
        retrofitSearchApiManager: RetrofitOtpApiManager,
    private val resourceResolver: StringResolver,
        private val appUtils: SpinnerFieldProvider
) : CriticalFieldVerificationPresenter(),
    RetrofitOtpApiManager.OtpCallback<TemplateCommonMetaData> {

    /**
     * Holds the code from the last verifyOtp(String) call, with null stored as an empty string;
     * verifyOtp() reads it, so it throws UninitializedPropertyAccessException unless
     * verifyOtp(String) ran first.
     */
    private lateinit var OtpReceived: String
    /**
     * Changed only through markOtpValid and markOtpInvalid, which bindOtpView calls;
     * startResendTimer checks it before submitting.
     */
    private var otpValid: Boolean = false
    private val otpApi: CriticalFieldService = retrofitSearchApiManager

    /**
     * The send request carries no entered code, only the phone and OTP type, and the manager tags
     * its reply with callId 100.
     */
    private fun sendOtpRequest() {
        val params = HashMap<String, String>()
        params["phoneType"] = "M"
        params["OTPType"] = "OTP_BASIC_DETAILS"
        view?.showProgress()
        otpApi.submitVerification(params,this)
    }

    override fun confirmOtp() {
        if (mNetworkManager.isEnabled()) {
            sendOtpRequest()
        } else {
            // With no network, nothing is sent and the entry at index 4 of error_type is shown.
            view?.showError(resourceResolver.getStringArray(R.array.error_type)[4])
        }
    }

    override fun onOtpResponse(response: TemplateCommonMetaData,callId:Int, tag:Any?) {
        // Replies that arrive once no view is attached are dropped.
        if(!isViewAttached)return
        view?.hideProgress()
        val responseObj = response as CriticalVerificationModel
            // When canAcceptTemplate returns true, the method stops here, after the progress has
            // already been hidden.
            if (mResponseChecker.canAcceptTemplate(responseObj)) {
                return
            }
            // Only status "0", in any casing, takes this branch; any other value, null included,
            // goes to the error branch and shows responseMessage.
            if ("0".equals(responseObj.responseStatusCode, ignoreCase = true)) {
                // 100: OTP requested, 200: OTP verified
                when (callId) {
                    100 -> {
                        view?.setScreenTitle(responseObj.title)
                        view?.setVerificationMessage(responseObj.sentToText)
                        view?.hideProgress()
                        view?.enableOtpEntry()
                        view?.focusOtpField()
                    }
                    200 -> {
                        // Status "0" alone is not enough for a check reply: isMatched must also be
                        // "true" before the token is stored and success is reported.
                        if (isOtpMatched(responseObj)) {
                            preferenceManaer.setVerificationToken(responseObj.otpVerificationToken)
                            view?.hideProgress()
                            view?.onVerificationSuccess()
                        } else {
                            // Invalid OTP
                            view?.hideProgress()
                            view?.showError("Wrong OTP entered")
                        }
                    }
                }

            } else {
                view?.showError(responseObj.responseMessage)
                if (callId == 100) {
                    view?.setScreenTitle(responseObj.title)
                    view?.setVerificationMessage(responseObj.sentToText)
                    // All three flags must hold. For example, smsLimitOver "y", trialsOver "Y" and
                    // smsSent "N" hide resend and show the toast, while smsSent "Y" skips both.
                    if (checkSmsLimitOver(responseObj) && isTrialsOver(responseObj) && !isSmsSent(responseObj)) {
                        view?.hideResendButton()
                        view?.showToast(responseObj.responseMessage)
                    }

                }
        }
    }

    override fun resendOtp() {
        if (mNetworkManager.isEnabled()) {

            sendOtpRequest()
        } else {
            view?.showError(resourceResolver.getStringArray(R.array.error_type)[4])
        }
    }

    override fun verifyOtp(otp: String?) {
        // Only stores the code and sends nothing; verifyOtp() sends it later.
        OtpReceived = if (otp != null) otp else ""
    }

    /**
     * A null view only clears the flag, and an invalid code also shows the enter-code prompt; only
     * a non-null view with isValidOTP sets the flag.
     */
    override fun bindOtpView(view: OTPEditTextView?) {
        if(view == null) {
            markOtpInvalid()
            return
        }
        if (!view.isValidOTP) {
            this.view?.showError(resourceResolver.getString(R.string.please_enter_code))
            markOtpInvalid()
            return
        }
        markOtpValid()
    }

    /**
     * Submits the stored code only when bindOtpView last marked it valid, and otherwise does
     * nothing.
     */
    override fun startResendTimer() {
        if (this.isOtpValid) {
            verifyOtp()
        }
    }

    override fun onOtpError(error: Throwable?, callId: Int, tag: Any?) {
        if(!isViewAttached)return
        // The mapper's code is used directly as an index into error_type, so it must fall within
        // that array.
        view?.showError(resourceResolver.getStringArray(R.array.error_type)[MyJsErrorMapper.instance
            .getErrorCode(error)])
        view?.hideProgress()
    }

    val isOtpValid: Boolean
        get() {
            return otpValid
        }

    /**
     * The check request adds the stored code as enteredOtp, and the manager tags its reply with
     * callId 200.
     */
    fun verifyOtp() {
        if (mNetworkManager.isEnabled()) {
            view?.showProgress()
            val params = HashMap<String, String>()
            params["enteredOtp"] = OtpReceived
            params["phoneType"] = "M"
            params["OTPType"] = "OTP_BASIC_DETAILS"
            view?.showProgress()
            otpApi.requestVerification(params,this)
        } else {
            view?.showError(resourceResolver.getStringArray(R.array.error_type)[4])
        }
    }

    fun markOtpInvalid() {
        this.otpValid = false
    }

    fun markOtpValid() {
        this.otpValid = true
    }

    fun isOtpMatched(responseObj: CriticalVerificationModel?): Boolean {
        // Returns false for a null model or a null or empty isMatched, and true for "true" in any
        // casing.
        return !TextUtils.isEmpty(responseObj?.isMatched) && "true".equals(responseObj?.isMatched, ignoreCase = true)
    }


    /**
     * Besides returning the answer, this hides the resend button whenever smsLimitOver is "Y", so
     * in onOtpResponse the button is hidden even when the other two flags fail.
     */
    fun checkSmsLimitOver(responseObj: CriticalVerificationModel?): Boolean {
        if (!TextUtils.isEmpty(responseObj?.smsLimitOver) && "Y".equals(responseObj?.smsLimitOver, ignoreCase = true)) {
            view?.hideResendButton()
            return true
        }
        return false
    }

    fun isSmsSent(responseObj: CriticalVerificationModel?): Boolean {
        // Returns true only for a non-empty "Y" in any casing, and false for a null model.
        return !TextUtils.isEmpty(responseObj?.smsSent) && "Y".equals(responseObj?.smsSent, ignoreCase = true)
    }

    fun isTrialsOver(responseObj: CriticalVerificationModel?): Boolean {
        return !TextUtils.isEmpty(responseObj?.trialsOver) && "Y".equals(responseObj?.trialsOver, ignoreCase = true)
    }
}
