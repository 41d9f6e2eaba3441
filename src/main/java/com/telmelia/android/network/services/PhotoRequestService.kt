/*
 * Fetches photo requests from the inbox endpoint and new matches from the v1 search endpoint, both
 * with non-null query maps.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.PhotoRequestsModel
import com.telmelia.android.models.TemplateSearchResult
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

// Template interface in Retrofit
interface PhotoRequestService{
    @POST("/api/v1/inbox/perform")
    fun getPhotoRequests(@QueryMap params:Map<String,String>):Call<PhotoRequestsModel>

    @POST("/api/v1/search/perform")
    fun getNewMatches(@QueryMap params:Map<String,String>):Call<TemplateSearchResult>
}
