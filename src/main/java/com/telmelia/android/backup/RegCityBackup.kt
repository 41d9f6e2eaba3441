package com.telmelia.android.backup

import com.telmelia.android.models.City

/**
 * Built-in list of Indian cities that CustomRegCityDao falls back on when the city table is empty
 * or cannot be read. Values are the city codes the other backups use (state code + number), state
 * is the state's value from StateBackup, and country_code "51" is India's country value.
 */
class RegCityBackup private constructor() : BaseBackup("RegCityBackup") {

    private var cityList: MutableList<City>? = null

    /**
     * Built on the first read; later reads return the same list.
     */
    val cities: MutableList<City>
        get() {
            if (cityList == null) {
                cityList = ArrayList()
                add(1, "New Delhi", "DE00", "DE")
                add(2, "Mumbai", "MH04", "MH")
                add(3, "Bangalore", "KA02", "KA")
                add(4, "Hyderabad/Secunderabad", "AP03", "AP")
                add(5, "Pune/ Chinchwad", "MH08", "MH")
                add(6, "Chennai", "TN02", "TN")
                add(7, "Kolkata", "WB05", "WB")
                add(8, "Gurgaon", "HA03", "HA")
                add(9, "Lucknow", "UP19", "UP")
                add(10, "Kanpur", "UP18", "UP")
                add(11, "Noida", "UP25", "UP")
                add(12, "Ghaziabad", "UP12", "UP")
                add(13, "Ahmedabad", "GU01", "GU")
                add(14, "Jaipur", "RA07", "RA")
                add(15, "Patna", "BI06", "BI")
                add(16, "Varanasi", "UP30", "UP")
                add(17, "Meerut", "UP21", "UP")
                add(18, "Thane", "MH12", "MH")
                add(19, "Navi Mumbai", "MH28", "MH")
            }
            return cityList!!
        }

    private fun add(id: Int, label: String, value: String, state: String) {
        val city = City()
        city.id = id
        city.label = label
        city.value = value
        city.state = state
        city.countryCode = INDIA
        cityList!!.add(city)
    }

    companion object {
        private const val INDIA = "51"
        private var instance: RegCityBackup? = null

        fun getInstance(): RegCityBackup {
            if (instance == null) {
                instance = RegCityBackup()
            }
            return instance!!
        }
    }
}
