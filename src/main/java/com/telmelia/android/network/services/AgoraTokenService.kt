/*
 * Retrofit API with one GET whose whole URL the caller passes in.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.AgoraTokenModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface AgoraTokenService {

    @GET
    fun getAgoraRegistartionToken(@Url url : String): Call<AgoraTokenModel>
}
