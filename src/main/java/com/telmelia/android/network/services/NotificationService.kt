/*
 * Registers the device for push notifications, tracks delivery and opening of notifications, and
 * reads or updates notification status and privacy settings. Parameters travel as URL query values
 * from each map.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.PrivacySettingsModel
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateNotificationStatus
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface NotificationService {

    @POST("/api/v1/notification/registrationIdInsert")
    fun sendRegisterationID(@QueryMap request: Map<String, String?>): Call<TemplateCommonMetaData>

    @POST("/api/v1/notification/deliveryTracking")
    fun trackDeliveryNotification(@QueryMap request: Map<String, String?>): Call<TemplateCommonMetaData>

    @POST("/api/v1/notification/notificationOpenedTracking")
    fun trackOpenNotification(@QueryMap request: Map<String, String?>): Call<TemplateCommonMetaData>

    /**
     * Takes no parameters, so the POST goes out with an empty body and no query.
     */
    @POST("/api/v1/notification/notificationSubscriptionStatus")
    fun initNotificationStatus(): Call<TemplateNotificationStatus>

    @POST("/api/v1/notification/updateNotificationStatus")
    fun updateNotificationStatus(@QueryMap params: Map<String, String?>): Call<TemplateCommonMetaData>

    /**
     * getPrivacySettings and setPrivacySettings share one relative path and differ only in the
     * type the reply is parsed into.
     */
    @POST("api/v1/settings/privacySettings")
    fun getPrivacySettings(@QueryMap params: Map<String, String?>): Call<PrivacySettingsModel>

    @POST("api/v1/settings/privacySettings")
    fun setPrivacySettings(@QueryMap params: Map<String, String?>): Call<TemplateCommonMetaData>
}
