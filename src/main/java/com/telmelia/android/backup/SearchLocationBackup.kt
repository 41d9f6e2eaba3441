/*
 * Supplies a fixed, ordered list of SearchLocation key and label pairs through one shared
 * instance. The list is built on the first read of searchLocations and reused after that. The
 * first getInstance call constructs the object, which makes BaseBackup report its tracking event
 * once.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.SearchLocation

class SearchLocationBackup private constructor() : BaseBackup("SearchLocationBackup") {

    private var searchLocationList: MutableList<SearchLocation>? = null

    /**
     * Returns the cached list itself, so the "Select City/Country" entry is always at index 0 and
     * "Doesn't Matter" at index 1.
     */
    val searchLocations: List<SearchLocation>
        get() {
            if (searchLocationList == null) {
                populate()
            }
            return searchLocationList!!
        }

    /**
     * After the two leading entries come the entries with numeric keys, then the city codes in
     * alphabetical order of label. A key may hold several codes joined by commas with no spaces,
     * and one code can appear in more than one entry. For example, "UP12" is Ghaziabad's key and
     * also part of the Delhi NCR key, while "MH12" and "MH28" appear only inside the Mumbai Region
     * key. Code that splits keys on commas can therefore get the same code from two entries.
     */
    private fun populate() {
        searchLocationList = ArrayList()
        if (searchLocationList == null) return
        searchLocationList!!.add(SearchLocation("", "Select City/Country"))
        searchLocationList!!.add(SearchLocation("DONT_MATTER", "Doesn't Matter"))
        searchLocationList!!.add(SearchLocation("128", "United States"))
        searchLocationList!!.add(SearchLocation("125", "United Arab Emirates"))
        searchLocationList!!.add(SearchLocation("126", "United Kingdom"))
        searchLocationList!!.add(SearchLocation("7", "Australia"))
        searchLocationList!!.add(SearchLocation("22", "Canada"))
        searchLocationList!!.add(SearchLocation("51", "All India"))
        searchLocationList!!.add(SearchLocation("GU01", "Ahmedabad"))
        searchLocationList!!.add(SearchLocation("KA02", "Bangalore"))
        searchLocationList!!.add(SearchLocation("MP02", "Bhopal"))
        searchLocationList!!.add(SearchLocation("OR01", "Bhubaneshwar"))
        searchLocationList!!.add(SearchLocation("PH00", "Chandigarh"))
        searchLocationList!!.add(SearchLocation("TN02", "Chennai"))
        searchLocationList!!.add(SearchLocation("DE00,UP25,HA03,HA02,UP12,UP47,UP48", "Delhi NCR"))
        searchLocationList!!.add(SearchLocation("UP12", "Ghaziabad"))
        searchLocationList!!.add(SearchLocation("HA03", "Gurgaon"))
        searchLocationList!!.add(SearchLocation("AP03", "Hyderabad/Secunderabad"))
        searchLocationList!!.add(SearchLocation("MP08", "Indore"))
        searchLocationList!!.add(SearchLocation("RA07", "Jaipur"))
        searchLocationList!!.add(SearchLocation("WB05", "Kolkata"))
        searchLocationList!!.add(SearchLocation("UP19", "Lucknow"))
        searchLocationList!!.add(SearchLocation("PU07", "Ludhiana"))
        searchLocationList!!.add(SearchLocation("MH04,MH12,MH28,MH29", "Mumbai Region"))
        searchLocationList!!.add(SearchLocation("MH05", "Nagpur"))
        searchLocationList!!.add(SearchLocation("UP25", "Noida"))
        searchLocationList!!.add(SearchLocation("BI06", "Patna"))
        searchLocationList!!.add(SearchLocation("MH08", "Pune/ Chinchwad"))

    }

    companion object {
        private var instance: com.telmelia.android.backup.SearchLocationBackup? = null

        fun getInstance(): com.telmelia.android.backup.SearchLocationBackup {
            if (instance == null) {
                instance = com.telmelia.android.backup.SearchLocationBackup()
            }

            return instance!!
        }
    }
}
