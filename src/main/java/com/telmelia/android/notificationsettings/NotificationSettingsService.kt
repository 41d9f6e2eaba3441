/*
 * Declares the Retrofit endpoints for fetching the notification category list and for setting one
 * category's send status.
 */
package com.telmelia.android.notificationsettings

import com.telmelia.android.notificationsettings.model.NotificationCategoryResponse
import com.telmelia.android.notificationsettings.model.NotificationCategoryStatusResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface NotificationSettingsService {

    @POST("/api/v1/notification/getNotificationList")
    fun fetchNotificationCategories(): Call<NotificationCategoryResponse>

    /**
     * The status change travels as query parameters. The map's value type is non-null, which fits
     * Retrofit's rule that QueryMap values must not be null.
     */
    @POST("/api/v1/notification/setNotificationSendStatus")
    fun updateNotificationCategoryStatus(@QueryMap data: Map<String, String>): Call<NotificationCategoryStatusResponse>
}
