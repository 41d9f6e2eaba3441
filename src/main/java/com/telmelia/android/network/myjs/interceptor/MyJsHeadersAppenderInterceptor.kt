/*
 * Appends cached ETag header pairs from MyJsDataSource to any request whose encoded path contains
 * the configured MyJs path, then sends the rebuilt request down the OkHttp chain.
 */
package com.telmelia.android.network.myjs.interceptor

import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.network.myjs.cache.MyJsDataSource
import okhttp3.Interceptor
import okhttp3.Response

class MyJsHeadersAppenderInterceptor(
    private val myJsDataSource: MyJsDataSource
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // The builder starts from the request's own headers, so existing ones stay and the cached
        // pairs are added after them.
        val headersBuilder = originalRequest.headers.newBuilder()

        // Only MyJs requests carry the cached ETag headers
        if (originalRequest.url
                .encodedPath
                .contains(UrlConfigHolder.getUrlConfig().myJsPath)
        ) {
            myJsDataSource.getETagHeaderMyJs()?.let { myJSHeaderService ->
                if (!myJSHeaderService.isNullOrEmpty()) {
                    for (key in myJSHeaderService.keys) {
                        if (key.isNotEmpty()) {
                            // A null value for a key is sent as an empty header value.
                            val value = myJSHeaderService[key] ?: ""
                            headersBuilder.add(key, value)
                        }
                    }
                }
            }
        }

        val newRequest = originalRequest.newBuilder().headers(headersBuilder.build()).build()

        return chain.proceed(newRequest)
    }
}
