/*
 * Declares Retrofit calls for login, logout, password change and reset, OTP request and match,
 * auto-ID generation and registration-ID upload. Each method only builds a Call, and nothing is
 * sent until the caller executes or enqueues it. The form-encoded methods put their fields in the
 * request body via FieldMap and also send a bypassEncoding header whose value the caller supplies.
 */
package com.telmelia.android.network.services

import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.login.model.LoginVO
import com.telmelia.android.models.CriticalVerificationModel
import com.telmelia.android.models.LogoutModel
import com.telmelia.android.models.ResetPasswordModel
import com.telmelia.android.models.TemplateCommonMetaData
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface AppLoginLogoutService {

    @FormUrlEncoded
    @POST("/api/v1/api/PassChange")
    fun passwordChangeRequest(
        @FieldMap request: Map<String, String?>,
        @Header("bypassEncoding") bypassEncoding: String
    ):
            Call<TemplateCommonMetaData>


    /**
     * The params fields go in the form body while queryParams are appended to the URL, so the same
     * key can appear in both places.
     */
    @FormUrlEncoded
    @POST("/api/v1/api/login")
    fun loginUser(
        @FieldMap params: Map<String, String?>,
        @QueryMap queryParams: Map<String, String?>,
        @Header("bypassEncoding") bypassEncoding: String
    ): Call<LoginVO>

    //API fired to get the latest AUTOID Data
    @POST("/api/v1/register/autoIDGeneration")
    fun generateAutoId(
        @QueryMap(encoded = true) queryParams: Map<String, String?>
    ): Call<AutoIDVO>

    //Forgot Password Request-----------------------------------------------------------
    @POST("/api/v1/api/forgotlogin")
    fun forgotPasswordRequest(@Query("email") userEmail: String): Call<TemplateCommonMetaData>


    @POST("/api/v1/common/commonOTP")
    fun getOtp(
        @QueryMap(encoded = true) queryParams: Map<String, String?>
    ): Call<CriticalVerificationModel>


    /**
     * Unlike the other paths this one has no leading slash, so Retrofit resolves it against the
     * base URL's path rather than the host root.
     */
    @POST("api/v1/common/matchOTP")
    fun mathOtp(
        @QueryMap(encoded = true) queryParams: Map<String, String?>
    ): Call<CriticalVerificationModel>

    /**
     * This overload of resetPassword targets a caller-given URL and lets Retrofit percent-encode
     * the query values, whereas the overload below expects them already encoded.
     */
    @POST
    fun resetPassword(
        @Url url: String, @QueryMap(encoded = false) queryParams: Map<String, String?>
    ): Call<ResetPasswordModel>

    @POST("/api/v1/api/forgotPassword")
    fun resetPassword(
        @QueryMap(encoded = true) queryParams: Map<String, String?>

    ): Call<ResetPasswordModel>



    @POST("/api/v1/notification/registrationIdInsert")
    fun sendGCMIdtoServerRequest(
        @QueryMap(encoded = true) params: Map<String, String?>
    ): Call<TemplateCommonMetaData>

    @POST("/api/v1/api/logout")
    fun logoutUser(
        @QueryMap(encoded = true) params: Map<String, String?>
    ): Call<LogoutModel>

}
