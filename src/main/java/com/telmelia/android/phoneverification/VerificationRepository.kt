/*
 * Implements VerificationContract over the network. Each request wraps a service call in JsCall,
 * stamps it with its call ID and the shared tag, and enqueues it. A matching private callback
 * turns the outcome into a listener call. A non-null body goes to the success method, while a
 * transport failure or an empty body goes to the failure method. With a null listener, the outcome
 * is dropped.
 */
package com.telmelia.android.phoneverification

import com.telmelia.android.activities.JS
import com.telmelia.android.models.CheckedPhoneVerified
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.UserVerificationService
import java.util.HashMap
import retrofit2.Call
import retrofit2.Response

internal class VerificationRepository : VerificationContract {
    private val userVerificationService: UserVerificationService

    init {
        // The service is built once, when the object is created, and both request methods reuse
        // it.
        userVerificationService = JsServiceFactory.instance.getService(UserVerificationService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
    }

    override fun requestVerification(params: HashMap<String, String>?, listener: VerificationContract.HitApiListener?) {
        // A null params map is replaced by an empty one, so the request is still sent.
        val call = JsCall<TemplateCommonMetaData>(userVerificationService.hitApiToCall(params ?: HashMap()))
        call.callId = VerificationContract.hitCallId
        call.tag = VerificationContract.callTag
        call.enqueue(VerificationHitCallback(listener))
    }

    override fun checkCallVerified(listener: VerificationContract.CallVerifiedListener?) {
        val call = JsCall<CheckedPhoneVerified>(userVerificationService.callVerifiedRequest())
        call.callId = VerificationContract.verifiedCallId
        call.tag = VerificationContract.callTag
        call.enqueue(CallVerifiedCallback(listener))
    }

    private class VerificationHitCallback(private val listener: VerificationContract.HitApiListener?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, tag: Int, apiName: String?) {
            listener?.onVerificationFailed()
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, tag: Int, apiName: String?) {
            // An empty body is reported as a failure, not as a success with null data.
            if (response?.body() != null) {
                // This cast is checked. A body of another type throws ClassCastException instead
                // of reporting failure.
                listener?.onVerificationSuccess(response?.body() as TemplateCommonMetaData?)
            } else {
                listener?.onVerificationFailed()
            }
        }
    }

    private class CallVerifiedCallback(private val listener: VerificationContract.CallVerifiedListener?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, tag: Int, apiName: String?) {
            listener?.onCallVerificationFailed()
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, tag: Int, apiName: String?) {
            // This follows the same rule as the verification callback: only a non-null body counts
            // as success.
            if (response?.body() != null) {
                listener?.onCallVerificationSuccess(response?.body() as CheckedPhoneVerified?)
            } else {
                listener?.onCallVerificationFailed()
            }
        }
    }
}
