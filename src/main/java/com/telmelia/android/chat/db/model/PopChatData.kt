/*
 * Gson fills this from JSON, turning "items" into the ChatMessageRecord list; last and
 * recentSeenId lack @SerializedName, so they map by field name.
 */
package com.telmelia.android.chat.db.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PopChatData : Serializable {
    @SerializedName("canChat")
    var canChat: Boolean = false
    @SerializedName("pagination")
    var pagination: Int = 0
    @SerializedName("items")
    var chatMessageRecordList: List<ChatMessageRecord>? = null
    var last: Boolean = false
    var recentSeenId: Long = 0

}
