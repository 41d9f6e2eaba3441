/*
 * Holds a profile's partner preferences as Gson reads them from JSON, with each property bound to
 * its key by @SerializedName. All values except the religion ID list are single nullable strings,
 * so a key missing from the JSON stays null. Implementing Serializable lets a Dpp be written out
 * with Java serialization.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * dppReligionIds is the only parameter without a default, so Kotlin callers must always pass it,
 * even as null. The JSON key dppHandi is read into dppSpecialCase.
 */
data class Dpp(
    @SerializedName("aboutPartner") var aboutPartner: String? = null,
    @SerializedName("dppReligionIds")
    val dppReligionIds: ArrayList<String>?,
    @SerializedName("dppHeight") var dppHeight: String? = null,
    @SerializedName("dppAge") var dppAge: String? = null,
    @SerializedName("dppMaritalStatus") var dppMaritalStatus: String? = null,
    @SerializedName("dppManglik") var dppManglik: String? = null,
    @SerializedName("dppReligion") var dppReligion: String? = null,
    @SerializedName("dppCaste") var dppCaste: String? = null,
    @SerializedName("dppMtongue") var dppMtongue: String? = null,
    @SerializedName("dppCity") var dppCity: String? = null,
    @SerializedName("dppCountry") var dppCountry: String? = null,
    @SerializedName("dppEduLevel") var dppEduLevel: String? = null,
    @SerializedName("dppOccupation") var dppOccupation: String? = null,
    @SerializedName("dppEarning") var dppEarning: String? = null,
    @SerializedName("dppDiet") var dppDiet: String? = null,
    @SerializedName("dppSmoke") var dppSmoke: String? = null,
    @SerializedName("dppDrink") var dppDrink: String? = null,
    @SerializedName("dppHandi") var dppSpecialCase: String? = null,
    @SerializedName("dppHaveChildren") var dppHaveChildren: String? = null
) : Serializable
