/*
 * Describes the remote search operations as Single-returning calls, so callers can use them
 * without depending on the Retrofit service; parameters arrive as hash maps.
 */
package com.telmelia.android.FreeTextSearch.data.source.remote

import io.reactivex.Single as u_2
import com.telmelia.android.FreeTextSearch.data.source.model.network.SuggestedRecentSearchModel
import com.telmelia.android.models.TemplateSearchResult

interface FtsRemoteSource
{
  fun removeTagRequest(params: HashMap<String, String>): u_2<TemplateSearchResult>
  fun performSearchRequest(params: HashMap<String, String>): u_2<TemplateSearchResult>
  fun fetchSuggestions(): u_2<SuggestedRecentSearchModel>

}
