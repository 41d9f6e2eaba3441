/*
 * Chatbot settings: whether it opens automatically and its URL. isChatBotUpdated carries no key
 * annotation and starts false.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChatBotModel : Serializable {

    @SerializedName("autoOpen")
    var isAutoOpen = false
    var isChatBotUpdated = false

    @SerializedName("url")
    var chatBotUrl: String? = ""
}
