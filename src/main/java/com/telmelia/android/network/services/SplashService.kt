/*
 * Declares the Retrofit calls used during startup: device registration, loading static tables and
 * search-form data, the force-upgrade check and logging a version upgrade. Each returns a Call,
 * and any ordering between them is left to the caller.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.DeviceRegistrationModel
import com.telmelia.android.models.ForceUpgradeResponseTemplate
import com.telmelia.android.models.StaticDataResponseTemplate
import com.telmelia.android.models.StaticSearchDataResponseTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SplashService {

    /**
     * With encoded = true, the map's keys and values go into the URL unchanged, so callers must
     * percent-encode them beforehand.
     */
    @POST("/api/v1/api/appReg")
    fun appRegistration(@QueryMap(encoded = true) data: Map<String, String?>): Call<DeviceRegistrationModel>

    /**
     * The whole request body is one JSON string sent as the query parameter json. Because encoded
     * = true, the caller must URL-encode that JSON itself.
     */
    @POST("/api/v1/register/staticTablesData")
    fun staticDataLoadRequst(@Query("json", encoded = true) searchBody: String): Call<StaticDataResponseTemplate>

    /**
     * Uses the same json-in-query convention as the static tables request, with the string
     * likewise pre-encoded by the caller.
     */
    @POST("/api/v1/search/searchFormData")
    fun staticSerchFormDataRequest(@Query("json", encoded = true) searchBody: String): Call<StaticSearchDataResponseTemplate>

    /**
     * Takes no input and answers with the upgrade decision template.
     */
    @POST("/api/v1/api/versionupgrade")
    fun checkForceUpgrade(): Call<ForceUpgradeResponseTemplate>

    @POST("/api/v1/common/appVersionUpgradeLog")
    fun pushVersionUpgrade(
        @QueryMap(encoded = true) data: Map<String, String?>
    ): Call<TemplateCommonMetaData>
}
