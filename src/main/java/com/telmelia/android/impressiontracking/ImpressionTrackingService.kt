package com.telmelia.android.impressiontracking

import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.TemplateCommonMetaData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Impression posts of the cards seen in lists, sent through the impression-tracking Retrofit (its
 * own host). The payload is the UserImpressionInfo JSON.
 */
interface ImpressionTrackingService {
    @POST("/impression/track")
    fun sendImpression(@Body info: UserImpressionInfo?): Call<TemplateCommonMetaData>

    @POST("/impression/track/videoListing")
    fun sendImpressionVideoListing(@Body info: UserImpressionInfo?): Call<TemplateCommonMetaData>

    @POST("/impression/track/video")
    fun sendImpressionVideo(@Body info: UserImpressionInfo?): Call<TemplateCommonMetaData>
}
