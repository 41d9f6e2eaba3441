/*
 * Page-level settings that Gson reads, mostly as nullable strings, and Serializable for passing
 * along; only sType can be reassigned after creation.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PageInfo(
        @SerializedName("gunaApiParmas")
    val gunaApiParmas: String?,

        @SerializedName("gunaApiUrl")
    val gunaApiUrl: String?,

        @SerializedName("showGunascore")
    val showGunascore: String?,

        @SerializedName("shareText")
    val shareText: String,

        @SerializedName("pageOffset")
    val pageOffset: Int?,

        @SerializedName("profilechecksum")
    val profilechecksum: String?,

        @SerializedName("showEcp")
    val showEcp: String?,

        @SerializedName("isIgnored")
    val isIgnored: String?,

        @SerializedName("stype")
        var sType: String?
) : Serializable {

        /**
         * Case-insensitive: false only when showGunascore is "n" or "N", so null or any other
         * value counts as available.
         */
        fun isGunaScoreAvailable(): Boolean {
                return "n".equals(showGunascore, true).not()
        }
}
