/*
 * Adds status, rcbResponse and successMsg, read by Gson, on top of the fields of
 * TemplateCommonMetaData.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class RcbNoButtonResponse : TemplateCommonMetaData() {

    @SerializedName("status")
    @JvmField
    var status: String = ""

    @SerializedName("rcbResponse")
    var rcbResponse: String? = ""

    @SerializedName("successMsg")
    var successMsg: String? = ""
}
