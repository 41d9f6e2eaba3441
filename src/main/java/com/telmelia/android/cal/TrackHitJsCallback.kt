/*
 * Reports the trackHit outcome to a ScreenActionListener without reading any payload. Any failure
 * calls onDismissed, and any response, whatever its status or body, calls onVerified.
 */
package com.telmelia.android.cal

import com.telmelia.android.network.JsCallback

import retrofit2.Call
import retrofit2.Response

/**
 * Callback for trackHit service call.
 */
class TrackHitJsCallback(private val listener: ProfileVerificationListener.ScreenActionListener?)  : JsCallback  {

    override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, result: String?) {
        listener?.onDismissed()
    }

    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, result: String?) {
        listener?.onVerified()
    }
}
