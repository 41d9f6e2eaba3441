/*
 * Turns presenter requests into ContactDetailsVerificationService calls, wraps each one in a
 * JsCall with this context, enqueues it and forwards the outcome to the matching
 * ContactVerificationApi callback. On failure, MyJsErrorMapper maps the throwable to an index into
 * the error_type string array, and that text goes to the error method. On a response, the body is
 * cast to the expected model and passed on, and it is null when the response has no body.
 */
package com.telmelia.android.contactVerification

import android.content.Context

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.ResetPasswordModel
import com.telmelia.android.models.otp_verification.MatchOTP
import com.telmelia.android.models.otp_verification.OTPSms
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ContactDetailsVerificationService

import retrofit2.Call
import retrofit2.Response

class ContactVerificationRepository(private val context: Context) : ContactVerificationApi {
    /**
     * Created once per repository from the shared factory, using the default Retrofit instance.
     */
    private val contactDetailsService =
            JsServiceFactory.getInstance().getService(
                    ContactDetailsVerificationService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)

    override fun requestPasswordReset(
        callId: Int,
        tag: String?,
        params: HashMap<String, String?>?,
        callback: ContactVerificationApi.ResetPasswordCallback?
    ) {
        // params must be non-null here. The callId that onResponse receives is forwarded as
        // status, which is how the presenter tells code creation from matching.
        val passwordCall = JsCall(contactDetailsService.requestToCreatePassword(params!!, "true"), context)
        passwordCall.setCallId(callId)
        passwordCall.setTag(tag)
        passwordCall.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, throwable: Throwable?, callId: Int, tag: String?) {
                callback?.onResetPasswordError(context.resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(throwable)])
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
                callback?.onResetPasswordResult(response?.body() as ResetPasswordModel?, callId)
            }
        })
    }

    fun requestSmsOtp(type: String?, callback: ContactVerificationApi.OtpSmsCallback?) {
        val otpCall = JsCall(contactDetailsService.generateOTPRequest("M", type), context)
        // Both OTP calls use the same fixed id and no tag, and their callbacks read neither.
        otpCall.setCallId(123)
        otpCall.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, throwable: Throwable?, callId: Int, tag: String?) {
                // Send failures go through onMatchError, the method OtpSmsCallback declares for
                // them.
                callback?.onMatchError(context.resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(throwable)])
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
                callback?.onSmsSent(response?.body() as OTPSms?)
            }
        })
    }

    fun verifyOtpCode(otp: String?, type: String?, callback: ContactVerificationApi.OtpMatchCallback?) {
        val otpCall = JsCall(contactDetailsService.OTPVerificationRequest("M", otp, type), context)
        otpCall.setCallId(123)
        otpCall.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, throwable: Throwable?, callId: Int, tag: String?) {
                callback?.onMatchError(context.resources.getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(throwable)])
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
                callback?.onMatchResult(response?.body() as MatchOTP?)
            }
        })
    }

}
