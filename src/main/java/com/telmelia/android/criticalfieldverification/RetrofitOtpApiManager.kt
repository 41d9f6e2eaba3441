/*
 * Sends the two OTP requests that CriticalFieldService declares. Each one gets
 * AppLoginLogoutService from JsServiceFactory, built on the default Retrofit instance, then wraps
 * the Retrofit call in a JsCall, sets a callId and enqueues it. A private adapter forwards the
 * JsCallback result to the caller's OtpCallback, so the caller can tell the send (100) from the
 * check (200).
 */
package com.telmelia.android.criticalfieldverification

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppLoginLogoutService
import java.util.HashMap
import retrofit2.Call
import retrofit2.Response

class RetrofitOtpApiManager : CriticalFieldService {
    companion object

    /**
     * Read once from JS.getInstance() when the manager is constructed, and reused for every
     * JsCall.
     */
    private val context: Context = JS.getInstance()

    override fun requestVerification(params: HashMap<String, String>,callback: OtpCallback<TemplateCommonMetaData>) {
        val service = JsServiceFactory.getInstance()
            .getService(
            AppLoginLogoutService::class.java, JS.getInstance()
                .networkConfigHelper.defaultRetrofit
        )

        val jsCall = JsCall(service.mathOtp(params), context)
        // The presenter's when branch matches on 200 for check replies, so the two values must
        // change together.
        jsCall.callId = 200
        jsCall.enqueue(VerifyOtpCallback(callback))
    }

    override fun submitVerification(params: HashMap<String, String>, callback: OtpCallback<TemplateCommonMetaData>) {
        val service = JsServiceFactory.getInstance().getService(
            AppLoginLogoutService::class.java, JS.getInstance()
                .networkConfigHelper.defaultRetrofit
        )

        val jsCall = JsCall(service.getOtp(params), context)
        // The value 100 is how onOtpResponse recognises a send reply and enables OTP entry.
        jsCall.callId = 100
        jsCall.enqueue(GetOtpCallback(callback))
    }

    /**
     * Both adapters here pass null as the tag.
     */
    interface OtpCallback<T : TemplateCommonMetaData> {
        fun onOtpResponse(response: T, callId: Int, tag: Any?)

        fun onOtpError(error: Throwable?, callId: Int, tag: Any?)
    }

    private class GetOtpCallback(private val callback: OtpCallback<TemplateCommonMetaData>?
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, tag: String?) {
            callback?.onOtpError(error, callId, null)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
            // Passes the body on as TemplateCommonMetaData and the callId unchanged, and replaces
            // the string tag with null.
            callback?.onOtpResponse(response?.body() as TemplateCommonMetaData, callId,
                    null)
        }
    }

    /**
     * Forwards results the same way GetOtpCallback does; requestVerification uses it for the check
     * request.
     */
    private class VerifyOtpCallback(private val callback: OtpCallback<TemplateCommonMetaData>?
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, tag: String?) {
            callback?.onOtpError(error, callId, null)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, tag: String?) {
            callback?.onOtpResponse(response?.body() as TemplateCommonMetaData, callId,
                    null)
        }
    }
}
