/*
 * Sends a GET to a full caller-given URL and returns the response body as a String.
 */
package com.telmelia.android.network.services

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

// Template interface in Retrofit
interface GunaScoreService
{
    @GET
    fun getGunaScore(@Url url: String): Call<String>
}
