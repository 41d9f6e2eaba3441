/*
 * Adds identifying headers to every request before passing it down the OkHttp chain. Values come
 * from the stored login info and the advertising id, and a missing value becomes an empty string.
 */
package com.telmelia.android.network.interceptors

import com.telmelia.android.activities.JS
import com.telmelia.android.utils.AppUtils2
import okhttp3.Interceptor
import okhttp3.Response

class CommonHeadersAppenderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headerBuilder = request.headers.newBuilder()
        // Null when no login info is stored, which leaves both profile identifier headers empty.
        val isLoggedin = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        val checkSum = isLoggedin?.authCheckSum

        val adId = AppUtils2.getAdvertisingId()
        // Headers.Builder.add appends, so a header the request already carries keeps its value and
        // gains a second one.
        headerBuilder
                .add("User-Agent", "JsAndroid")
                .add("jsdid", adId ?: "")
                .add("JB-Profile-Identifier", checkSum.orEmpty())
                .add("JS-Profile-Identifier", checkSum.orEmpty())
                .add("JB-Raw-Data", "false")

        // A random whole number from 0 to 99999 plus a suffix; for example Math.random() returning
        // 0.42317 gives "42317-Android".
        headerBuilder.add(
                "JB-Request-Id",
                "${(Math.random() * 100_000).toInt()}-Android"
        )

        val builder = request.newBuilder().headers(headerBuilder.build())
        val changedRequest = builder.build()
        return chain.proceed(changedRequest)
    }
}
