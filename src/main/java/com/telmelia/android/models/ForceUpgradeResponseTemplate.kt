/*
 * Gson model of a force-upgrade and rate-us response that adds upgrade and rating flags, button
 * titles and update details to the common metadata of TemplateCommonMetaData. The flags arrive as
 * strings; only the behavioral cap is numeric.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class ForceUpgradeResponseTemplate : TemplateCommonMetaData() {
    @SerializedName("RATE_US_AUTO")
    var flagAuto = ""

    @SerializedName("RATE_US_MANUAL")
    var flagManual = ""

    @SerializedName("UPGRADE")
    var isUpgradeAvailable = ""

    @SerializedName("RATE_US_BEHAVIORAL")
    var flagBehavioral = ""
    @SerializedName("RATE_US_BEHAVIORAL_RESET")
    var flagBehavioralReset = ""
    @SerializedName("RATE_US_BEHAVIORAL_CAP")
    var flagBehavioralCap = 0

    @SerializedName("updateInfo")
    var updateInfo: UpdateInfo? = null

    /**
     * Returns isForceUpgrade, which is not declared in this class; the !! throws
     * NullPointerException if it was never set.
     */
    fun shouldForceUpgrade(): String {
        return isForceUpgrade!!
    }

    var message = ""
    var titleButtonA = ""
    var titleButtonB = ""
    override fun toString(): String {
        return "ForceUpgradeResponseTemplate [flagAuto=$flagAuto, flagManual=$flagManual, isUpgradeAvailable=$isUpgradeAvailable, flagBehavioral=$flagBehavioral, isForceUpgrade=$isForceUpgrade, message=$message, titleButtonA=$titleButtonA, titleButtonB=$titleButtonB, responseStatusCode=$responseStatusCode, responseMessage=$responseMessage, authChecksum=$authChecksum, phoneVerification=$phoneVerification]"
    }
}
