/*
 * Holds a search context as one Serializable bundle: search id, type, sort, listing name and
 * flags, plus an offset and a total count. All the string fields start empty and both counts start
 * at zero.
 */
package com.telmelia.android.models

import java.io.Serializable

class DetailedProfileParamsBySearch : Serializable {
    var searchId: String? = ""
    var searchType: String? = ""
    var sort: String? = ""
    var showProfile: String? = ""
    var updateLog: String? = ""
    var hitFromMyjs: String? = ""
    var listingName: String? = ""
    var searchBasedParam: String? = ""
    var actualOffset: Int = 0
    var totalRecord: Int = 0

    companion object {

        private const val serialVersionUID = -6508455362819012046L
    }
}
