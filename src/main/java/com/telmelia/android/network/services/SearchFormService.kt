/*
 * Declares the Retrofit endpoints for running a search, saving a search, loading a
 * membership-boost profile and fetching default login preferences. Each returns a Call that the
 * caller enqueues or executes.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.LoginPreferencesVO
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.savedsearches.SavedSearchListing
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SearchFormService {

    /**
     * All search criteria travel as query parameters, and Retrofit rejects a null value in the
     * map.
     */
    @POST("/api/v4/search/perform")
    fun performSearchRequest(@QueryMap queryParams: Map<String, String?>): Call<TemplateSearchResult>

    @POST("/api/v1/search/saveSearchCall")
    fun saveSearchRequest(@QueryMap data: Map<String, String?>): Call<SavedSearchListing>

    /**
     * Sends no parameters. The response type is nullable, so the decoded body may be null.
     */
    @POST("/api/v1/contacts/profileForMembershipBoost")
    fun getProfileForMemebrshipBoost(): Call<TemplateMemberShipTouchPointModel?>

    /**
     * Sends the single query parameter app54 and gets back nullable LoginPreferencesVO data.
     */
    @POST("/api/v1/search/populateDefaultValues")
    fun getloginStatusRequest(@Query("app54") app54Value: String): Call<LoginPreferencesVO?>
}
