/*
 * One recent search suggestion and its type, read by Gson; either field may be null.
 */
package com.telmelia.android.FreeTextSearch.data.source.model.db

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SuggestionRecentSearchEntity (
    @SerializedName("suggestionType")
    val suggestionType: String?,
    @SerializedName("suggestion")
    val suggestion: String?): Serializable
