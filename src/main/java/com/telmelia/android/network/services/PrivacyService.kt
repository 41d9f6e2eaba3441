/*
 * Posts phone privacy settings as query parameters to the editsubmit endpoint and parses the reply
 * as PhonePrivacyTemplate.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.PhonePrivacyTemplate
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface PrivacyService {

    @POST("/api/v1/profile/editsubmit")
    fun sendPhonePrivacySettingData(@QueryMap request:Map<String,String>) : Call<PhonePrivacyTemplate>

}
