/*
 * Sends suggestion requests to a POST endpoint through a Retrofit service and hands each result
 * back with the caller's call id. The request list is serialized with Gson into a "Param" query
 * value and merged with any extra parameters. The call is then wrapped in JsCall, stamped with the
 * id and enqueued, and Callback2 turns its response or failure into ResultCallback2 calls.
 */
package com.telmelia.android.edit.common.dppsuggestion

import com.google.gson.Gson
import com.telmelia.android.activities.JS
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

class DppSuggestionManager : DppSuggestionFetcher {
    interface ResultCallback2 {
        fun onSuccess(res: DppSuggestionRes?, callId: Int)
        fun onError(e: Throwable?, callId: Int)
    }

    private class Callback2(private val callback: ResultCallback2) : JsCallback {
        override fun onFailure(call: Call<*>?, e: Throwable?, callId: Int, message: String?) {
            callback.onError(e, callId)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, callId: Int, message: String?) {
            // The body is cast to DppSuggestionRes and may be null, for instance when the response
            // carries no body.
            callback.onSuccess(response?.body() as DppSuggestionRes?, callId)
        }
    }

    interface DppSuggestionApiService {
        @POST("/api/v1/profile/dppSuggestions")
        fun getDppSuggestions(@QueryMap params: Map<String?, String?>?, @Query("limitSuggestion") limitSuggestion: Int, @Query("editDppSuggForAndroid") editDppSuggForAndroid: Int): Call<DppSuggestionRes>
    }

    private val api: DppSuggestionApiService
    /**
     * Holds only the latest call; each fetch replaces it.
     */
    private var call: JsCall<DppSuggestionRes>? = null

    override fun fetchSuggestions(callId: Int, paramList: Array<DppSuggestionReq>, map: Map<String, String>?, callback: ResultCallback2) {
        if (map == null) {
            val params = mutableMapOf<String?, String?>()
            params["Param"] = Gson().toJson(paramList)
            call = JsCall(api.getDppSuggestions(params, 1, 1))
        } else {
            // A copy of the caller's map is sent, and any existing "Param" entry is overwritten.
            val params = HashMap<String?, String?>(map)
            params["Param"] = Gson().toJson(paramList)
            call = JsCall(api.getDppSuggestions(params, 1, 1))
        }
        // The id is set before enqueueing so that both callback paths report it, letting the
        // caller match a result to its request.
        call?.callId = callId
        call?.enqueue(Callback2(callback))
    }

    init {
        api = JsServiceFactory.getInstance().getService(
            DppSuggestionApiService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
    }
}
