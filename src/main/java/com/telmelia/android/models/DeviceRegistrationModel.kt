/*
 * Gson-mapped registration response that adds an authKey to the response metadata it inherits.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class DeviceRegistrationModel : TemplateCommonMetaData(), Serializable {

    @SerializedName("authKey")
    var authKey: String? = ""

    /**
     * Renders authKey with four inherited metadata fields, so a field added here must also be
     * added to this string by hand to show up.
     */
    override fun toString(): String {
        return "DeviceRegistrationModel [authKey=$authKey, responseStatusCode=$responseStatusCode, " + "responseMessage=$responseMessage, authChecksum=$authChecksum, phoneVerification=$phoneVerification]"
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
