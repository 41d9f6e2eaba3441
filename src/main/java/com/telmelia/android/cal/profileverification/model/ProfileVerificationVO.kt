/*
 * Gson-mapped, serializable result of a verification submission: status code, message, header, a
 * user action state, and a nested data block whose isVerified flag the presenter checks alongside
 * status code "0".
 */
package com.telmelia.android.cal.profileverification.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProfileVerificationVO : Serializable {
    @SerializedName("userActionState")
    var userActionState: Int = 0

    /**
     * Read from the JSON key data; stays null when the key is absent.
     */
    @SerializedName("data")
    var verificationData: VerificationData? = null

    @SerializedName("responseStatusCode")
    var responseStatusCode: String? = ""

    @SerializedName("responseMessage")
    var responseMessage: String? = ""

    @SerializedName("header")
    var header: String? = ""

    class VerificationData : Serializable {
        @SerializedName("isVerified")
        var isVerified: Boolean = false

        @SerializedName("first_name")
        var first_name: String? = ""

        @SerializedName("last_name")
        var last_name: String? = ""

        @SerializedName("pan_holder_title")
        var pan_holder_title: String? = ""
    }
}
