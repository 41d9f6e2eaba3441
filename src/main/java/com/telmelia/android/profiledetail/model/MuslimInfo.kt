/*
 * Holds nine optional text answers that Gson fills from JSON keys given by the serialized names,
 * and is Serializable so a whole instance can be passed or stored as one object. isNonNull decides
 * whether any answer is present at all.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.utils.NonNullable
import java.io.Serializable

class MuslimInfo : NonNullable, Serializable {
    @SerializedName("namaz")
    var namaz: String? = null

    @SerializedName("zakat")
    var zakat: String? = null

    @SerializedName("fasting")
    var fasting: String? = null

    @SerializedName("umrah_hajj")
    var umrah_hajj: String? = null

    @SerializedName("quran")
    var quran: String? = null

    @SerializedName("hijab")
    var hijab: String? = null

    @SerializedName("sunnah_beard")
    var sunnah_beard: String? = null

    @SerializedName("sunnah_cap")
    var sunnah_cap: String? = null

    @SerializedName("working_marriage")
    var working_marriage: String? = null

    /**
     * True when at least one field has text; for example, only hijab set to "yes" gives true,
     * while every field null gives false.
     */
    override fun isNonNull(): Boolean {
        return !(namaz.isNullOrEmpty() && zakat.isNullOrEmpty() && fasting.isNullOrEmpty() && umrah_hajj.isNullOrEmpty()
                && quran.isNullOrEmpty() && hijab.isNullOrEmpty() && sunnah_beard.isNullOrEmpty() && sunnah_cap.isNullOrEmpty()
                && working_marriage.isNullOrEmpty())
    }

    companion object {
        /**
         * Fixed stream version, so serialized copies stay readable while the class shape stays the
         * same.
         */
        private const val serialVersionUID = 5555617760278139130L
    }
}
