/*
 * Holds display texts and owner names for the primary and alternate mobile numbers, read by Gson
 * from the mobileNo, mobileOwner, altMobileNo and altMobileOwner keys.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ContactOwnerDetailsVO: TemplateCommonMetaData(), Serializable {

    @SerializedName("mobileNo")
    var primaryNumberOwnedByText: String? = ""

    @SerializedName("mobileOwner")
    var primaryNumberOwner: String? = ""

    @SerializedName("altMobileNo")
    var alternateNumberOwnedByText: String? = ""

    @SerializedName("altMobileOwner")
    var alternateNumberOwner: String? = ""
}
