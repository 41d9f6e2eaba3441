/*
 * Declares the Retrofit endpoints for phone verification: saving a number, sending and matching an
 * OTP, checking verified status, acknowledging consent and requesting an outbound verification
 * call. Most pass their values as individual query parameters. One sends a form-encoded body.
 * TemplateCommonMetaData is imported from the newmodel package, not from models like the other
 * services.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.CheckedPhoneVerified
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.models.otp_verification.MatchOTP
import com.telmelia.android.models.otp_verification.OTPSms
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

interface UserVerificationService {

    /**
     * Sends three query parameters named TYPE, NUMBER and ISD, holding the number type, the phone
     * number and the country code.
     */
    @POST("/api/v1/phone/save")
    fun phoneNumberVerificationRequest(@Query("TYPE") type: String, @Query("NUMBER") phone: String, @Query("ISD") countryCode: String): Call<CheckedPhoneVerified>

    @POST("/api/v1/phone/sendOTPSMS")
    fun OTPVerificationRequest(@Query("phoneType") phoneType: String, @Query("rtype") rtype: String): Call<OTPSms>

    /**
     * Sends the phone type with the OTP the user typed, and the server's verdict comes back as
     * MatchOTP.
     */
    @POST("/api/v1/phone/matchOTP")
    fun matchOTPRequest(@Query("phoneType") phoneType: String, @Query("enteredOtp") enteredOtp: String): Call<MatchOTP>

    @POST("/api/v1/phone/verified")
    fun callVerifiedRequest():Call<CheckedPhoneVerified>

    /**
     * This path has no /api/v1 prefix, so it resolves from the host root as written. The response
     * is left untyped as Any.
     */
    @POST("/phone/consentConfirm")
    fun consentMessageAckRequest():Call<Any>

    /**
     * FormUrlEncoded puts the map into the request body as form fields rather than the URL, and
     * Retrofit encodes the values.
     */
    @FormUrlEncoded
    @POST("/api/v1/phone/phoneVerificationOutbound")
    fun hitApiToCall(@FieldMap formData:HashMap<String,String>): Call<TemplateCommonMetaData>


}
