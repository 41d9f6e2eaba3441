/*
 * Posts requests for chatbot click tracking, callback layers, dynamic listings, bonus
 * recommendations, hamburgerDetails and churn upload. Each takes its query parameters from a map.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.RcbNoButtonResponse
import com.telmelia.android.models.RequestCallBackVO
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.myjs.bonus.BonusRecommendationsResponse
import com.telmelia.android.myjs.model.HamburgerInfo
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface MyJsService {

    @POST("/api/v1/chat/chatbotTracking")
    fun chatBotClickTracking(@QueryMap request:Map<String,String>): Call<TemplateCommonMetaData>

    /**
     * rcbButtonRequest and callbackLayerRequest post to the same path and differ only in the type
     * the reply is parsed into.
     */
    @POST("/api/v1/common/requestCallbackLayer")
    fun rcbButtonRequest(@QueryMap request: Map<String, String?>): Call<RcbNoButtonResponse>

    @POST("/api/v1/common/requestCallbackLayer")
    fun callbackLayerRequest(@QueryMap request: Map<String, String?>): Call<RequestCallBackVO>

    @POST
    fun getDynamicListing(@Url listingUrl:String, @QueryMap request: Map<String, String?>): Call<MyJsNewModel.MyJsComponent>

    /**
     * Without a leading slash this path is resolved under the base URL's path, unlike the
     * slash-prefixed paths in this interface.
     */
    @POST("api/v1/api/bonusRecommendations")
    fun getBonusRecommendation(@QueryMap request: Map<String, String?>): Call<BonusRecommendationsResponse>

    @POST("/api/v1/api/hamburgerDetails")
    fun getHamburgerIinfo(@QueryMap request:Map<String,String>):Call<HamburgerInfo>
    @POST("/api/v1/common/DeleteTrackingAndroid")
    fun uploadChurnUserDetails(@QueryMap(encoded = true) request: Map<String, String?>):Call<TemplateCommonMetaData>


}
