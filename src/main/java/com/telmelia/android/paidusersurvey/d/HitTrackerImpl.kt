/*
 * Sends a tracking hit as an asynchronous network call. The parameters lose their null values, the
 * path is joined to the configured base URL, and the call is enqueued. A private callback then
 * hands the reply or the error to the caller's TrackCallback.
 */
package com.telmelia.android.paidusersurvey.d

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import com.telmelia.android.utils.AppUtils2
import java.util.HashMap
import retrofit2.Call
import retrofit2.Response

internal class HitTrackerImpl : HitTracker {
    private val context: Context = JS.getInstance()
    override fun trackHit(path: String?, params: HashMap<String, String>, trackCallback: HitTracker.TrackCallback?) {
        AppUtils2.removeNullValuesStrict(params)
        // The path is appended as it is, with no separator added between the base URL and the
        // path.
        val fullPath = UrlConfigHolder.getUrlConfig().baseUrl + path
        val service = JsServiceFactory.getInstance().getService(CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.trackHit(fullPath, params), context)
        call.setTag("PAID_MEMBERSHIP_RETROFIT_CALL")
        call.enqueue(TrackHitCallback(trackCallback))
    }

    private class TrackHitCallback(private val callback: HitTracker.TrackCallback?) : JsCallback {
        override fun onFailure(call: Call<*>?, error: Throwable?, tag: Int, apiName: String?) {
            // The callback is force-unwrapped, so trackHit needs a non-null callback; a null one
            // throws here when the call fails.
            callback!!.onError(error)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, tag: Int, apiName: String?) {
            // A missing response or body reaches onSuccess as null, and a body of another type
            // throws ClassCastException.
            callback!!.onSuccess(response?.body() as TemplateEOIMsg?)
        }
    }
}
