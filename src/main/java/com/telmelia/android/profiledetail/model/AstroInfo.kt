/*
 * A Gson-mapped, Serializable record of a profile's astrology fields, with one helper that merges
 * three of them into a single display string.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AstroInfo(
    @SerializedName("noAstro")
    val noAstro: Int?,
    @SerializedName("cityCountry")
    val cityCountry: String?,
    @SerializedName("dateTime")
    val dateTime: String?,
    @SerializedName("horoMatch")
    val horoMatch: String?,
    @SerializedName("nakshatra")
    val nakshatra: String?,
    @SerializedName("othersHoroscope")
    val othersHoroscope: String?,
    @SerializedName("rashi")
    val rashi: String?,
    @SerializedName("requestedHoroscope")
    val requestedHoroscope: String?,
    @SerializedName("toShowHoroscope")
    val toShowHoroscope: String?,
    @SerializedName("viewAstroComp")
    val viewAstroComp: String?
) : Serializable {
    // Joins the non-empty rashi, nakshatra and horoMatch values, one per line.
    fun getCombineData(): String? {
        // Stays null until a non-empty value is found, so the method returns null when rashi,
        // nakshatra and horoMatch are all null or empty.
        var data: String? = null
        if (!rashi.isNullOrEmpty()) {
            data = rashi
        }
        if (!nakshatra.isNullOrEmpty()) {
            // A null data means no earlier value was kept, so no leading newline is added; for
            // example, an empty rashi, nakshatra "A" and horoMatch "B" give "A\nB".
            data = if (data == null) nakshatra else "${data}\n$nakshatra"
        }
        if (!horoMatch.isNullOrEmpty()) {
            data = if (data == null) horoMatch else "${data}\n$horoMatch"
        }
        return data
    }
}
