/*
 * Carries out `AadhaarApi` through `JsCall` requests built from `CALService` on the app's default
 * Retrofit instance. Small adapter classes turn the generic `JsCallback` results into the typed
 * Aadhaar callbacks by casting the response body. Both calls share the application context and the
 * same call tag.
 */
package com.telmelia.android.aadhaar.data

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.aadhaar.model.AadhaarVO
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

class AadhaarApiImpl : AadhaarApi {
    /**
     * Set in init to the `JS` application instance, and passed to every `JsCall` this class
     * creates.
     */
    private val context: Context

    private class VerifyCallbackImpl constructor(private val callback: AadhaarApi.VerifyCallback?) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, url: String?) {
            // The body is cast to `AadhaarVO?`, so a body of any other non-null type throws
            // `ClassCastException`. A missing response passes null to `onResponse`.
            callback?.onResponse(response?.body() as AadhaarVO?)
        }

        override fun onFailure(call: Call<*>?, throwable: Throwable?, statusCode: Int, url: String?) {
            // A null callback makes both methods of the adapter do nothing.
            callback?.onFailure(throwable)
        }
    }

    private class TrackCallbackImpl constructor(private val callback: AadhaarApi.TrackCallback?) : JsCallback {

        override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, msg: String?) {
            callback?.onResponse(response?.body() as TemplateEOIMsg?)
        }

        override fun onFailure(call: Call<*>?, throwable: Throwable?, statusCode: Int, url: String?) {
            callback?.onFailure(throwable)
        }
    }

    override fun verify(paramMap: Map<String?, String?>?, callback: AadhaarApi.VerifyCallback?) {
        @Suppress("UNCHECKED_CAST")
        val params = AppUtils2.removeNullValuesFromMap(paramMap as Map<String, String>?)
        val service = JsServiceFactory
                .instance
                .getService(CALService::class.java, JS
                        .getInstance().networkConfigHelper.defaultRetrofit)
        // A null result from the filter is replaced by an empty map, so the service always gets a
        // map.
        val requestUrl = service.getRequestUrlForAadhaar(params ?: HashMap())
        val call: JsCall<AadhaarVO> = JsCall(requestUrl, context)
        // Both calls use the same tag, so anything that looks calls up by tag treats verify and
        // trackHit calls as one group.
        call.tag = "AADHAAR_RETROFIT_CALL"
        call.enqueue(VerifyCallbackImpl(callback))
    }

    override fun trackHit(trackingId: String?, callback: AadhaarApi.TrackCallback?) {
        // The id is appended directly with no separator, so any separator has to be part of
        // `trackingBaseUrl` already.
        val url = UrlConfigHolder.getUrlConfig().trackingBaseUrl + trackingId
        val service = JsServiceFactory
                .instance
                .getService(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call: JsCall<TemplateEOIMsg> = JsCall(service.trackHit(url), context)
        call.tag = "AADHAAR_RETROFIT_CALL"
        call.enqueue(TrackCallbackImpl(callback))
    }

    init {
        context = JS.getInstance()
    }
}
