/*
 * Holds a message array, an API URL and a user name read by Gson; @JvmField exposes each as a
 * plain Java field.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DNCVO: TemplateCommonMetaData(), Serializable {

    @SerializedName("msgArray")
    @JvmField
    var dncContent: Array<String>? = null

    @SerializedName("apiHit")
    @JvmField
    var dncUrl: String? = ""

    @SerializedName("USERNAME")
    @JvmField
    var userName: String? = ""

}
