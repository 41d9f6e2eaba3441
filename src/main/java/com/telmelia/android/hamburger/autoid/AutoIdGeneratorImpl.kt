/*
 * Builds the login/logout service on the auto-id Retrofit client from networkConfigHelper, sends
 * the parameters through JsCall and reports the result to the listener on response or failure.
 */
package com.telmelia.android.hamburger.autoid

import com.telmelia.android.activities.JS
import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppLoginLogoutService
import retrofit2.Call
import retrofit2.Response

/**
 * Sends the auto-id request (register/autoIDGeneration) on the auto-id client and hands the parsed body, or
 * the failure, to the listener.
 */
class AutoIdGeneratorImpl : AutoIdGenerator {

    override fun generateAutoId(params: Map<String, String>, listener: AutoIdGenerator.AutoIdListener<AutoIDVO>) {
        val service = JsServiceFactory.getInstance().getService(
            AppLoginLogoutService::class.java,
            JS.getInstance().networkConfigHelper.generateAutoIdRetrofit
        )
        JsCall(service.generateAutoId(HashMap(params)), JS.getInstance()).enqueue(object : JsCallback {
            override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?) {
                // The body is cast to AutoIDVO, with a null response or body passed on as null.
                listener.onSuccess(response?.body() as AutoIDVO?)
            }

            override fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?) {
                // A failure without a throwable is wrapped in IllegalStateException carrying the
                // error message, so onError never gets null.
                listener.onError(t ?: IllegalStateException(errorMessage))
            }
        })
    }
}
