/*
 * Gson model of the login response, returned through LoginDataSource and extended by FbLoginVO;
 * string fields default to empty when their keys are missing.
 */
package com.telmelia.android.login.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

open class LoginVO : TemplateCommonMetaData(), Serializable {
    @SerializedName("GENDER")
    @JvmField
    var gender: String = ""

    @SerializedName("USERNAME")
    @JvmField
    var username: String = ""

    @SerializedName("LAST_UPDATED")
    @JvmField
    var lastUpdated: String = ""

    @SerializedName("GCM_REGISTER")
    @JvmField
    var isGcmRegistered: String = ""

    @SerializedName("NOTIFICATION_STATUS")
    @JvmField
    var notificationStatus: String = ""

    @SerializedName("RELIGION")
    var religion: String = ""

    @SerializedName("showPopup")
    @JvmField
    var showResetPopup: String = ""

    /**
     * Leaves out showResetPopup and the inherited fields; each value is wrapped in single quotes.
     */
    override fun toString(): String {
        return "LoginModel{" +
                "gender='" + gender + '\''.toString() +
                ", username='" + username + '\''.toString() +
                ", lastUpdated='" + lastUpdated + '\''.toString() +
                ", isGcmRegistered='" + isGcmRegistered + '\''.toString() +
                ", notificationStatus='" + notificationStatus + '\''.toString() +
                ", religion='" + religion + '\''.toString() +
                '}'
    }

    companion object {
        /**
         * Fixes the serialization version so serialized instances stay readable while this value
         * is unchanged.
         */
        private const val serialVersionUID = 1L
    }
}
