/*
 * Supplies a fixed, ordered list of 37 SearchHeight entries, from 4' 0" to 7', through one shared
 * instance. The list is built on the first read of searchHeights, and every later read returns the
 * same list object. The first getInstance call constructs the object, which makes BaseBackup
 * report its tracking event once.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.SearchHeight

class SearchHeightBackup private constructor() : BaseBackup("SearchHeightBackup") {

    /**
     * Null until the first read of searchHeights, and populate is only called while it is null.
     */
    private var searchHeightList: MutableList<SearchHeight>? = null

    /**
     * Hands out the cached list itself, typed as a read-only List, so all callers share one object
     * and its order.
     */
    val searchHeights: List<SearchHeight>
        get() {
            if (searchHeightList == null) {
                populate()
            }
            return searchHeightList!!
        }

    /**
     * The entries rise one inch at a time and both codes are equal, so code n means 4 feet plus n
     * minus 1 inches. For example, code 23 gives 48 + 22 = 70 inches, which is the "5' 10"" entry.
     * List index i holds code i + 1, so looking an entry up at index code minus one works only
     * while this gap-free, one-step order holds.
     */
    private fun populate() {
        searchHeightList = ArrayList()
        if (searchHeightList == null) return
        searchHeightList!!.add(SearchHeight("4' 0\"", "1", "1"))
        searchHeightList!!.add(SearchHeight("4' 1\"", "2", "2"))
        searchHeightList!!.add(SearchHeight("4' 2\"", "3", "3"))
        searchHeightList!!.add(SearchHeight("4' 3\"", "4", "4"))
        searchHeightList!!.add(SearchHeight("4' 4\"", "5", "5"))
        searchHeightList!!.add(SearchHeight("4' 5\"", "6", "6"))
        searchHeightList!!.add(SearchHeight("4' 6\"", "7", "7"))
        searchHeightList!!.add(SearchHeight("4' 7\"", "8", "8"))
        searchHeightList!!.add(SearchHeight("4' 8\"", "9", "9"))
        searchHeightList!!.add(SearchHeight("4' 9\"", "10", "10"))
        searchHeightList!!.add(SearchHeight("4' 10\"", "11", "11"))
        searchHeightList!!.add(SearchHeight("4' 11\"", "12", "12"))
        searchHeightList!!.add(SearchHeight("5' 0\"", "13", "13"))
        searchHeightList!!.add(SearchHeight("5' 1\"", "14", "14"))
        searchHeightList!!.add(SearchHeight("5' 2\"", "15", "15"))
        searchHeightList!!.add(SearchHeight("5' 3\"", "16", "16"))
        searchHeightList!!.add(SearchHeight("5' 4\"", "17", "17"))
        searchHeightList!!.add(SearchHeight("5' 5\"", "18", "18"))
        searchHeightList!!.add(SearchHeight("5' 6\"", "19", "19"))
        searchHeightList!!.add(SearchHeight("5' 7\"", "20", "20"))
        searchHeightList!!.add(SearchHeight("5' 8\"", "21", "21"))
        searchHeightList!!.add(SearchHeight("5' 9\"", "22", "22"))
        searchHeightList!!.add(SearchHeight("5' 10\"", "23", "23"))
        searchHeightList!!.add(SearchHeight("5' 11\"", "24", "24"))
        searchHeightList!!.add(SearchHeight("6' 0\"", "25", "25"))
        searchHeightList!!.add(SearchHeight("6' 1\"", "26", "26"))
        searchHeightList!!.add(SearchHeight("6' 2\"", "27", "27"))
        searchHeightList!!.add(SearchHeight("6' 3\"", "28", "28"))
        searchHeightList!!.add(SearchHeight("6' 4\"", "29", "29"))
        searchHeightList!!.add(SearchHeight("6' 5\"", "30", "30"))
        searchHeightList!!.add(SearchHeight("6' 6\"", "31", "31"))
        searchHeightList!!.add(SearchHeight("6' 7\"", "32", "32"))
        searchHeightList!!.add(SearchHeight("6' 8\"", "33", "33"))
        searchHeightList!!.add(SearchHeight("6' 9\"", "34", "34"))
        searchHeightList!!.add(SearchHeight("6' 10\"", "35", "35"))
        searchHeightList!!.add(SearchHeight("6' 11\"", "36", "36"))
        // Both codes carry the sequence on to 37.
        searchHeightList!!.add(SearchHeight("7'", "37", "37"))

    }

    companion object {
        private var instance: com.telmelia.android.backup.SearchHeightBackup? = null

        fun getInstance(): com.telmelia.android.backup.SearchHeightBackup {
            if (instance == null) {
                instance = com.telmelia.android.backup.SearchHeightBackup()
            }

            return instance!!
        }
    }
}
