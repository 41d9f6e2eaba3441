/*
 * Gson target for a login response: the uppercase keys fill profile and registration strings on
 * top of the shared response metadata from TemplateCommonMetaData. Serializable lets the object go
 * through Java serialization.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class LoginModel : TemplateCommonMetaData(), Serializable {
    @c(value = "GENDER")
    var gender: String? = ""

    @c(value = "USERNAME")
    var username: String? = ""

    @c(value = "LAST_UPDATED")
    var lastUpdated: String? = ""

    @c(value = "GCM_REGISTER")
    var isGcmRegistered: String? = ""

    @c(value = "NOTIFICATION_STATUS")
    var notificationStatus: String? = ""

    @c(value = "RELIGION")
    var religion = ""

    /**
     * Read from the key showPopup.
     */
    @c(value = "showPopup")
    var showResetPopup: String? = ""

    /**
     * Covers the profile fields but leaves out showResetPopup and the inherited metadata.
     */
    override fun toString(): String {
        return ("LoginModel{" +
            "gender='" + gender + '\'' +
            ", username='" + username + '\'' +
            ", lastUpdated='" + lastUpdated + '\'' +
            ", isGcmRegistered='" + isGcmRegistered + '\'' +
            ", notificationStatus='" + notificationStatus + '\'' +
            ", religion='" + religion + '\'' +
            '}')
    }

    companion object {
        /**
         * Fixes the serialization stream version at 1 so stored forms stay readable.
         */
        private const val serialVersionUID = 1L
    }
}
