/*
 * Carries a profile's education text fields as decoded by Gson, with each nullable string bound to
 * its JSON key and the whole object Serializable.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Any field may be null when its key is missing, so readers must null-check before display.
 */
data class EducationInfo(@SerializedName("education") val education: String?,
                         @SerializedName("educationInfo") val educationInfo: String?,
                         @SerializedName("educationSummary") val educationSummary: String?,
                         @SerializedName("pgCollege") val pgCollege: String?,
                         @SerializedName("pgDegree") val pgDegree: String?,
                         @SerializedName("ugCollege") val ugCollege: String?,
                         @SerializedName("ugDegree") val ugDegree: String?,
                         @SerializedName("school") val school: String?) : Serializable
