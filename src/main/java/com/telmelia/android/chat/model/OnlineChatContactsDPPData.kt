/*
 * Gson model for the "data" block of a DPP contacts response: the "items" contact list, a total
 * count read as a string, and a poll time.
 */
package com.telmelia.android.chat.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OnlineChatContactsDPPData : Serializable {

    @JvmField
    @SerializedName("items")
    var chatContactModelList: MutableList<RealTimeChatContactModel>? = null

    @SerializedName("totalCount")
    var totalCount: String? = null

    @SerializedName("pollTime")
    private var pollTime: Long = 0
}
