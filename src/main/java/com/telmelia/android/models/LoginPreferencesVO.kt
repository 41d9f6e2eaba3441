package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

/**
 * Most preferences come as a value plus a matching label field; add and read them in pairs.
 */
class LoginPreferencesVO : TemplateCommonMetaData(), Serializable {

    @c(name = "gender")
    var gender: String? = ""

    @c(name = "lage")
    var lage: String? = ""

    @c(name = "hage")
    var hage: String? = ""

    @c(name = "caste")
    var caste: String? = ""

    @c(name = "caste_label")
    var castelabel: String? = ""

    @c(name = "muslim_caste")
    var muslimCaste: String? = ""

    @c(name = "muslim_caste_label")
    var muslimCastelabel: String? = ""

    @c(name = "religion")
    var religion: String? = ""

    @c(name = "religion_label")
    var religionLabel: String? = ""

    @c(name = "mtongue")
    var mtounge: String? = ""

    @c(name = "mtongue_label")
    var mtongeLabel: String? = ""

    @c(name = "location")
    var location: String? = ""

    /**
     * JvmName keeps the Java setter as setLocationLabel rather than the default setLocationlabel;
     * Java callers depend on that name.
     */
    @c(name = "location_label")
    @set:JvmName("setLocationLabel")
    var locationlabel: String? = ""

    @c(name = "location_cities")
    var locationCities: String? = ""

    /**
     * The Java setter is named setLocation_cities_label; renaming the property does not change it.
     */
    @c(name = "location_cities_label")
    @set:JvmName("setLocation_cities_label")
    var locationCitiesLabel: String? = ""

    @c(name = "photo")
    var photo: String? = ""

    @c(name = "lheight")
    var minHeightValue: String? = ""

    @c(name = "lheight_label")
    var minHeightLabel: String? = ""

    @c(name = "hheight")
    var maxHeightValue: String? = ""

    @c(name = "hheight_label")
    var maxHeightLabel: String? = ""

    @c(name = "lincome")
    var minIncomeValue: String? = ""

    @c(name = "lincome_label")
    var minIncomeLabel: String? = ""

    /**
     * Declared val, like the other marital status, education, occupation, manglik and diet fields:
     * no setter exists, so code cannot reassign them.
     */
    @c(name = "mstatus")
    val maritalStatus: String? = ""

    @c(name = "mstatus_label")
    val maritalStatusLabel: String? = ""

    @c(name = "edu_level_new")
    val education: String? = ""

    @c(name = "edu_level_new_label")
    val educationLabel: String? = ""

    @c(name = "employed_in")
    var employed_in: String? = ""

    @c(name = "employed_in_label")
    var employed_in_label: String? = ""

    @c(name = "occupation")
    val occupation: String? = ""

    @c(name = "occupation_label")
    val occupationLabel: String? = ""

    @c(name = "manglik")
    val manglik: String? = ""

    @c(name = "manglik_label")
    val manglik_label: String? = ""

    @c(name = "diet")
    val diet: String? = ""

    @c(name = "diet_label")
    val diet_label: String? = ""

    @c(name = "profile_mstatus")
    val profile_mstatus: String? = ""

    @c(name = "hincome")
    var maxIncomeValue: String? = ""

    @c(name = "hincome_label")
    var maxIncomeLabel: String? = ""

    /**
     * Prints only some fields; responseStatusCode, responseMessage, authChecksum and
     * phoneVerification are inherited from TemplateCommonMetaData.
     */
    override fun toString(): String {
        return ("LoginPreferencesVO [gender=" + gender + ", lage=" + lage + ", hage=" + hage
                + ", caste=" + caste + ", castelabel=" + castelabel
                + ", religion=" + religion + ", religionLabel=" + religionLabel + ", mtounge="
                + mtounge + ", mtonge_label=" + mtongeLabel + ", location=" + location + ", location_label=" + locationlabel + ", location_cities= " + locationCities
                + ", photo=" + photo + ", location_cities_label=" + locationCitiesLabel
                + ", responseStatusCode=" + responseStatusCode + ", responseMessage=" + responseMessage
                + ", authChecksum=" + authChecksum + ", phoneVerification=" + phoneVerification + "]")
    }

    companion object {
        const val serialversionuid: Long = 6103892873627531839
    }
}
