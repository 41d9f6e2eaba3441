/*
 * Declares the search operations that callers subscribe to, each returned as a Single: two
 * template searches taking the same parameters, suggested recent searches, and reading, clearing
 * and saving recent searches.
 */
package com.telmelia.android.search.repository

import com.telmelia.android.FreeTextSearch.data.source.model.db.SuggestionRecentSearchEntity
import com.telmelia.android.FreeTextSearch.data.source.model.network.SuggestedRecentSearchModel
import com.telmelia.android.models.TemplateSearchResult
import io.reactivex.Single

interface SearchRepository {
    fun searchTemplates(params: Map<String, String?>?): Single<TemplateSearchResult>?
    fun searchTemplatesFallback(params: Map<String, String?>?): Single<TemplateSearchResult>?
    fun fetchSuggestedRecentSearches(): Single<SuggestedRecentSearchModel>?
    fun fetchRecentSearches(query: String): Single<List<SuggestionRecentSearchEntity>>
    fun clearRecentSearches(): Single<Int>
    fun saveRecentSearches(entities: List<SuggestionRecentSearchEntity?>?): Single<Int>
}
