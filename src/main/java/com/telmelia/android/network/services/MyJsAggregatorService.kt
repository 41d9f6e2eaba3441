/*
 * Fetches the home-page model and sends the FCM registration id as a header on each request. One
 * overload uses the relative path home/v2/myjs and the other a caller-given URL.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

interface MyJsAggregatorService {

    @GET("home/v2/myjs")
    fun getMyJsResponseFromServer(@Header("FCM-Registration-Id") fcmRegistrationId: String): Call<BaseResponseModel<MyJsNewModel>>

    @GET()
    fun getMyJsResponseFromServer(@Header("FCM-Registration-Id") fcmRegistrationId: String, @Url url:String): Call<BaseResponseModel<MyJsNewModel>>

}
