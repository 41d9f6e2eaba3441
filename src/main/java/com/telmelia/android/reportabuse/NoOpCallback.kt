/*
 * Supplies a callback that ignores both the failure and the response of a call, for requests whose
 * outcome is unused.
 */
package com.telmelia.android.reportabuse

import com.telmelia.android.network.JsCallback
import retrofit2.Call
import retrofit2.Response

internal class NoOpCallback : JsCallback {
    override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, message: String?) {}
    override fun onResponse(call: Call<*>?, result: Response<*>?, callId: Int, message: String?) {}
}
