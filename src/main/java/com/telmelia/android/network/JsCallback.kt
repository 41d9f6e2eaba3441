/*
 * Receives an enqueued call's outcome: a response with its code and body string, or a failure.
 */
package com.telmelia.android.network

import retrofit2.Call
import retrofit2.Response

interface JsCallback {
    fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, responseString: String?)
    fun onFailure(call: Call<*>?, t: Throwable?, code: Int, errorMessage: String?)
}
