/*
 * Rewrites https URLs to plain http while the stored move-to-http flag is set. Before each request
 * it clears that flag, the failure time and the handshake counter once the stored failure time is
 * old enough. HttpsFailureInterceptor records and clears the same stored values.
 */
package com.telmelia.android.network.interceptors

import com.telmelia.android.activities.JS
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

// SSL fallback with automatic reset after 30 minutes.
class HttpFallbackInterceptor : Interceptor {

    companion object {
        private const val SSL_EXCEPTION_LIMIT = 1800000L
    }

    private val preferencesManager = JS.getInstance().factory.userSessionStore

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var newUrl = request.url.toString()

        // A stored time of 0 means no failure is recorded. For example, a failure at time t
        // checked at t + 1,800,001 ms is past the limit, so the reset runs and this same request
        // keeps https.
        if (preferencesManager.getSslFailureTime() != 0L && isResetDela()) {
            resetMoveToHttps()
        }
        if (preferencesManager.isMoveToHttp()) {
            newUrl = newUrl.replace(Regex("^https"), "http")
        }

        val newRequest = request.newBuilder().url(newUrl).build()
        return chain.proceed(newRequest)
    }

    private fun isResetDela(): Boolean {
        val resettingPeriod = System.currentTimeMillis() - preferencesManager.getSslFailureTime()
        return resettingPeriod > SSL_EXCEPTION_LIMIT
    }

    private fun resetMoveToHttps() {
        preferencesManager.setSslFailureTime(0L)
        preferencesManager.setMoveToHttp(false)
        preferencesManager.setHandshakeFailureCount(0)
    }
}
