/*
 * Gson maps the suggestedRecentSearches array into this list of recent search entities; it stays
 * null when the key is missing.
 */
package com.telmelia.android.FreeTextSearch.data.source.model.network

import com.google.gson.annotations.SerializedName
import com.telmelia.android.FreeTextSearch.data.source.model.db.SuggestionRecentSearchEntity
import java.io.Serializable

class SuggestedRecentSearchModel : Serializable {
    @SerializedName("suggestedRecentSearches")
    var recentSearchList: MutableList<SuggestionRecentSearchEntity>? = null
}
