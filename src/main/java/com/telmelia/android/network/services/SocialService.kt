/*
 * Declares Retrofit endpoints for requesting a member's photo and for fetching verification data.
 * Both take their arguments as a query-parameter map.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.TemplateImageButtonResponse
import com.telmelia.android.models.VerificationData
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface SocialService {

    @POST("/api/v1/social/requestPhoto")
    fun getRequestPhoto(
        @QueryMap data: Map<String, String?>
    ): Call<TemplateImageButtonResponse>

    /**
     * The result type is nullable, so callers must handle an empty body. Null values in the map
     * make Retrofit throw.
     */
    @POST("/api/v1/common/verificationData")
    fun getVerificationData(
        @QueryMap data: Map<String, String?>
    ): Call<VerificationData?>
}
