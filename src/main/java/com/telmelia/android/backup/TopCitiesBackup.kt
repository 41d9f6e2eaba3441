/*
 * Serves a fixed list of nine Indian city entries through one shared instance that getInstance
 * creates on first call. Each entry holds a number, a display name, a string id and one or more
 * comma-separated codes.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.TopCityIndia

class TopCitiesBackup private constructor() : BaseBackup("RegTopCitiesBackup") {
    private var cities: MutableList<TopCityIndia>? = null

    companion object {
        private var instance: TopCitiesBackup? = null

        fun getInstance(): TopCitiesBackup {
            if (instance == null) {
                instance = TopCitiesBackup()
            }
            return instance!!
        }
    }

    // The list is rebuilt on every access.
    val topCityIndia: MutableList<TopCityIndia>
        get() {
            // The field is replaced by a new list on each read, so a change made to a list
            // returned earlier is not seen by later readers.
            cities = ArrayList<TopCityIndia>().apply {
                add(TopCityIndia(1, "New Delhi", "1", "DE00"))
                add(TopCityIndia(2, "Mumbai", "2", "MH04"))
                add(TopCityIndia(3, "Bangalore", "3", "KA02"))
                add(TopCityIndia(4, "Hyderabad/Secunderabad", "4", "AP03"))
                add(TopCityIndia(5, "Pune/ Chinchwad", "5", "MH08"))
                add(TopCityIndia(6, "Chennai", "6", "TN02"))
                add(TopCityIndia(7, "Kolkata", "7", "WB05"))
                // A region entry lists several codes: this one has seven, and DE00 also appears on
                // its own in the first entry.
                add(TopCityIndia(8, "Delhi NCR", "8", "DE00,UP25,HA03,HA02,UP12,UP47,UP48"))
                add(TopCityIndia(9, "Mumbai Region", "9", "MH04,MH12,MH28,MH29"))
            }
            return cities!!
        }
}
