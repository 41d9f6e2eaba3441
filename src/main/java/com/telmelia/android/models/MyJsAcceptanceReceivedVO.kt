/*
 * Serializable Gson target for the acceptances-received block: a new count, heading texts and a
 * view-all count, all kept as strings exactly as sent.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyJsAcceptanceReceivedVO : Serializable {

    @SerializedName("new_count")
    var newCount : String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("subtitle")
    var subtitle: String = ""

    @SerializedName("view_all_count")
    var viewAllCount: String = ""

    companion object {
        private const val serialVersionUID = 1L
    }


    /**
     * Builds text such as MyJsAcceptanceReceivedVO{newCount='3', title='T', subtitle='S',
     * viewAllCount='9'}. The char-to-String conversions add the quotes and the closing brace as
     * text.
     */
    override fun toString(): String {
        return "MyJsAcceptanceReceivedVO{" +
                "newCount='" + newCount + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", subtitle='" + subtitle + '\''.toString() +
                ", viewAllCount='" + viewAllCount + '\''.toString() +
                '}'.toString()
    }


}
