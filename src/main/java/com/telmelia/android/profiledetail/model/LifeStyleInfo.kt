/*
 * Maps a profile's lifestyle answers from JSON through Gson into nullable strings and derives a
 * display summary from some of them. The summary and the other fields feed isNonNull, which
 * reports whether there is anything at all to show. Serializable lets the whole object be passed
 * as one value.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.utils.NonNullable
import java.io.Serializable

data class LifeStyleInfo(
    @SerializedName("cook") val cook: String?,
    @SerializedName("diet") val diet: String?,
    @SerializedName("dressStyle") val dressStyle: String?,
    @SerializedName("drink") val drink: String?,
    @SerializedName("favBook") val favBook: String?,
    @SerializedName("favCuisine") val favCuisine: String?,
    @SerializedName("favMovies") val favMovies: String?,
    @SerializedName("favTvShow") val favTvShow: String?,
    @SerializedName("haveCar") val haveCar: String?,
    @SerializedName("hobbies") val hobbies: String?,
    @SerializedName("interest") val interest: String?,
    @SerializedName("openToPets") val openToPets: String?,
    @SerializedName("ownHouse") val ownHouse: String?,
    @SerializedName("resStatus") val resStatus: String?,
    @SerializedName("smoke") val smoke: String?,
    @SerializedName("language") val language: String?
): NonNullable, Serializable {
    // Summary of diet, habits, residence, owned house/car and spoken language
    val description: String
        get() {
            // Starts from diet, or from an empty string when diet is null or empty; for example,
            // diet "Veg", drink "No" and smoke "Yes" give "Veg, No, Yes".
            var text = if (diet.isNullOrEmpty()) "" else diet
            if (!drink.isNullOrEmpty()) text += ", $drink"
            if (!smoke.isNullOrEmpty()) text += ", $smoke"
            if (!resStatus.isNullOrEmpty()) text += "\n$resStatus"
            // Only emptiness is tested, so any non-empty ownHouse or haveCar value counts as
            // owning; for example, ownHouse "Yes" with haveCar null appends " \nOwns a house".
            if (!ownHouse.isNullOrEmpty() && !haveCar.isNullOrEmpty()) {
                text += " \nOwns house & car"
            } else if (!haveCar.isNullOrEmpty()) {
                text += " \nOwns a car"
            } else if (!ownHouse.isNullOrEmpty()) {
                text += " \nOwns a house"
            }
            if (!language.isNullOrEmpty()) text += " \nSpeaks $language"
            return text
        }

    /**
     * Cook, diet, dressStyle, drink, favBook, favCuisine, favMovies, favTvShow, haveCar, hobbies,
     * interest, openToPets, ownHouse, resStatus, smoke and language all count here. Diet, drink,
     * smoke, resStatus, ownHouse, haveCar and language are covered through the description, and
     * the rest are checked one by one, so any single non-empty value makes this true.
     */
    override fun isNonNull(): Boolean = !(description.isEmpty() && hobbies.isNullOrEmpty() && interest.isNullOrEmpty()
                && dressStyle.isNullOrEmpty() && favTvShow.isNullOrEmpty() && favBook.isNullOrEmpty()
                && favMovies.isNullOrEmpty() && favCuisine.isNullOrEmpty() && cook.isNullOrEmpty()
                && openToPets.isNullOrEmpty())
}
