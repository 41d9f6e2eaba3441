/*
 * Declares the Retrofit endpoints for free-text search, each returning an RxJava Single. Both
 * search calls post their map as query parameters to the same perform endpoint, and the suggestion
 * call is a parameterless GET.
 */
package com.telmelia.android.FreeTextSearch.data.source.remote

import io.reactivex.Single as u_2
import com.telmelia.android.FreeTextSearch.data.source.model.network.SuggestedRecentSearchModel
import com.telmelia.android.models.TemplateSearchResult
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface FtsApiService
{
  @POST("/api/v4/search/perform")
  fun removeTagRequest(@QueryMap params: Map<String, String>): u_2<TemplateSearchResult>

  @POST("/api/v4/search/perform")
  fun performSearchRequest(@QueryMap params: Map<String, String>): u_2<TemplateSearchResult>

  @GET("/api/v1/search/getPersonalizedSuggestion")
  fun fetchPersonalizedSuggestion(): u_2<SuggestedRecentSearchModel>

}
