/*
 * Supplies the search age choices from 18 to 70 through one shared instance that getInstance
 * creates on first call. The list is built once, on the first read of searchAges. After that the
 * same mutable list is returned each time, so callers share it.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.SearchAge

class SearchAgeBackup private constructor() : BaseBackup("SearchAgeBackup") {
    /**
     * Stays null until the first read of searchAges, and is filled at most once after that.
     */
    private var ages: MutableList<SearchAge>? = null
    
    /**
     * Sets the field and also returns it, so the caller's assignment stores the same list again.
     */
    private fun buildAges(): MutableList<SearchAge> {
        ages = ArrayList<SearchAge>().apply {
            // Ages are held as strings, one entry per year from 18 to 70 inclusive, which gives 53
            // entries in ascending order.
            add(SearchAge("18"))
            add(SearchAge("19"))
            add(SearchAge("20"))
            add(SearchAge("21"))
            add(SearchAge("22"))
            add(SearchAge("23"))
            add(SearchAge("24"))
            add(SearchAge("25"))
            add(SearchAge("26"))
            add(SearchAge("27"))
            add(SearchAge("28"))
            add(SearchAge("29"))
            add(SearchAge("30"))
            add(SearchAge("31"))
            add(SearchAge("32"))
            add(SearchAge("33"))
            add(SearchAge("34"))
            add(SearchAge("35"))
            add(SearchAge("36"))
            add(SearchAge("37"))
            add(SearchAge("38"))
            add(SearchAge("39"))
            add(SearchAge("40"))
            add(SearchAge("41"))
            add(SearchAge("42"))
            add(SearchAge("43"))
            add(SearchAge("44"))
            add(SearchAge("45"))
            add(SearchAge("46"))
            add(SearchAge("47"))
            add(SearchAge("48"))
            add(SearchAge("49"))
            add(SearchAge("50"))
            add(SearchAge("51"))
            add(SearchAge("52"))
            add(SearchAge("53"))
            add(SearchAge("54"))
            add(SearchAge("55"))
            add(SearchAge("56"))
            add(SearchAge("57"))
            add(SearchAge("58"))
            add(SearchAge("59"))
            add(SearchAge("60"))
            add(SearchAge("61"))
            add(SearchAge("62"))
            add(SearchAge("63"))
            add(SearchAge("64"))
            add(SearchAge("65"))
            add(SearchAge("66"))
            add(SearchAge("67"))
            add(SearchAge("68"))
            add(SearchAge("69"))
            add(SearchAge("70"))
        }
        return ages!!
    }

    companion object {
        private var instance: SearchAgeBackup? = null

        fun getInstance(): SearchAgeBackup {
            if (instance == null) {
                instance = SearchAgeBackup()
            }
            return instance!!
        }
    }

    /**
     * Builds the list only when ages is null, so every read after the first returns the same list
     * object.
     */
    val searchAges: MutableList<SearchAge>
        get() {
            if (ages == null) {
                ages = buildAges()
            }
            return ages!!
        }
}
