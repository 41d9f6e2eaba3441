/*
 * Posts call-related data: missed-call SMS alerts go to a fixed path, and call logs, CDR data and
 * push notifications go to URLs the caller supplies.
 */
package com.telmelia.android.network.services

import com.telmelia.android.chat.model.CallCDRResponse
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.videoCall.callLogging.CallLogModel
import okhttp3.RequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface JsCallService {

    @POST("/api/v1/contacts/sendMissedCallAlertSms")
    fun sendMissedCallAlertSms(@QueryMap request: Map<String, String?>): Call<JSONObject>

    @POST
    fun sendCallLog(@Url url: String?, @Body callLog: CallLogModel?): Call<BaseResponseModel<Any>>

    @POST()
    fun sendJsCallCDRData(@Url url:String, @Body body:RequestBody): Call<CallCDRResponse>

    @POST()
    fun sendJsCallPushNotification(@Url url:String, @Body body:RequestBody): Call<CallCDRResponse>

    /**
     * key is sent verbatim as the Authorization header of this one request.
     */
    @POST()
    fun sendCallDirectNotification(@Url url:String, @Body body:RequestBody,@Header("Authorization") key:String): Call<JSONObject>
}
