/*
 * Contract for the app's shared HTTP setup. It exposes a default OkHttp client and a set of named
 * Retrofit instances. It also offers factories that derive clients or Retrofit instances with
 * custom connect and read timeouts, and a cancelAll method.
 */
package com.telmelia.android.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit

interface NetworkConfigHelper {
    val defaultOkHttpClient: OkHttpClient
    val defaultRetrofit: Retrofit
    val rxRetrofit: Retrofit
    val jsCallRetroFit: Retrofit
    val videoUploadRetroFit: Retrofit
    val jsbRetrofit: Retrofit
    val gunnaRetrofit: Retrofit
    val defaultRetrofitV2: Retrofit
    val instaRetroFit: Retrofit
    val impressionTrackingRetrofit: Retrofit
    val uploadServiceRetrofit: Retrofit
    val generateAutoIdRetrofit: Retrofit
    val publicApisRetrofit: Retrofit

    fun okHttpClientWithTimeOut(newOkHttpClient: OkHttpClient, connectTimeOut: Long, readTimeOut: Long): OkHttpClient

    fun okHttpClientWithTimeOut(connectTimeOut: Long, readTimeOut: Long): OkHttpClient

    /**
     * The overloads differ only in their starting point: an existing client, an existing Retrofit,
     * both, or the defaults.
     */
    fun retrofitWithTimeOut(oldClient: OkHttpClient, connectTimeOut: Long, readTimeOut: Long): Retrofit

    fun retrofitWithTimeOut(oldRetrofit: Retrofit, connectTimeOut: Long, readTimeOut: Long): Retrofit

    fun retrofitWithTimeOut(old: Retrofit, client: OkHttpClient, connectTimeOut: Long, readTimeOut: Long): Retrofit

    fun retrofitWithTimeOut(connectTimeOut: Long, readTimeOut: Long): Retrofit

    fun cancelAll()
}
