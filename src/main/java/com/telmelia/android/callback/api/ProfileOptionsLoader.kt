/*
 * Requests profile options through AppRatingService and passes the outcome to a ProgressListener.
 * The service is built once for each loader from JsServiceFactory with the shared default Retrofit
 * instance. Each fetchProfileOptions call wraps a fresh service call in a JsCall and enqueues it,
 * so the result arrives later through the callback instead of as a return value.
 */
package com.telmelia.android.callback.api

import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.apprating.models.ProfileProgressResponse
import com.telmelia.android.callback.view.ProgressListener
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppRatingService
import retrofit2.Call
import retrofit2.Response

class ProfileOptionsLoader(private val context: Context?, appResponseChecker: TemplateAcceptChecker) {
    private val appRatingService: AppRatingService = JsServiceFactory.getInstance().getService(
        AppRatingService::class.java,
        JS.getInstance().networkConfigHelper.defaultRetrofit
    )

    fun fetchProfileOptions(listener: ProgressListener) {
        val jsCall = JsCall(
            appRatingService.getProfileOptions(), context
        )
        jsCall.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, failMsg: String?) {
                // A failure becomes text by using the mapper's error code as an index into the
                // error_type string array, so context must be non-null whenever a call fails.
                val errorArray: Array<String?> = context!!.getResources().getStringArray(R.array.error_type)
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
                // A missing response still reaches onProgress, with null, instead of going to
                // onError.
                listener.onProgress(if (response != null) response!!.body() as ProfileProgressResponse? else null)
            }
        })
    }
}
