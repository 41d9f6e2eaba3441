/*
 * One chat line that Gson maps from the keys "time", "message" and "mymessage".
 * isJustWrittenMessage has no serialized name, and toString leaves it out.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c

class ChatMessage(@field:c(value = "time")
                  val timeStamp: String,
                  @field:c(value = "message")
                  val message: String,
                  @field:c(value = "mymessage")
                  val isMyMessage: Boolean,
                  val isJustWrittenMessage: Boolean) {

    override fun toString(): String {
        return "ChatMessage [timeStamp=$timeStamp, message=$message, isMyMessage=${isMyMessage}]"
    }
}
