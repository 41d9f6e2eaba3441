package com.telmelia.android.impressiontracking

import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The impression host's endpoints (the impression-tracking Retrofit): one batch of profiles seen in
 * a listing, in the video-profile feed, or on a video.
 */
interface ImpressionTrackingService {
    @POST("/impressions/v1/listing")
    fun sendImpression(@Body info: UserImpressionInfo?): Call<Any>

    @POST("/impressions/v1/videoListing")
    fun sendImpressionVideoListing(@Body info: UserImpressionInfo?): Call<Any>

    @POST("/impressions/v1/video")
    fun sendImpressionVideo(@Body info: UserImpressionInfo?): Call<Any>
}
