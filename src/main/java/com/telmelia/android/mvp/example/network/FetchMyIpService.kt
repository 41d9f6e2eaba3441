/*
 * Retrofit interface that issues a GET to the /ip path with an untyped result.
 */
package com.telmelia.android.mvp.example.network

import retrofit2.Call
import retrofit2.http.GET

interface FetchMyIpService {
    @GET("/ip")
    fun fetchIp(): Call<Any>
}
