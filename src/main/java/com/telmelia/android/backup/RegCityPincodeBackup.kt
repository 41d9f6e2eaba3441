/*
 * Supplies a fixed list of fifteen CityPincode entries through one shared instance. It builds a
 * brand-new list each time cityPincodes is read rather than caching one. The private field only
 * points at the most recently built list. The first getInstance call constructs the object, which
 * makes BaseBackup report its tracking event once.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.CityPincode

class RegCityPincodeBackup private constructor() : BaseBackup("RegCityPincodeBackup") {

    /**
     * Overwritten by each populate call, and nothing but populate reads it.
     */
    private var cityPincodeList: List<CityPincode>? = null

    // Rebuilds the list on every access
    val cityPincodes: MutableList<CityPincode>
        get() = populate()

    /**
     * Each call returns a new ArrayList, so a caller that adds or removes entries changes only its
     * own copy. The third-argument codes, such as "UP19" for lucknow, also appear as keys in
     * SearchLocationBackup's list.
     */
    private fun populate(): ArrayList<CityPincode> {
        cityPincodeList = ArrayList()
        if (cityPincodeList != null) {
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(1, "delhi", "DE00", "1100,2013,1220,2010,1210,1245", "4"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(2, "mumbai", "MH04", "400,401,410,421,416", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(3, "pune", "MH08", "411,410,412,413", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(4, "gurgaon", "HA03", "121,122,123", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(5, "lucknow", "UP19", "226,227", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(6, "kanpur", "UP18", "208,209", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(7, "noida", "UP25", "201,203", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(8, "ghaziabad", "UP12", "201,245", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(9, "ahmedabad", "GU01", "380,382", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(10, "jaipur", "RA07", "302", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(11, "patna", "BI06", "800,801,803,804", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(12, "varanasi", "UP30", "221,232", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(13, "meerut", "UP21", "250,245", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(14, "thane", "MH12", "421,400", "3"))
            (cityPincodeList as ArrayList<CityPincode>).add(CityPincode(15, "navi mumbai", "MH28", "400", "3"))

        }
        // The cast holds because the field was just set to an ArrayList at the top of this method.
        return cityPincodeList as ArrayList<CityPincode>
    }

    companion object {
        private var instance: com.telmelia.android.backup.RegCityPincodeBackup? = null

        /**
         * Creates the object on the first call and returns that same object on every later call.
         */
        fun getInstance(): com.telmelia.android.backup.RegCityPincodeBackup {
            if (instance == null) {
                instance = com.telmelia.android.backup.RegCityPincodeBackup()
            }

            return instance!!
        }
    }
}
