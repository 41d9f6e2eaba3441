/*
 * Fetches a score as a raw string through GunaScoreService, wrapping each Retrofit call in a
 * JsCall and enqueueing it with a small callback class. fetchScore builds the request URL from
 * baseUrl and params and reports by viewType. fetchScores passes params directly as the argument
 * and reports with the caller's payload. The service is created once per instance, from the
 * gunnaRetrofit of the JS singleton.
 */
package com.telmelia.android.di.model

import com.telmelia.android.activities.JS
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.GunaScoreService
import retrofit2.Call
import retrofit2.Response

class GunaScoreFetcherImpl : GunaScoreFetcher {
    private val gunaScoreService = JsServiceFactory.getInstance()
        .getService(GunaScoreService::class.java, JS.getInstance().networkConfigHelper.gunnaRetrofit)

    override fun fetchScore(
        viewType: Int,
        templateId: String?,
        baseUrl: String?,
        params: String?,
        callback: GunaScoreFetcher.ScoreCallback?
    ) {
        // The tag is viewType modulo 5, so viewTypes 3 and 8 share the tag "3".
        val tag = viewType % 5
        // baseUrl "b" with params "a=1" gives "b?a=1". A null in either part is inserted as the
        // text "null".
        val url = "$baseUrl?$params"
        val jsCall = JsCall(gunaScoreService.getGunaScore(url), JS.getInstance())
        // Call id 7 is set only here; fetchScores leaves the call id unset.
        jsCall.setCallId(7)
        jsCall.setTag(tag.toString())
        jsCall.enqueue(ScoreJsCallback(callback, viewType))
    }

    override fun fetchScores(payload: Any?, params: String?, callback: GunaScoreFetcher.ScoreMultiCallback?) {
        // params must be non-null, because !! throws NullPointerException before any call is made
        // or any callback is reached.
        val jsCall = JsCall(gunaScoreService.getGunaScore(params!!), JS.getInstance())
        // Every multi fetch shares the fixed tag "gunaScoreMulti".
        jsCall.setTag("gunaScoreMulti")
        jsCall.enqueue(MultiScoreJsCallback(callback, payload))
    }

    private class ScoreJsCallback(
        private val callback: GunaScoreFetcher.ScoreCallback?,
        private val viewType: Int
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, jsException: Throwable?, statusCode: Int, networkException: String?) {
            callback?.onError(viewType, jsException, statusCode)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, responseUrl: String?) {
            // The body is cast to String, so a missing body reaches onScore as null rather than as
            // an error.
            callback?.onScore(viewType, response?.body() as String?)
        }
    }

    private class MultiScoreJsCallback(
        private val callback: GunaScoreFetcher.ScoreMultiCallback?,
        private val payload: Any?
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, jsException: Throwable?, statusCode: Int, networkException: String?) {
            callback?.onFailure(payload, jsException)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, responseUrl: String?) {
            callback?.onSuccess(payload, response?.body() as String?)
        }
    }
}
