/*
 * Holds one message-history entry as Gson reads it: header, text, time, the "ismine" flag and an
 * optional button. Every field is a val or has a private setter.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class ComHistoryMessage {

    @SerializedName("header")
    val header: String = ""


    @SerializedName("message")
    val message: String = ""

    @SerializedName("time")
    val time: String = ""

    @SerializedName("ismine")
    var isMyMessage: Boolean = false
        private set

    @SerializedName("button")
    var buttonDetails: ComHistoryButtonDetails? = null
        private set

    override fun toString(): String {
        return "ComHistoryMessgae [header=$header" +
                ", message=$message" +
                ", time=$time" +
                ", isMyMessage=$isMyMessage" +
                ", buttonDetails=$buttonDetails]"
    }

}
