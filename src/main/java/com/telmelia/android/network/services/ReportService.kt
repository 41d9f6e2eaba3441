/*
 * Declares the Retrofit endpoints for report-abuse reasons, invalid-phone reports, abuse feedback
 * with an optional attachment, attachment deletion, non-genuine rating feedback and yes/no
 * feedback tracking. Every call returns an unexecuted Call, which the caller must enqueue or
 * execute. Apart from the multipart upload, each endpoint sends its data as URL query parameters.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.ReportProblemModel
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.reportabuse.ReportAbuseReasonsResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap

interface ReportService {
    @GET("/api/v1/faq/ReportAbuseListV1")
    fun getReportAbuseList(): Call<ReportAbuseReasonsResponse>

    /**
     * Retrofit throws on a null value inside a QueryMap, so callers must leave out any key whose
     * value would be null. The POST itself carries an empty body.
     */
    @POST("/api/v1/phone/reportPhoneInvalid")
    fun submitReportInvalid(
        @QueryMap data: Map<String, String?>
    ): Call<ReportProblemModel>

    /**
     * Retrofit skips a null document part, so the same call sends the form fields with or without
     * a file. JvmSuppressWildcards keeps the map type as RequestBody rather than a wildcard, which
     * Retrofit needs in order to accept it.
     */
    @Multipart
    @POST("/api/v1/faq/abuseAttachment")
    fun submitReportAbuseMultiPart(
        @Part document: MultipartBody.Part?,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): Call<ReportProblemModel>

    /**
     * With encoded = true, keys and values are sent as given, so callers must percent-encode them
     * first. A null map makes Retrofit throw when it builds the call.
     */
    @POST("/api/v1/faq/abuseDeleteAttachment")
    fun deleteAttachment(
        @QueryMap(encoded = true) data: Map<String, String>?
    ): Call<ReportProblemModel>

    @POST("/api/v1/faq/feedbackAbuse")
    fun submitReportAbuse(@QueryMap(encoded = true) data: Map<String, String?>): Call<ReportProblemModel>

    @POST("/api/v1/api/appRatingAbuseFeedback")
    fun submitReportNonGenuine(@QueryMap(encoded = true) data: Map<String, String?>): Call<ReportProblemModel>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root.
     */
    @GET("api/v1/api/feedbackTracking")
    fun sumbitFeedbackYesNoTrackData(
        @QueryMap(encoded = true) data: Map<String, String?>
    ): Call<TemplateCommonMetaData>
}
