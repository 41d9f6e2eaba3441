/*
 * Submits an app rating through AppRatingService and reports the result to a RatingListener. The
 * public submitAppRating only reorders its arguments for the private sendRating. sendRating builds
 * the form map, enqueues a JsCall and returns. The listener hears back asynchronously, and on
 * success it also receives the rating string that was sent.
 */
@file:Suppress("UNCHECKED_CAST")

package com.telmelia.android.callback.api

import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.apprating.models.RatingSubmitResponse
import com.telmelia.android.callback.view.RatingListener
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppRatingService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response
import java.util.HashMap

class RatingSubmitter(private val context: Context) {
    private val appRatingService: AppRatingService

    init {
        appRatingService = JsServiceFactory.getInstance().getService(
            AppRatingService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
    }

    private fun sendRating(listener: RatingListener, rating: String?, category: String?, reason: String?) {
        // The category argument is sent under "reason" and the free text under "reasontext"; for
        // example rating "4", category "ui" and text "slow" give star=4, reason=ui,
        // reasontext=slow.
        val params = HashMap<String, String?>()
        params.put("star", rating)
        params.put("reason", category)
        params.put("reasontext", reason)
        AppUtils2.removeNullValuesFromMap(params as Map<String, String>)

        val jsCall = JsCall(
            appRatingService.submitAppResponse(params as Map<String, String>), context
        )
        jsCall.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, failMsg: String?) {
                // context is non-null by its declared type here, so the error lookup needs no null
                // check.
                val errorArray = context.resources.getStringArray(R.array.error_type)
                listener.onError(
                    errorArray[MyJsErrorMapper.instance.getErrorCode(t)]
                )
            }

            override fun onResponse(
                call: Call<*>?,
                response: Response<*>?,
                callId: Int,
                methodName: String?
            ) {
                val response: RatingSubmitResponse? = if (response != null) response.body() as RatingSubmitResponse? else null
                // The original rating string is passed back alongside the body, which is null when
                // there is no response.
                listener.onRatingSubmitted(response, rating)
            }
        })
    }

    fun submitAppRating(rating: String?, category: String?, reason: String?, listener: RatingListener) {
        sendRating(listener, rating, category, reason)
    }
}
