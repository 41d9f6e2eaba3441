/*
 * Wraps a Retrofit call so that failures accepted by a RetryPolicy are sent again, and other
 * failures are reported and passed to the callback. Every constructor installs a default
 * RetryPolicy, which setRetryPolicy can replace. enqueue registers the wrapper with the call
 * manager after starting the request.
 */
package com.telmelia.android.network

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.network.retry.RetryPolicy
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JsCallWithRetry<T> : JsCall<T> {

    private var mRetryPolicy: RetryPolicy? = null


    internal constructor(originalCall: Call<T>, processor: ResponseProcessor<T>?) : super(originalCall,  processor) {
        initRetryPolicy()
    }

    internal constructor(call: Call<T>?) : super(call) {
        initRetryPolicy()
    }

    internal constructor(originalCall: Call<T>, context: Context?) : super(originalCall, context) {
        initRetryPolicy()
    }

    private fun initRetryPolicy() {
        mRetryPolicy = RetryPolicy()
    }

    override fun enqueue(callback: JsCallback?) {
        originalCall!!.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                onEnqueueResponse(callback, call, response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (mRetryPolicy!!.shouldRetry(t)) {
                    // A Retrofit call runs only once, so a fresh clone replaces originalCall
                    // before enqueue is re-entered.
                    originalCall = call.clone()
                    enqueue(callback)
                } else {
                    // The crash event is tracked only for final failures that have a cause and are
                    // not NoConnectivityException.
                    if (t.cause != null && t !is NoConnectivityException) JS.getInstance().factory.crashReporter.trackEvent("contact_engine_event", "send_eoi_retry_failed")
                    onEnqueueFailure(callback, call, t)

                }
                // Runs for every failure, whether it was retried or not.
                logNonFatalEvent(call, t)
            }
        })
        super.addCallToCallManager(this)
    }

    fun setRetryPolicy(retryPolicy: RetryPolicy?) {
        mRetryPolicy = retryPolicy
    }
}
