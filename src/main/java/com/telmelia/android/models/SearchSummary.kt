/*
 * Gson model of a saved search. It carries an id, formatted summary text, filter key/value pairs
 * and the raw query string. The alias c is SerializedName, mapping each JSON key to its field.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class SearchSummary : Serializable {
    @c("searchId")
    var searchID: String? = ""
    @c("searchSummaryFormatted")
    var searchSummary: String? = ""
    /**
     * Filled from the FILTER_FIELD JSON array; stays null if that key is absent.
     */
    @c("FILTER_FIELD")
    var searchQueryMap: Array<FilterField>? = null
    @c("searchQuery")
    var searchQuery: String? = ""

    override fun toString(): String {
        // Leaves out searchQueryMap. Null fields are appended as the text null.
        return StringBuffer("SearchSummary{")
                .append("searchID='")
                .append(searchID)
                .append('\''.toString())
                .append(", searchSummary='")
                .append(searchSummary)
                .append('\''.toString())
                .append(", searchQuery='")
                .append(searchQuery)
                .append('\''.toString())
                .append('}'.toString())
                .toString()
    }

    class FilterField : Serializable {
        var key: String? = ""
        var value: String? = ""
    }

    companion object {
        private val serialVersionUID = -3153862218234027834L
    }
}
