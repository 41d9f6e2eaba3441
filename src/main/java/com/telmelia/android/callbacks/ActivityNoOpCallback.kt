/*
 * Implements JsCallback with empty bodies, so nothing happens whatever the request returns or
 * however it fails. The activity passed in is not stored.
 */
package com.telmelia.android.callbacks

import android.app.Activity
import com.telmelia.android.network.JsCallback
import retrofit2.Call
import retrofit2.Response

/**
 * Callback that ignores both the result and the failure
 */
class ActivityNoOpCallback(activity: Activity) : JsCallback {
    override fun onFailure(call: Call<*>?, error: Throwable?, code: Int, message: String?) {

    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, code: Int, message: String?) {

    }

}
