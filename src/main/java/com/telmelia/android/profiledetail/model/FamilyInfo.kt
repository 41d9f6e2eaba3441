/*
 * Holds one profile's family details as nullable strings filled from JSON through Gson, and is
 * Serializable so it can be passed around whole. getFamilyBackground merges three of the fields
 * into one display line. isNonNull uses that merged line as a single check, then checks the other
 * fields one by one.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.utils.NonNullable
import java.io.Serializable

data class FamilyInfo(
    @SerializedName("familyIncome")
    val familyIncome: String?,
    @SerializedName("familyStatus")
    val familyStatus: String?,
    @SerializedName("familyType")
    val familyType: String?,
    @SerializedName("familyValues")
    val familyValues: String?,
    @SerializedName("fatherOccupation")
    val fatherOccupation: String?,
    @SerializedName("gothra")
    val gothra: String?,
    @SerializedName("living")
    val living: String?,
    @SerializedName("motherOcc")
    val motherOcc: String?,
    @SerializedName("myFamily")
    val myFamily: String?,
    @SerializedName("nativePlace")
    val nativePlace: String?,
    @SerializedName("siblingInfo")
    val siblingInfo: String?,
    @SerializedName("mathab")
    var mathab: String?,
    @SerializedName("diocese")
    var diocese: String?,
    @SerializedName("sect")
    var sect: String?,
    @SerializedName("caste")
    var caste: String?,
    var subCaste: String?
) : NonNullable, Serializable {

    /**
     * Keeps values, type and status in that order and drops null or empty ones, so values "Joint"
     * and status "Affluent" with a null type give "Joint, Affluent", and all three missing give
     * "".
     */
    fun getFamilyBackground(): String {
        return listOf(familyValues, familyType, familyStatus).filter { !it.isNullOrEmpty() }.joinToString(", ")
    }

    /**
     * The three background fields count as one check here because they are tested through their
     * joined string. The || chain stops at the first field that ProfileDetailsSection.isNonNull
     * accepts.
     */
    override fun isNonNull(): Boolean {
        return ProfileDetailsSection.isNonNull(myFamily) ||
            ProfileDetailsSection.isNonNull(getFamilyBackground()) ||
            ProfileDetailsSection.isNonNull(familyIncome) ||
            ProfileDetailsSection.isNonNull(fatherOccupation) ||
            ProfileDetailsSection.isNonNull(motherOcc) ||
            ProfileDetailsSection.isNonNull(siblingInfo) ||
            ProfileDetailsSection.isNonNull(subCaste) ||
            ProfileDetailsSection.isNonNull(gothra) ||
            ProfileDetailsSection.isNonNull(nativePlace) ||
            ProfileDetailsSection.isNonNull(caste) ||
            ProfileDetailsSection.isNonNull(mathab) ||
            ProfileDetailsSection.isNonNull(diocese) ||
            ProfileDetailsSection.isNonNull(sect) ||
            ProfileDetailsSection.isNonNull(living)
    }
}
