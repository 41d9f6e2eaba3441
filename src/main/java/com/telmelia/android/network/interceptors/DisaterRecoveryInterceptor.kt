/*
 * Reacts only to the server's response: it lets the rest of the chain run first and never changes
 * the request.
 */
package com.telmelia.android.network.interceptors

import com.telmelia.android.activities.JS
import com.telmelia.android.prdowntime.DisasterRecoveryWebviewActivity
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

// Cancels pending requests and opens the recovery screen on response code 507.
class DisaterRecoveryInterceptor : Interceptor {

    private val RESPONSE_CODE = 507

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code == RESPONSE_CODE) {
            JS.getInstance().networkConfigHelper.cancelAll()
            DisasterRecoveryWebviewActivity.launch(JS.getInstance())
        }
        // The 507 response is still returned after the cancel and the launch, so the caller
        // receives it like any other response.
        return response
    }
}
