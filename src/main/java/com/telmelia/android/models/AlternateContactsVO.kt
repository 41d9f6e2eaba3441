/*
 * Carries the alternate email, the alternate mobile number and that number's owner as strings,
 * alongside the shared response metadata.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AlternateContactsVO : TemplateCommonMetaData(), Serializable {
    @SerializedName("ALT_EMAIL") var alternateEmail: String? = "" // String
    @SerializedName("ALT_MOBILE") var alternateNumber: String? = "" // String
    @SerializedName("ALT_MOBILE_NUMBER_OWNER") var alternateNumberOwner: String? = "" // String
}
