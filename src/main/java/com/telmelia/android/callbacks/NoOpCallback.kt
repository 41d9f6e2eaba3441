/*
 * Empty JsCallback for requests whose result and failure are both ignored, such as
 * ProfileListScrollListener's profile requests.
 */
package com.telmelia.android.callbacks

import com.telmelia.android.network.JsCallback
import retrofit2.Call
import retrofit2.Response

class NoOpCallback : JsCallback {
    override fun onFailure(call: Call<*>?, error: Throwable?, code: Int, message: String?) {}

    override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {
    }
}
