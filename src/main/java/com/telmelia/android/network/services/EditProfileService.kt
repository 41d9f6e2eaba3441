/*
 * Declares the Retrofit endpoints for loading and saving one's profile, partner preferences (dpp),
 * filter settings, photo privacy, verification documents and match-suggestion counts. The
 * editprofile, editsubmit and dppsubmit endpoints are each reached by several methods. These
 * differ in result type, in whether parameters go in the query or a form body, and in whether
 * values arrive pre-encoded. The caller picks the method whose parsing and encoding fit its data.
 * Parameters go in the URL query unless a method is marked form-encoded or multipart.
 */
package com.telmelia.android.network.services

import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.EditProfileInnerItemVO
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.EditProfileSaveVOParcel
import com.telmelia.android.models.EditProfileVO
import com.telmelia.android.models.FilterSettingsDataResponseTemplate
import com.telmelia.android.models.FilterSettingsSaveResponseTemplate
import com.telmelia.android.models.MatchAlertToggleTemplate
import com.telmelia.android.models.PhotoPrivacyTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.VerificationData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit throws when a query or field map holds a null key or value, even though these maps
 * allow null values, so such entries must be removed before the call.
 */
interface EditProfileService {


    @POST("/api/v1/profile/editprofile")
    fun editProfileDataRequest(@QueryMap request: Map<String, String?>): Call<EditProfileVO>

    /**
     * Same endpoint as editProfileDataRequest; here the response body is parsed as a JSON array of
     * items rather than one object.
     */
    @POST("/api/v1/profile/editprofile")
    fun editProfileDPPRequest(@QueryMap request: Map<String, String?>): Call<Array<EditProfileInnerItemVO>>

    @POST("/api/v1/profile/editsubmit")
    fun editProfileSaveRequest(@QueryMap(encoded = true) request: Map<String, String?>): Call<EditProfileSaveVO>

    @POST("/api/v1/profile/editsubmit")
    fun editSaveProfileRequest(@QueryMap(encoded = true) request: Map<String, String?>): Call<Any>

    @POST("/api/v1/profile/dppsubmit")
    fun editDPPSaveRequest(@QueryMap(encoded = true) request: Map<String, String?>): Call<EditProfileSaveVO>


    @POST("/api/v1/profile/dppsubmit")
    fun editDPPSaveRequestParcel(@QueryMap(encoded = true) request: Map<String, String?>) : Call<EditProfileSaveVOParcel>

    @POST("/api/v1/profile/editsubmit")
    fun saveEditProfileData(@QueryMap(encoded = true) request: Map<String, String?>) : Call<EditProfileSaveVOParcel>

    /**
     * Sends the map as an application/x-www-form-urlencoded request body instead of the URL query,
     * and adds a bypassEncoding header carrying the given string.
     */
    @FormUrlEncoded
    @POST("/api/v1/profile/editsubmit")
    fun editSaveProfileRequestPFormData(@FieldMap request: Map<String, String?>,@Header("bypassEncoding") bypassEncoding:String) : Call<EditProfileSaveVOParcel>

    @FormUrlEncoded
    @POST("/api/v1/profile/editsubmit")
    fun editSaveProfileRequestT(@FieldMap request: Map<String, String?>,@Header("bypassEncoding") bypassEncoding:String) : Call<EditProfileSaveVOParcel>

    @POST("/api/v1/profile/editsubmit")
    fun editSaveProfileRequestP(@QueryMap(encoded = true) request: Map<String, String?>) : Call<EditProfileSaveVOParcel>


    @POST("/api/v1/profile/dppsubmit")
    fun editDPPSaveRequestP(@QueryMap(encoded = true) request: Map<String, String?>): Call<EditProfileSaveVOParcel>


    @FormUrlEncoded
    @POST("/api/v1/profile/dppsubmit")
    fun editDPPSaveRequestT(@FieldMap request: Map<String, String?>,@Header("bypassEncoding") bypassEncoding:String): Call<EditProfileSaveVOParcel>

    @POST("/api/v1/profile/editprofile")
    fun editFetchProfileDataRequest(@QueryMap request: Map<String, String?>): Call<MyProfileData>


    @POST("/api/v1/profile/filter")
    fun filterDataFetchRequest(): Call<FilterSettingsDataResponseTemplate>

    @POST("/api/v1/profile/filtersubmit")
    fun filterDataSubmitRequest(@QueryMap(encoded = true) request: Map<String, String?>): Call<FilterSettingsSaveResponseTemplate>

    /**
     * Each argument becomes one named query parameter; Retrofit encodes them, so json can be
     * passed as raw JSON text.
     */
    @POST("/api/v1/social/changePhotoPrivacy")
    fun changePhotoPrivacyRequest(@Query("photo_display") photoDisplay: String,
                                  @Query("rnumber") rnumber: String,
                                  @Query("json") json: String)
            : Call<PhotoPrivacyTemplate>

    @POST("api/v1/profile/editsubmitDocuments")
    @Multipart fun editProfileCriticalSaveRequestMultiPart(@Part photos: MultipartBody.Part, @PartMap request: Map<String, @JvmSuppressWildcards RequestBody>): Call<EditProfileSaveVO>

    @POST("api/v1/profile/editsubmitDocuments")
    @Multipart fun editProfileCriticalSaveRequestMultiPartP(@Part photos: MultipartBody.Part, @PartMap request: Map<String, @JvmSuppressWildcards RequestBody>): Call<EditProfileSaveVOParcel>

    @POST("api/v1/profile/editsubmitDocuments")
    fun editProfileCriticalSaveRequestP(@QueryMap params: Map<String, String?>): Call<EditProfileSaveVOParcel>

    @POST("api/v1/profile/editsubmitDocuments")
    fun editProfileCriticalSaveRequest(@QueryMap request: Map<String, String?>): Call<EditProfileSaveVO>

    @POST("api/v1/profile/deleteHoroscope")
    fun editProfileDeleteHoroscope(@QueryMap request: Map<String, String?>): Call<EditProfileSaveVOParcel>

    @POST("/api/v1/common/verificationData")
    fun getVerificationData(@QueryMap params: Map<String, String?>): Call<VerificationData>

    @POST("/api/v1/profile/unverifyDocumentsByUser")
    fun removeVerification(@QueryMap(encoded = true) params: Map<String, String?>): Call<EditProfileSaveVOParcel>

    @POST("/api/v1/profile/sendEmailVerLink")
    fun emailVerificationURL(@Query("emailType") emailType: String): Call<TemplateCommonMetaData>
    /**
     * The fixed isSug=0 in the path is kept, and the map's entries are appended after it as
     * further query parameters; getDppSuggestions differs only by isSug=1.
     */
    @POST("api/v1/search/suggestions?isSug=0")
    fun getMatchCount(@QueryMap request: Map<String, String?>): Call<CalResponseVO>

    @POST("api/v1/search/suggestions?isSug=1")
    fun getDppSuggestions(@QueryMap request: Map<String, String?>): Call<CalResponseVO>

    @POST("/api/v1/profile/dppSuggestionsCAL")
    fun dppCalApiRequest() : Call<CalResponseVO>

    @POST("/api/v1/search/matchAlertToggleLogic")
    fun toogleMatcheAlert(@Query("logic")logic:String): Call<MatchAlertToggleTemplate>

}
