/*
 * Gson-mapped limit payload extending the common template metadata: whether verification attempts
 * are exhausted, plus a message; absent fields keep the defaults false and an empty string.
 */
package com.telmelia.android.cal.profileverification.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData
import java.io.Serializable

class ProfileVerificationLimitVO : TemplateCommonMetaData(), Serializable {
    @JvmField
    @SerializedName("verificationAttemptsExhausted")
    var verificationAttemptsExhausted: Boolean = false

    @JvmField
    @SerializedName("verificationMessage")
    var verificationMessage: String? = ""
}
