/*
 * Describes one conversation row in a message list: the other profile, the last visible message,
 * its time and the unread count. Gson parses it from the keys given in each @SerializedName.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class MyMessageItem {
    @SerializedName("thumbailurl")
    var thumbnailUrl: ThumbnailUrl

    @SerializedName("count")
    val unreadMessageCount: Int

    @SerializedName("last_message")
    val visibleMessage: String

    @SerializedName("username")
    val profileLabel: String

    @SerializedName("name_of_user")
    val nameOfUser: String

    @SerializedName("time")
    val visibleMessageTime: String

    @SerializedName("profilechecksum")
    val profileCheckSum: String

    constructor(
        thumbnailUrl: ThumbnailUrl,
        unreadMessageCount: Int,
        visibleMessage: String,
        profileLabel: String,
        visibleMessageTime: String,
        profileCheckSum: String
    ) {
        this.thumbnailUrl = thumbnailUrl
        this.unreadMessageCount = unreadMessageCount
        this.visibleMessage = visibleMessage
        this.profileLabel = profileLabel
        this.visibleMessageTime = visibleMessageTime
        this.profileCheckSum = profileCheckSum
        // The constructor takes no name argument, so nameOfUser starts empty here, and a value
        // comes only from the name_of_user key when Gson builds the item.
        nameOfUser = ""
    }

    /**
     * Quotes the string fields, giving for example MyMessageItem{thumbnailUrl=...,
     * unreadMessageCount=2, visibleMessage='Hi', ...}. Each '\''.toString() only appends a single
     * quote.
     */
    override fun toString(): String {
        return "MyMessageItem{" +
                "thumbnailUrl=" + thumbnailUrl +
                ", unreadMessageCount=" + unreadMessageCount +
                ", visibleMessage='" + visibleMessage + '\''.toString() +
                ", profileLabel='" + profileLabel + '\''.toString() +
                ", nameOfUser='" + nameOfUser + '\''.toString() +
                ", visibleMessageTime='" + visibleMessageTime + '\''.toString() +
                ", profileCheckSum='" + profileCheckSum + '\''.toString() +
                '}'.toString()
    }
}
