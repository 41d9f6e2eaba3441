/*
 * Serves a fixed list of six countries through one shared instance that getInstance creates on its
 * first call. getCountries builds the list on first use and then keeps returning that same mutable
 * list, so any change a caller makes to it is seen by every later caller.
 */
package com.telmelia.android.backup

import com.telmelia.android.models.Country

class CountryBackup2 private constructor() : BaseBackup("RegCountryBackup") {
    
    private var countries: MutableList<Country>? = null
    
    companion object {
        private var instance: CountryBackup2? = null

        fun getInstance(): CountryBackup2 {
            if (instance == null) {
                instance = CountryBackup2()
            }
            return instance!!
        }
    }

    private fun buildCountries() {
        countries = ArrayList<Country>().apply {
            add(Country("91", "India", "51", "91"))
            add(Country("11", "Australia", "7", "61"))
            add(Country("35", "Canada", "22", "1"))
            add(Country("200", "United Arab Emirates", "125", "971"))
            add(Country("201", "United Kingdom", "126", "44"))
            add(Country("202", "United States", "128", "1"))
        }
    }

    fun getCountries(): MutableList<Country> {
        if (countries == null) {
            buildCountries()
        }
        return countries!!
    }
}
