/*
 * Holds one profile record as plain string fields, each starting as an empty string, and is
 * Serializable so instances can go through Java serialization. VCardSummary.getVcardSummary reads
 * a record to build its summary row. It uses profileid as the key, photo as the picture URL and
 * displayName (or username when empty) as the name. ageValue, height, occupation, caste, mtongue,
 * income and mstatus go into the summary text.
 */
package com.telmelia.android.chat.db.model

import java.io.Serializable

open class VCardItemsData : Serializable {

    var income: String = ""

    var occupation: String = ""

    var gender: String = ""

    var dtofbirth: String = ""

    var mstatus: String = ""

    var subscription: String = ""

    var nativeState: String = ""

    var havechild: String = ""

    /**
     * Becomes VCardSummary.profileId and the map key in VCardSummary.transformToMap, so two
     * records with the same value collapse into one entry.
     */
    var profileid: String = ""

    var nativeCity: String = ""

    var email: String = ""

    var height: String = ""

    var cityRes: String = ""

    var caste: String = ""

    var religion: String = ""

    var eduLevelNew: String = ""

    var countryRes: String = ""

    var mtongue: String = ""

    var havephoto: String = ""

    /**
     * Exposed as a public JVM field rather than through accessors; ageValue appends to it, so an
     * empty age still yields the non-empty text "Years".
     */
    @JvmField
    var age: String = ""

    var username: String = ""

    /**
     * Declared val with an empty default, so Kotlin code can never assign it after construction.
     */
    val profilechecksum: String = ""

    /**
     * Copied unchanged into VCardSummary.profilePicUrl.
     */
    var photo: String = ""

    /**
     * When empty, VCardSummary uses username as the display name instead.
     */
    var displayName: String = ""
    /**
     * Age followed by the "Years" label.
     */
    val ageValue: String
        get() = age + "Years"

    /**
     * Lists every field in name='value' form except profilechecksum.
     */
    override fun toString(): String {
        return "VCardItemsData{" +
                "income='" + income + '\''.toChar() +
                ", occupation='" + occupation + '\''.toChar() +
                ", gender='" + gender + '\''.toChar() +
                ", dtofbirth='" + dtofbirth + '\''.toChar() +
                ", mstatus='" + mstatus + '\''.toChar() +
                ", subscription='" + subscription + '\''.toChar() +
                ", nativeState='" + nativeState + '\''.toChar() +
                ", havechild='" + havechild + '\''.toChar() +
                ", profileid='" + profileid + '\''.toChar() +
                ", nativeCity='" + nativeCity + '\''.toChar() +
                ", email='" + email + '\''.toChar() +
                ", height='" + height + '\''.toChar() +
                ", cityRes='" + cityRes + '\''.toChar() +
                ", caste='" + caste + '\''.toChar() +
                ", religion='" + religion + '\''.toChar() +
                ", eduLevelNew='" + eduLevelNew + '\''.toChar() +
                ", countryRes='" + countryRes + '\''.toChar() +
                ", mtongue='" + mtongue + '\''.toChar() +
                ", havephoto='" + havephoto + '\''.toChar() +
                ", age='" + age + '\''.toChar() +
                ", username='" + username + '\''.toChar() +
                ", photo='" + photo + '\''.toChar() +
                ", displayName='" + displayName + '\''.toChar() +
                '}'.toChar()
    }
}
