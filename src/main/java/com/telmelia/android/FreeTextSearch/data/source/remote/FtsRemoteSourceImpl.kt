/*
 * Implements the remote source by forwarding each call unchanged to the injected Retrofit service.
 * The hash map parameters are passed where the service takes a plain Map, and fetchSuggestions
 * maps onto the personalized suggestion endpoint.
 */
package com.telmelia.android.FreeTextSearch.data.source.remote

import io.reactivex.Single as u_2
import com.telmelia.android.FreeTextSearch.data.source.model.network.SuggestedRecentSearchModel
import com.telmelia.android.models.TemplateSearchResult

class FtsRemoteSourceImpl (mFtsApiService: FtsApiService): FtsRemoteSource
{
  private val apiService = mFtsApiService

  override fun removeTagRequest(params: HashMap<String, String>): u_2<TemplateSearchResult>
  {
      return apiService.removeTagRequest(params)
  }

  override fun performSearchRequest(params: HashMap<String, String>): u_2<TemplateSearchResult>
  {
      return apiService.performSearchRequest(params)
  }

  override fun fetchSuggestions(): u_2<SuggestedRecentSearchModel>
  {
      return apiService.fetchPersonalizedSuggestion()
  }
}
