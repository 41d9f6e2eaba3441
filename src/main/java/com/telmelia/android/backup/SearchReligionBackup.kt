/*
 * Keeps a fixed list of religion choices for search. The list is built on the first request and
 * reused for every later one. The object itself is a shared instance created on first access.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.SearchReligion

class SearchReligionBackup private constructor() : BaseBackup("SearchReligionBackup") {
    private var religions: MutableList<SearchReligion>? = null
    private fun populateReligions() {
        religions = ArrayList()
        // Entries keep this insertion order, which is not id order. For example, Sikh with id 4
        // comes before Christian with id 3, so a position in the list doesn't match its id.
        religions!!.add(SearchReligion("", "Select Religion"))
        religions!!.add(SearchReligion("DONT_MATTER", "Doesn't Matter"))
        religions!!.add(SearchReligion("1", "Hindu"))
        religions!!.add(SearchReligion("2", "Muslim"))
        religions!!.add(SearchReligion("4", "Sikh"))
        religions!!.add(SearchReligion("3", "Christian"))
        religions!!.add(SearchReligion("7", "Buddhist"))
        religions!!.add(SearchReligion("9", "Jain"))
        religions!!.add(SearchReligion("5", "Parsi"))
        religions!!.add(SearchReligion("6", "Jewish"))
        religions!!.add(SearchReligion("10", "Bahai"))
        religions!!.add(SearchReligion("8", "Other"))
    }

    fun getReligions(): List<SearchReligion> {
        // Populates only while the list is still null, so after the first call every call returns
        // the same cached list object.
        if (religions == null) {
            populateReligions()
        }
        return religions!!
    }

    companion object {
        private var sharedInstance: SearchReligionBackup? = null
        val instance: SearchReligionBackup
            get() {
                // Created on first access; later accesses get the same object.
                if (sharedInstance == null) {
                    sharedInstance = SearchReligionBackup()
                }
                return sharedInstance!!
            }
    }
}
