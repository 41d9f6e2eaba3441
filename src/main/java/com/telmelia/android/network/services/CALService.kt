/*
 * Retrofit calls for profile verification, Aadhaar status and confirmation, DPP submission,
 * contact settings and tracking hits. Several methods take a full URL through @Url so the caller
 * picks the endpoint, while the rest use fixed paths on the base URL. Some differently named
 * methods share one path, such as editsubmit, and differ only in the query fields that callers
 * pass.
 */
package com.telmelia.android.network.services

import com.telmelia.android.aadhaar.model.AadhaarVO
import com.telmelia.android.cal.model.AadhaarVerificationStatusModel
import com.telmelia.android.cal.model.SuitableTimeToCallModel
import com.telmelia.android.cal.profileverification.model.ProfileVerificationLimitVO
import com.telmelia.android.cal.profileverification.model.ProfileVerificationVO
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateContactUsSuper
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import com.telmelia.android.models.newmodel.BaseResponseModel
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CALService {

    @GET("/api/v1/common/profileVerification")
    fun verifyProfile(@QueryMap queryParams: Map<String, String?>): Call<ProfileVerificationVO>

    @GET("/api/v1/common/profileVerificationCheckData")
    fun checkProfileVerificationLimit(@QueryMap queryParams: Map<String, String?>): Call<ProfileVerificationLimitVO>

    @GET("/settings/v1/verifyprofile")
    fun checkProfileVerification(): Call<BaseResponseModel<CalResponseVO.ProfileVerificationCal>>

    /**
     * The first overload hits a fixed settings path and this one any URL the caller gives; both
     * parse the same wrapped response type.
     */
    @GET
    fun checkProfileVerification(@Url url: String): Call<BaseResponseModel<CalResponseVO.ProfileVerificationCal>>

    /**
     * Sends three fixed query keys, with the caste under the editFieldArr[P_CASTE] key.
     */
    @POST("/api/v1/profile/dppsubmit")
    fun dppSubmitRequest(@Query("editFieldArr[P_CASTE]") caste: String, @Query("getData") params: String, @Query("fromBackend") proceedNext: String): Call<TemplateEOIMsg>

    @GET("/api/v1/profile/editsubmit")
    fun saveContactOwnerDetails(@QueryMap queryParams: Map<String, String?>): Call<EditProfileSaveVO>

    /**
     * Same GET and path as saveContactOwnerDetails, differing only in the caller's query map,
     * while submitAltEmail below POSTs to that same path.
     */
    @GET("/api/v1/profile/editsubmit")
    fun updateNameAsPerVerification(@QueryMap queryParams: Map<String, String?>): Call<EditProfileSaveVO>

    @GET("/api/v1/profile/aadharVerificationStatus")
    fun getAadhaarVerificationStatus(@Query("name") name : String): Call<AadhaarVerificationStatusModel>

    @POST("/api/v1/profile/aadharVerification")
    fun verifyAadhaarDetails(@Query("name") name : String, @Query("aid") aid : String): Call<AadhaarVerificationStatusModel>

    @GET("/api/v1/profile/aadharConfirmation")
    fun getRequestUrlForAadhaar(@QueryMap queryParams: Map<String, String?>): Call<AadhaarVO>

    @POST
    fun dncSubmit(@Url url: String): Call<TemplateCommonMetaData>

    @POST
    fun submitName(
        @Url url: String,
        @QueryMap queryParams: Map<String, String?>
    ): Call<TemplateEOIMsg>

    @POST
    fun trackHit(@Url url: String): Call<TemplateEOIMsg>

    /**
     * The trackHit overloads differ in both verb and inputs: the POST takes only a URL, and this
     * GET adds a query map.
     */
    @GET
    fun trackHit(@Url url: String, @QueryMap queryParams: Map<String, String?>): Call<TemplateEOIMsg>

    /**
     * updateAll is appended to the URL while the settings fields travel in the form-encoded body;
     * the path has no leading slash, so it resolves against the base URL's path.
     */
    @FormUrlEncoded
    @POST("api/v1/settings/privacySettings")
    fun saveSuitableTimeToCall(@Query("updateAll") updateAll: String,@FieldMap params: Map<String, String?>): Call<SuitableTimeToCallModel>

    @POST("/api/v1/contactus/info")
    fun getContactUs(): Call<TemplateContactUsSuper>

    @POST("/api/v1/profile/dppSuggestionsSaveCAL")
    fun saveDppSuggestion(@Query("dppSaveData") dppSaveData: String) : Call<TemplateCommonMetaData>

    /**
     * The alternate email is sent under the literal editFieldArr[ALT_EMAIL] query key.
     */
    @POST("/api/v1/profile/editsubmit")
    fun submitAltEmail(@Query("editFieldArr[ALT_EMAIL]") altEmail: String): Call<EditProfileSaveVO>
}
