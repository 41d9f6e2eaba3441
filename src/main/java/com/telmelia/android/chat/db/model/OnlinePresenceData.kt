/*
 * Gson fills onLineListData from the JSON "data" array of strings, and the remaining payload
 * fields come from TemplateCommonMetaData; toString prints only the list.
 */
package com.telmelia.android.chat.db.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData

class OnlinePresenceData : TemplateCommonMetaData() {

    @SerializedName("data")
    var onLineListData: List<String>? = null

    override fun toString(): String {
        return "OnlinePresenceData{" +
                "onLineListData=" + onLineListData +
                '}'.toString()
    }
}
