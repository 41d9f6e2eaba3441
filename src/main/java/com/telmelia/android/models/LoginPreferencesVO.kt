/*
 * Holds saved partner-preference filters from a Gson response. Most filters come as a pair: a raw
 * value under one key and display text under the matching key ending in _label. The l and h
 * prefixed keys map to min and max properties, for example lheight to minHeightValue and hincome
 * to maxIncomeValue. Some filters are val, so Kotlin callers can only read them after Gson fills
 * them. The inherited response fields from TemplateCommonMetaData sit alongside these fields.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class LoginPreferencesVO : TemplateCommonMetaData(), Serializable {

    @c(value = "gender")
    var gender: String? = ""

    /**
     * lage and hage are kept under their JSON names as they stand.
     */
    @c(value = "lage")
    var lage: String? = ""

    @c(value = "hage")
    var hage: String? = ""

    @c(value = "caste")
    var caste: String? = ""

    @c(value = "caste_label")
    var castelabel: String? = ""

    @c(value = "muslim_caste")
    var muslimCaste: String? = ""

    @c(value = "muslim_caste_label")
    var muslimCastelabel: String? = ""

    @c(value = "religion")
    var religion: String? = ""

    @c(value = "religion_label")
    var religionLabel: String? = ""

    @c(value = "mtongue")
    var mtounge: String? = ""

    @c(value = "mtongue_label")
    var mtongeLabel: String? = ""

    @c(value = "location")
    var location: String? = ""

    /**
     * The JvmName makes the Java setter setLocationLabel instead of the default derived from
     * locationlabel.
     */
    @c(value = "location_label")
    @set:JvmName("setLocationLabel")
    var locationlabel: String? = ""

    @c(value = "location_cities")
    var locationCities: String? = ""

    /**
     * Gives Java callers the setter name setLocation_cities_label.
     */
    @c(value = "location_cities_label")
    @set:JvmName("setLocation_cities_label")
    var locationCitiesLabel: String? = ""

    @c(value = "photo")
    var photo: String? = ""

    /**
     * Height and income bounds arrive as strings, each with a separate label for display.
     */
    @c(value = "lheight")
    var minHeightValue: String? = ""

    @c(value = "lheight_label")
    var minHeightLabel: String? = ""

    @c(value = "hheight")
    var maxHeightValue: String? = ""

    @c(value = "hheight_label")
    var maxHeightLabel: String? = ""

    @c(value = "lincome")
    var minIncomeValue: String? = ""

    @c(value = "lincome_label")
    var minIncomeLabel: String? = ""

    /**
     * Read-only from here on, like the other val filters below.
     */
    @c(value = "mstatus")
    val maritalStatus: String? = ""

    @c(value = "mstatus_label")
    val maritalStatusLabel: String? = ""

    @c(value = "edu_level_new")
    val education: String? = ""

    @c(value = "edu_level_new_label")
    val educationLabel: String? = ""

    @c(value = "employed_in")
    var employed_in: String? = ""

    @c(value = "employed_in_label")
    var employed_in_label: String? = ""

    @c(value = "occupation")
    val occupation: String? = ""

    @c(value = "occupation_label")
    val occupationLabel: String? = ""

    @c(value = "manglik")
    val manglik: String? = ""

    @c(value = "manglik_label")
    val manglik_label: String? = ""

    @c(value = "diet")
    val diet: String? = ""

    @c(value = "diet_label")
    val diet_label: String? = ""

    @c(value = "profile_mstatus")
    val profile_mstatus: String? = ""

    @c(value = "hincome")
    var maxIncomeValue: String? = ""

    @c(value = "hincome_label")
    var maxIncomeLabel: String? = ""

    override fun toString(): String {
        // Prints only the basic filters and four inherited response fields; the height, income,
        // education and lifestyle filters are not included.
        return ("LoginPreferencesVO [gender=" + gender + ", lage=" + lage + ", hage=" + hage
                + ", caste=" + caste + ", castelabel=" + castelabel
                + ", religion=" + religion + ", religionLabel=" + religionLabel + ", mtounge="
                + mtounge + ", mtonge_label=" + mtongeLabel + ", location=" + location + ", location_label=" + locationlabel + ", location_cities= " + locationCities
                + ", photo=" + photo + ", location_cities_label=" + locationCitiesLabel
                + ", responseStatusCode=" + responseStatusCode + ", responseMessage=" + responseMessage
                + ", authChecksum=" + authChecksum + ", phoneVerification=" + phoneVerification + "]")
    }

    companion object {
        /**
         * The private serialVersionUID below takes this public value, so Java serialization finds
         * the expected field name.
         */
        const val serialversionuid: Long = 6103892873627531839
        private const val serialVersionUID: Long = serialversionuid
    }
}
