/*
 * Carries career details parsed by Gson, including company, employment sector, occupation, abroad
 * plans and a label/value pair, all as nullable strings, and is Serializable so it can be written
 * with Java serialization.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CareerInfo(
    @SerializedName("careerInfo")
    val careerInfo: String?,
    @SerializedName("companyName")
    val companyName: String?,
    @SerializedName("employedIn")
    val employedIn: String?,
    @SerializedName("goingAbroad")
    val goingAbroad: String?,
    @SerializedName("label")
    val label: String?,
    @SerializedName("value")
    val value: String?,
    @SerializedName("occupation")
    val occupation: String?,
) : Serializable
