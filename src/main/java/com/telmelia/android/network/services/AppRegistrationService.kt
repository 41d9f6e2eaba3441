/*
 * Retrofit calls for the multi-step registration flow: per-screen saves, page submissions, social
 * sign-in, and page-hit and screen tracking. Most methods pass their data as query maps marked
 * encoded, so callers must percent-encode values themselves. Page one alone sends its fields as a
 * form body with a bypassEncoding header.
 */
package com.telmelia.android.network.services

import com.telmelia.android.login.model.FbLoginVO
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.RegisterProfileResponseTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.newmodel.SocialSignInResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AppRegistrationService {

    /**
     * These four screen paths lack the /api/v1 prefix that the other endpoints use.
     */
    @POST("/register/registerScreen2Api")
    fun saveIncompletePersonalDetails(@QueryMap(encoded = true) params: Map<String, String?>): Call<EditProfileSaveVO>

    @POST("/register/registerScreen3Api")
    fun saveIncompleteCareerDetails(@QueryMap(encoded = true) params: Map<String, String?>): Call<EditProfileSaveVO>

    @POST("/register/registerScreen4Api")
    fun saveIncompleteSocialDetails(@QueryMap(encoded = true) params: Map<String, String?>): Call<EditProfileSaveVO>

    @POST("/register/registerScreen5Api")
    fun saveIncompleteAboutYourself(@QueryMap(encoded = true) params: Map<String, String?>): Call<EditProfileSaveVO>

    /**
     * Sends only source and pagename, which Retrofit encodes itself.
     */
    @POST("/api/v1/static/pagehits")
    fun misTrackingRequest(@Query("source") source: String, @Query("pagename") pageName: String) : Call<TemplateCommonMetaData>

    /**
     * Fields go into the URL-encoded body, while queryParams, already encoded, go into the URL.
     */
    @FormUrlEncoded
    @POST("/api/v1/register/page1")
    fun userRegisterationPageOne(@FieldMap params: Map<String, String?>, @QueryMap(encoded = true) queryParams: Map<String, String?>, @Header("bypassEncoding") bypassEncoding: String): Call<RegisterProfileResponseTemplate>

    @POST("/api/v1/register/page2")
    fun userRegisterationPageTwo( @QueryMap(encoded = true) params: Map<String, String?>) : Call<EditProfileSaveVO>

    @POST("/api/v1/register/page3")
    fun userRegisterationPageThree( @QueryMap(encoded = true) params: Map<String, String?>) : Call<EditProfileSaveVO>

    /**
     * This method and userRegisterationPageThree declare the same POST and parameter types, so
     * either one sends an identical request.
     */
    @POST("/api/v1/register/page3")
    fun userRegistrationPageThree( @QueryMap(encoded = true) params: Map<String, String?>) : Call<EditProfileSaveVO>

    /**
     * This method and requestSocialProfileData post to the same relative socialsignin path but
     * parse the reply into different models, FbLoginVO and SocialSignInResponse.
     */
    @POST("api/v1/api/socialsignin")
    fun requestFacebookProfileData(
        @QueryMap(encoded = true) request: Map<String, String?>
    ):
            Call<FbLoginVO>

    @POST("api/v1/api/socialsignin")
    fun requestSocialProfileData(
        @QueryMap(encoded = true) request: Map<String, String?>
    ):
            Call<SocialSignInResponse>

    @POST("/api/v1/register/screenTrackingChannel")
    fun registrationScreenTracking(@QueryMap(encoded = true) params: Map<String, String?>): Call<TemplateCommonMetaData>

    @POST("/api/v1/register/aboutMeTracking")
    fun userWriteAboutYourselfTracking( @QueryMap(encoded = true) params: Map<String, String?>) : Call<EditProfileSaveVO>
}
