/*
 * Requests similar profiles through ListingService and reports the SimilarProfilesModel back by
 * viewType. The request is wrapped in a JsCall, tagged by viewType modulo 5, given call id 9, and
 * routed by SimilarProfilesJsCallback to onSimilarProfiles or onError.
 */
package com.telmelia.android.di.model

import com.telmelia.android.activities.JS
import com.telmelia.android.models.SimilarProfilesModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.services.ListingService
import retrofit2.Call
import retrofit2.Response

class SimilarProfilesFetcherImpl(private val listingService: ListingService) : SimilarProfilesFetcher {
    override fun fetchSimilar(viewType: Int, params: Map<String, String>?, callback: SimilarProfilesFetcher.SimilarProfilesCallback?) {
        // A null params map is sent as an empty map.
        val jsCall = JsCall(listingService.requestSimilarProfile(params.orEmpty()), JS.getInstance())
        // viewType 6 gives the tag "1", the same as viewType 1.
        jsCall.setTag((viewType % 5).toString())
        jsCall.setCallId(9)
        jsCall.enqueue(SimilarProfilesJsCallback(callback, viewType))
    }

    private class SimilarProfilesJsCallback(
        private val callback: SimilarProfilesFetcher.SimilarProfilesCallback?,
        private val viewType: Int
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, jsException: Throwable?, statusCode: Int, networkException: String?) {
            callback?.onError(viewType, jsException, statusCode)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, responseUrl: String?) {
            val body = response?.body()
            // A response with no body produces no callback at all, neither success nor error.
            if (body != null) {
                callback?.onSimilarProfiles(viewType, body as SimilarProfilesModel)
            }
        }
    }
}
