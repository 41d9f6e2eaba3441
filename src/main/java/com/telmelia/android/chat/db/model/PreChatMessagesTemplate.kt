/*
 * Gson reads the lowercase "canchat" key, the "data" object as PreChatData, and "isPaid". toString
 * prints canChat and preChatData but leaves out isPaid.
 */
package com.telmelia.android.chat.db.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PreChatMessagesTemplate : Serializable {
    @SerializedName("canchat")
    var canChat: Boolean = false
    @SerializedName("data")
    var preChatData: PreChatData? = null
    @SerializedName("isPaid")
    var isPaid: Boolean = false

    override fun toString(): String {
        return "PreChatMessagesTemplate{" +
                "canChat=" + canChat +
                ", preChatData=" + preChatData +
                '}'.toString()
    }
}
