/*
 * Retrofit calls for generating and matching a phone OTP and for creating a password, sending OTP
 * values as query parameters and password fields in a form body.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.ResetPasswordModel
import com.telmelia.android.models.otp_verification.MatchOTP
import com.telmelia.android.models.otp_verification.OTPSms
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ContactDetailsVerificationService {

    @POST("/api/v1/common/commonOTP")
    fun generateOTPRequest(
        @Query("phoneType") type: String,
        @Query("OTPType") oldOrNew: String?
        ):
            Call<OTPSms>

    /**
     * enteredOtp and oldOrNew are nullable, and Retrofit leaves out any query parameter whose
     * value is null.
     */
    @POST("/api/v1/common/matchOTP")
    fun OTPVerificationRequest(
        @Query("phoneType") type: String,
        @Query("enteredOtp") enteredOtp: String?,
        @Query("OTPType") oldOrNew: String?
        ):
            Call<MatchOTP>


    /**
     * Sends its fields form-encoded together with a caller-supplied bypassEncoding header.
     */
    @FormUrlEncoded
    @POST("/api/v1/api/createPassword")
    fun requestToCreatePassword(
        @FieldMap request: Map<String, String?>,
        @Header("bypassEncoding") bypassEncoding: String
    ):
            Call<ResetPasswordModel>


}
