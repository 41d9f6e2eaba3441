/*
 * Adapts the network layer's JsCallback to InstaApiCallback. Failures are forwarded as their
 * throwable, and successes as the response body cast to the Instagram page model.
 */
package com.telmelia.android.myalbum.insta.manager

import com.telmelia.android.myalbum.models.TemplateInstagramModel
import com.telmelia.android.network.JsCallback
import retrofit2.Call
import retrofit2.Response

class ApiResponseCallback(private val callback: InstaApiCallback?) : JsCallback {

    override fun onFailure(call: Call<*>?, t: Throwable?, errorCode: Int, errMsg: String?) {
        callback?.onError(t)
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, responseMsg: String?) {
        // A null response or body passes null to onSuccess; a body of another type makes the cast
        // throw.
        val instagramModel = response?.body() as TemplateInstagramModel?
        callback?.onSuccess(instagramModel)
    }

}
