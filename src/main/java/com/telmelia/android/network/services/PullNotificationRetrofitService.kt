/*
 * Posts to a caller-given URL with the registration id as the registrationid query parameter, and
 * parses the reply as pull notifications.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.PullNotificationsResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface PullNotificationRetrofitService {

    @POST
    fun initiatePullNotificationRequest(
            @Url url: String,
            @Query("registrationid") registrationId: String): Call<PullNotificationsResponse>
}
