/*
 * Each read of client builds a new OkHttpClient with AkaOkHttpInterceptor attached.
 */
package com.telmelia.android.network.akaimai

import okhttp3.OkHttpClient

object AkaGlideClient {

    val client: OkHttpClient
        get() = OkHttpClient.Builder()
                .addInterceptor(AkaOkHttpInterceptor())
                .build()

}
