/*
 * Gson fills these lists from the CHRISTIAN, MUSLIM, PARSI and SIKH keys; each holds lists of
 * StaticData options, and a key absent from the JSON leaves its field null.
 */
package com.telmelia.android.factory.db

import com.google.gson.annotations.SerializedName

class EditProfileBeliefSystemValues {
    @SerializedName("CHRISTIAN")
    var christian: List<List<StaticData>>? = null
        private set
    @SerializedName("MUSLIM")
    var muslim: List<List<StaticData>>? = null
        private set
    @SerializedName("PARSI")
    var parsi: List<List<StaticData>>? = null
        private set
    @SerializedName("SIKH")
    var sikh: List<List<StaticData>>? = null
        private set

}
