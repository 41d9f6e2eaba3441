/*
 * Holds viewer flags and identifiers that Gson reads from JSON by @SerializedName keys. It is
 * Serializable so it can be passed as a Java-serialized object. Every field is nullable except
 * isRenewal, whose Kotlin default is false. Being a data class, it also gets equals, hashCode and
 * copy.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ViewerInfo(
        @SerializedName("paid") val  paid: Boolean?,
        @SerializedName("compatibilitySubscription") val  compatibilitySubscription: Boolean?,
        @SerializedName("myHoroscope") val  myHoroscope: Boolean?,
        @SerializedName("thumbnail") val  thumbnail: String?,
        @SerializedName("USERNAME") val  USERNAME: String?,
        @SerializedName("isVerified") val  isVerified: Boolean?,
        @SerializedName("AUTHCHECKSUM") val  AUTHCHECKSUM: String?,
        @SerializedName("astroSent") val  astroSent: Int?,
        @SerializedName("checkonline") val  checkonline: Boolean?,
        @SerializedName("showVsp") val  showVsp: Boolean?,
        @SerializedName("isRenewal") val  isRenewal: Boolean = false
): Serializable {

}
