/*
 * Fetches listings: inbox and search results, similar profiles, custom and video listing URLs,
 * autosuggestions and the lowest membership price. Most methods return a Call, while the two
 * suspend methods return the parsed body directly inside a coroutine.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.MyJsViewAllVO
import com.telmelia.android.models.SimilarProfilesModel
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.searchresult.chicklets.ui.upgrade.UpgradeMembership
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ListingService {


    @POST("/api/v1/inbox/perform")
    fun getInboxPerform(@QueryMap request: Map<String, String?>): Call<MyJsViewAllVO>

    @POST("/api/v4/search/perform")
    fun getSearchPerform(@QueryMap request: Map<String, String?>): Call<TemplateSearchResult>

    /**
     * As a suspend function it returns the parsed body and throws an HttpException for a non-2xx
     * reply, instead of handing back a Call.
     */
    @POST("/api/v4/search/perform")
    suspend fun getSearchChickletResult(@QueryMap request: Map<String, String?>): TemplateSearchResult

    @GET("/membership/v1/lowestPrice")
    suspend fun getMemberShipDetail(): UpgradeMembership

    @POST("/api/v1/search/ViewSimilarProfiles")
    fun requestSimilarProfile(@QueryMap request: Map<String, String?>): Call<SimilarProfilesModel>

    @POST
    fun getCustomUrlPerform(@Url url: String, @QueryMap request: Map<String, String?>): Call<TemplateSearchResult>

    @POST("/profile/autoSug")
    fun autoSuggestDioce(@Query("q") query: String, @Query("rtype") rtype: String): Call<ArrayList<String>>

    /**
     * Same autoSug endpoint as autoSuggestDioce with an extra type parameter; the reply is parsed
     * as a list of strings.
     */
    @POST("/profile/autoSug")
    fun getAutoSuggestions(@Query("q") query: String, @Query("rtype") rtype: String, @Query("type") type: String): Call<ArrayList<String>>


    @POST
    fun getVideoListFetch(@Url url: String, @QueryMap request: Map<String, String?>): Call<TemplateSearchResult>
}
