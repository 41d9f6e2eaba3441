/*
 * Serializable Gson model of the texts and settings for a phone verification screen. Most values
 * come from upper-case JSON keys, and a few come from lower-case or camel-case keys. Every value,
 * counts and intervals included, is kept as a string, so callers must parse numbers themselves.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PhoneVerificationVO : Serializable {
    @SerializedName("TITLE")

    var phoneTitle: String? = ""
    @SerializedName("HEADING")
    var phoneMessage: String? = ""


    @SerializedName("LABEL1")
    var label: String? = ""

    @SerializedName("LABEL2")
    var label2: String? = ""


    @SerializedName("ISD")
    var isd: String? = ""

    @SerializedName("PHONE1")
    var phone1: String? = ""

    @SerializedName("PHONE2")
    var phone2: String? = ""


    @SerializedName("BUTTON_TEXT")
    var buttonText: String? = ""

    @SerializedName("MESSAGE")

    var phoneVerifyProcessMessage: String? = ""

    @SerializedName("DIAL_NUMBER")
    var dialNumber: String? = ""

    @SerializedName("INTERVAL")
    var interval: String? = ""

    @SerializedName("NO_OF_TIMES")
    var numoftimes: String? = ""

    @SerializedName("HELPLINE")
    var helpLine: String? = ""

    /**
     * Declared as val, so only Gson, which writes fields by reflection, can fill it. Code can read
     * this value but cannot assign it. The same holds for the consent messages and sourceScreen.
     */
    @SerializedName("showconsentmessage")
    val showConsentMsg: String = ""


    @SerializedName("consentmessage1")
    val consentMsg1: String = ""

    @SerializedName("consentmessage2")
    val consentMsg2: String = ""

    @SerializedName("HELP_EMAIL")
    var helpEmail: String? = ""

    @SerializedName("WORKING_MESSAGE")
    var workingMessage: String? = ""

    @SerializedName("sourceScreen")
    val sourceScreen: String = ""

    @SerializedName("OUT_BOUND_HELPLINE")
    var outboundHelpline: String? = ""

    @SerializedName("OUT_BOUND_INTERVAL")
    var outboundInterval: String? = ""

    @SerializedName("OUT_BOUND_RETRY")
    var outBoundRetry: String? = ""

    @SerializedName("VERIFICATION_INTERVAL")
    var verificationInterval: String? = ""

    @SerializedName("VERIFICATION_RETRY")
    var verificationRetry: String? = ""



    companion object {


        /**
         * Public alias of the serialization version. serialVersionUID below takes its value of 1.
         */
        const val serialversionuid: Long = 1

        private const val serialVersionUID: Long = serialversionuid
    }
}
