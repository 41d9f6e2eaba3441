/*
 * Declares the Retrofit calls for profile details. The two bare @GET methods take their full
 * request address as an argument. The rest use fixed paths and send every map entry as a query
 * parameter.
 */
package com.telmelia.android.profiledetail.service

import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.profiledetail.model.ProfileData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ProfileDetailService {
    @GET
    fun getProfile(@Url url: String): Call<BaseResponseModel<ProfileData>>

    @POST("/api/v1/profile/requestHoroscope")
    fun requestHoroscope(@QueryMap params: Map<String, String>): Call<TemplateCommonMetaData>

    @GET("/api/v1/profile/detail")
    fun requestForNew(@QueryMap params: Map<String, String>): Call<Any>

    @GET
    fun updateLogs(@Url url: String): Call<Any>

    @POST("/api/v1/api/matchAlertRating")
    fun submitMatchAlertRating(@QueryMap params: Map<String, String>): Call<TemplateCommonMetaData>
}
