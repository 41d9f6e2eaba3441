/*
 * Issues a GET for images/zero.gif relative to the base URL, passing its payload as the data query
 * parameter.
 */
package com.telmelia.android.network.services

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface JsbService {

    @GET("images/zero.gif")
    fun trackJsb(@Query("data") params: String): Call<Any>
}
