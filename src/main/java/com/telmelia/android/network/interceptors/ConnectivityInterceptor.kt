/*
 * Stops each request before it goes out while the token provider reports itself disabled.
 */
package com.telmelia.android.network.interceptors

import com.telmelia.android.activities.JS
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor : Interceptor {

    /**
     * Read once, when this interceptor is constructed.
     */
    private val networkManager = JS.getInstance().factory.tokenProvider

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!networkManager.isEnabled()) {
            // NoConnectivityException extends IOException, so callers see it as an ordinary
            // network failure.
            throw NoConnectivityException()
        }

        return chain.proceed(chain.request())
    }
}
