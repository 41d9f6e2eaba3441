/*
 * Declares a single Retrofit POST, with no parameters, that fetches the settings options template.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.SettingsTemplate
import retrofit2.Call
import retrofit2.http.POST

interface SettingService {

    @POST("/api/v1/settings/options")
    fun getSettingOptions(): Call<SettingsTemplate>

}
