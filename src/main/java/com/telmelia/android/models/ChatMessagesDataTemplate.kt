/*
 * Gson response model for a chat window, holding a title label, the two participants' picture
 * URLs, a send flag, the message list, a button action, and paging and ID text from "hasNext",
 * "CHATID" and "MSGID". The common response fields come from TemplateCommonMetaData.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c

class ChatMessagesDataTemplate : TemplateCommonMetaData() {

    @field:c(value = "label")
    var label: String = ""
    @field:c(value = "viewed")
    var viewedPicUrl: String = ""
    @field:c(value = "viewer")
    var viewerPicUrl: String = ""
    @field:c(value = "cansend")
    var isSendEnabled: Boolean = false
    @field:c(value = "messages")
    var messages: List<ChatMessage>? = null
    var systemMessage: ChatDefaultMessagesTemplates? = null
    @field:c(value = "button")
    var buttonActionTemplate: ChatWindowButtonActionTemplate? = null
    /**
     * Kept as text, not as a boolean.
     */
    @field:c(value = "hasNext")
    var hasNext: String = ""
    @field:c(value = "CHATID")
    var chatID: String = ""
    @field:c(value = "MSGID")
    var msgID: String = ""


    /**
     * hasNext, chatID and msgID are not part of this string.
     */
    override fun toString(): String {
        return "ChatMessagesDataTemplate [label=$label, viewedPicUrl=$viewedPicUrl, viewerPicUrl=$viewerPicUrl, isSendEnabled=$isSendEnabled, messages=$messages, systemMessage=$systemMessage, buttonActionTemplate=$buttonActionTemplate]"
    }

}
