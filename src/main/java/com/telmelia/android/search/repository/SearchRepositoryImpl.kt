/*
 * Serves network searches through NetworkBoundCall, which subscribes on the io scheduler and emits
 * on the main thread. Recent searches go through the database manager, whose Singles set their own
 * schedulers.
 */
package com.telmelia.android.search.repository

import com.telmelia.android.FreeTextSearch.data.source.model.db.SuggestionRecentSearchEntity
import com.telmelia.android.FreeTextSearch.data.source.model.network.SuggestedRecentSearchModel
import com.telmelia.android.FreeTextSearch.data.source.remote.FtsRemoteSource
import com.telmelia.android.injection.providers.FtsDbManager
import com.telmelia.android.models.TemplateSearchResult
import io.reactivex.Single

class SearchRepositoryImpl(
    private val mFtsDBManager: FtsDbManager,
    private val mFtsApiManager: FtsRemoteSource
) : SearchRepository {
    override fun clearRecentSearches(): Single<Int> {
        // The manager's methods may return null by their signature; the !! here and below throws
        // at once rather than returning a Single.
        return mFtsDBManager.deleteAllSuggestions()!!
    }

    companion object {
        /** The request's query parameters: entries without a value are not sent. */
        private fun queryParams(params: Map<String, String?>?): HashMap<String, String> {
            val query = HashMap<String, String>()
            params?.forEach { (key, value) -> if (value != null) query[key] = value }
            return query
        }
    }

    override fun searchTemplates(params: Map<String, String?>?): Single<TemplateSearchResult> {
        return object : NetworkBoundCall<TemplateSearchResult>() {
            override fun createCallSingle(): Single<TemplateSearchResult> {
                // Each call builds a new NetworkBoundCall; the fallback differs only in its remote
                // request.
                return mFtsApiManager.removeTagRequest(queryParams(params))
            }
        }.getSingleCall()
    }

    override fun saveRecentSearches(entities: List<SuggestionRecentSearchEntity?>?): Single<Int> {
        return mFtsDBManager.insertAllSuggestions(entities)!!
    }

    override fun searchTemplatesFallback(params: Map<String, String?>?): Single<TemplateSearchResult> {
        return object : NetworkBoundCall<TemplateSearchResult>() {
            override fun createCallSingle(): Single<TemplateSearchResult> {
                return mFtsApiManager.performSearchRequest(queryParams(params))
            }
        }.getSingleCall()
    }

    override fun fetchSuggestedRecentSearches(): Single<SuggestedRecentSearchModel> {
        return object : NetworkBoundCall<SuggestedRecentSearchModel>() {
            override fun createCallSingle(): Single<SuggestedRecentSearchModel> {
                // Entries with a null or empty text or type are dropped before the model reaches
                // the subscriber.
                return mFtsApiManager.fetchSuggestions()!!.flatMap(EmptySuggestionFilter)
            }
        }.getSingleCall()
    }

    override fun fetchRecentSearches(query: String): Single<List<SuggestionRecentSearchEntity>> {
        // Trimming removes spaces and control characters at both ends, so "  ram " searches for
        // "ram" and a blank query lists up to three stored rows.
        return mFtsDBManager.searchSuggestions(query.trim { it <= ' ' })!!
    }
}
