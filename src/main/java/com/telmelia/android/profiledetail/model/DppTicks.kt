/*
 * Holds a partner-preference response decoded by Gson: one nullable DppTickValue per preference
 * field plus a DppMatching entry, with each property bound to its JSON key through
 * @SerializedName.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.DppTickValue
import java.io.Serializable

/**
 * Every property is nullable, so a key missing from the JSON leaves that property null instead of
 * failing. Two property names differ from their keys: "matching" fills dppMatching and
 * "dppHaveChild" fills dppHaveChildren. Renaming a property is safe, but changing a key string
 * breaks decoding. Java serialization also needs the DppTickValue and DppMatching objects held
 * here to be serializable.
 */
data class DppTicks(@SerializedName("dppAge") val dppAge: DppTickValue?,
                    @SerializedName("dppBtype") val dppBtype: DppTickValue?,
                    @SerializedName("dppCaste") val dppCaste: DppTickValue?,
                    @SerializedName("dppCity") val dppCity: DppTickValue?,
                    @SerializedName("dppComplexion") val dppComplexion: DppTickValue?,
                    @SerializedName("dppCountry") val dppCountry: DppTickValue?,
                    @SerializedName("dppDiet") val dppDiet: DppTickValue?,
                    @SerializedName("dppDrink") val dppDrink: DppTickValue?,
                    @SerializedName("dppEarning") val dppEarning: DppTickValue?,
                    @SerializedName("dppEduLevel") val dppEduLevel: DppTickValue?,
                    @SerializedName("dppHandi") val dppHandi: DppTickValue?,
                    @SerializedName("dppHeight") val dppHeight: DppTickValue?,
                    @SerializedName("dppManglik") val dppManglik: DppTickValue?,
                    @SerializedName("dppMaritalStatus") val dppMaritalStatus: DppTickValue?,
                    @SerializedName("dppMtongue") val dppMtongue: DppTickValue?,
                    @SerializedName("dppOccupation") val dppOccupation: DppTickValue?,
                    @SerializedName("dppReligion") val dppReligion: DppTickValue?,
                    @SerializedName("dppSect") val dppSect: DppTickValue?,
                    @SerializedName("dppSmoke") val dppSmoke: DppTickValue?,
                    @SerializedName("matching") val dppMatching: DppMatching?,
                    @SerializedName("dppHaveChild") val dppHaveChildren: DppTickValue?) : Serializable
