/*
 * Response to sending a chat message; Gson fills isMessageSent from "isSent", and other code can
 * only read it.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c

class ChatMessagesPostResponseTemplate : TemplateCommonMetaData() {
    @field:c(value = "isSent")
    var isMessageSent: Boolean = false
        private set
}
