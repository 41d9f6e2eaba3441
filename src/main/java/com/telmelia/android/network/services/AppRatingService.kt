/*
 * Retrofit calls for app rating: fetching profile options, submitting the rating, and reading
 * profile completion and editable profile data.
 */
package com.telmelia.android.network.services

import com.telmelia.android.apprating.models.ProfileProgressResponse
import com.telmelia.android.apprating.models.RatingSubmitResponse
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.models.ProfileStatusResponseModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface AppRatingService {

    @GET("/api/v1/api/apiRatingAddDetails")
    fun getProfileOptions(): Call<ProfileProgressResponse>

    /**
     * The rating is submitted with a GET, so every entry in queryParams goes into the URL, and the
     * map's values are non-null here.
     */
    @GET("/api/v1/api/appRating")
    fun submitAppResponse(
        @QueryMap queryParams: Map<String,String>,
    ): Call<RatingSubmitResponse>


    @GET("/api/v1/profile/profileCompletion")
    fun getUserStatus(): Call<ProfileStatusResponseModel>

    @POST("/api/v1/profile/editprofile")
    fun editFetchProfileDataRequest(@QueryMap request: Map<String, String?>):
            Call<MyProfileData>
}
