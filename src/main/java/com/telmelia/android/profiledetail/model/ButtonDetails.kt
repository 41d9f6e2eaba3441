/*
 * Holds a Gson-mapped button block with an optional single button string, a list of ButtonInfo
 * entries, a contact type and several info-message fields; every field is nullable, so a key
 * missing from the JSON leaves it null.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName

data class ButtonDetails(

    @SerializedName("button")
    val button: String?,
    @SerializedName("buttons")
    val buttons: List<ButtonInfo>?,
    @SerializedName("contactType")
    val contactType: String?,
    @SerializedName("infobtnaction")
    val infobtnaction: String?,
    @SerializedName("infobtnlabel")
    val infobtnlabel: String?,
    @SerializedName("infobtnvalue")
    val infobtnvalue: String?,
    @SerializedName("infomsgiconid")
    val infomsgiconid: String?,
    @SerializedName("infomsglabel")
    val infomsglabel: String?

)
