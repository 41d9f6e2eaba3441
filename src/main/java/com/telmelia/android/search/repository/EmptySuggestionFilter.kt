/*
 * Removes incomplete entries from a suggestion model inside a flatMap.
 */
package com.telmelia.android.search.repository

import com.telmelia.android.FreeTextSearch.data.source.model.network.SuggestedRecentSearchModel
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

object EmptySuggestionFilter : Function<SuggestedRecentSearchModel, SingleSource<out SuggestedRecentSearchModel>> {
    override fun apply(suggestedRecentSearchModel: SuggestedRecentSearchModel): SingleSource<out SuggestedRecentSearchModel> {
        // The list is edited in place and the same model is re-emitted; a null list throws here,
        // which flatMap turns into an error.
        val arrayList = suggestedRecentSearchModel.recentSearchList!!
        val iterator = arrayList.iterator()
        while (iterator.hasNext()) {
            val recentSearch = iterator.next()
            // For example, [("a","t"), ("","t"), ("b",null)] leaves only ("a","t"); removal goes
            // through the iterator so the loop can continue.
            if (recentSearch.suggestion.isNullOrEmpty() || recentSearch.suggestionType.isNullOrEmpty()) {
                iterator.remove()
            }
        }
        return Single.just(suggestedRecentSearchModel)
    }
}
