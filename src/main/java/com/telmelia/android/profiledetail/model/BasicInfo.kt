/*
 * A Gson-mapped, Serializable record of a profile's basic details, where each annotation names the
 * JSON key read into its property, such as "subcaste" for subCaste and "online" for isOnline. Most
 * properties are read-only; userName, coverPhoto, isOnline, occupation, verificationStatus and
 * verificationCount are vars and can be changed after parsing. verificationStatus and
 * verificationCount have no SerializedName, so their JSON keys follow Gson's field naming policy.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BasicInfo(
    @SerializedName("age")
    val age: Int?,
    @SerializedName("caste")
    val caste: String?,
    @SerializedName("subcaste")
    val subCaste: String?,
    @SerializedName("currentLocation")
    val currentLocation: String?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("dob")
    val dob: String?,
    @SerializedName("gender")
    val gender: String?,
    @SerializedName("height")
    val height: String?,
    @SerializedName("income")
    val income: String?,
    @SerializedName("mstatus")
    val mstatus: String?,
    @SerializedName("mtongue")
    val mtongue: String?,
    @SerializedName("mutualMatches")
    val mutualMatches: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("postedBy")
    val postedBy: String?,
    @SerializedName("religionId")
    val religionId: String?,
    @SerializedName("userName")
    var userName: String?,
    @SerializedName("yourInfo")
    val yourInfo: String?,
    @SerializedName("coverPhoto")
    var coverPhoto: String?,
    @SerializedName("religion")
    val religion: String?,
    @SerializedName("online")
    var isOnline: Boolean = false,
    @SerializedName("subscriptionIcon")
    val subscriptionIcon: String?,
    @SerializedName("subscriptionText")
    val subscriptionText: String?,
    @SerializedName("occupation")
    var occupation: String? = null,
    var verificationStatus: Boolean = false,
    var verificationCount: Int = 0
) : Serializable {
    /**
     * Compares gender to "Female" without regard to case, so "FEMALE" and "female" both give true,
     * and a null gender gives false.
     */
    fun isFemale(): Boolean {
        return gender != null && gender.equals("Female", ignoreCase = true)
    }
}
