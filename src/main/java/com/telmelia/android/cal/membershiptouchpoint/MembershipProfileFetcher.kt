/*
 * Loads the membership touchpoint profile asynchronously. fetchProfile builds the service from the
 * app's default Retrofit instance, wraps the call in a JsCall tagged with call id 25 and enqueues
 * it. FetchCallback hands the result to the listener. An empty body and a network failure both
 * arrive as null.
 */
package com.telmelia.android.cal.membershiptouchpoint

import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.MembershipTouchPointService
import retrofit2.Call
import retrofit2.Response

class MembershipProfileFetcher {
    fun fetchProfile(params: Map<String, String>, listener: MembershipProfileListener?) {
        JsServiceFactory.getInstance()
            .getService(
                MembershipTouchPointService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
            .getProfileForMemebrshipBoost(params)
            .let { JsCall<TemplateMemberShipTouchPointModel>(it, JS.getInstance()) }
            .apply { callId = 25 }
            .enqueue(MembershipProfileFetcher.FetchCallback(listener))
    }

    private class FetchCallback(private val listener: MembershipProfileListener?) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, host: String?) {
            // With no listener or no response object, nothing is reported at all, so the caller
            // gets no callback in that case.
            if (listener == null || response == null) return
            // A non-null body is cast to the model; a body of another type throws
            // ClassCastException here.
            if (response.body() != null) listener.onProfileLoaded(response.body() as TemplateMemberShipTouchPointModel?)
            else listener.onProfileLoaded(null)
        }

        override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, host: String?) {
            // Reports null just like an empty body, so the listener cannot tell a failure from an
            // empty result.
            listener?.onProfileLoaded(null)
        }
    }
}
