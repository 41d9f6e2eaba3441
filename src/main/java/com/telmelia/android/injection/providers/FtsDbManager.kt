/*
 * Declares the asynchronous form of the suggestion store: each operation returns a Single that
 * yields a row count or the matching entries.
 */
package com.telmelia.android.injection.providers

import android.content.res.Resources
import com.telmelia.android.FreeTextSearch.data.source.model.db.SuggestionRecentSearchEntity
import io.reactivex.Single

interface FtsDbManager {
    @Throws(Resources.NotFoundException::class, NullPointerException::class)
    fun insertAllSuggestions(entities: List<SuggestionRecentSearchEntity?>?): Single<Int>?
    fun deleteAllSuggestions(): Single<Int>?
    fun searchSuggestions(searchQuery: String): Single<List<SuggestionRecentSearchEntity>>?
}
