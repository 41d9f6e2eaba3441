package com.telmelia.android.network.akaimai

import com.akamai.android.sdk.internal.AnaBitRateCalculator
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Joins the app's OkHttp clients (and Glide's, through AkaGlideClient) to the Akamai SDK slice
 * when the remote-config flag enable_akamai_sdk is on: each answer's size and timing go to the
 * SDK's AnaBitRateCalculator, which keeps the average bitrate and round-trip time. The request
 * itself goes on unchanged.
 */
class AkaOkHttpInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val rtt = response.receivedResponseAtMillis - response.sentRequestAtMillis
        val bytes = response.body?.contentLength() ?: -1L
        // Only answers that state their length and took measurable time are counted; the body is
        // left unread for the caller.
        if (bytes > 0 && rtt > 0) {
            AnaBitRateCalculator.getInstance().addBitRate(bytes, rtt, rtt)
        }
        return response
    }
}
