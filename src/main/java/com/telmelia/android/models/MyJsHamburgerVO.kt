/*
 * Carries the counters and messages for the navigation drawer, filled by Gson from upper-case JSON
 * keys or built through the full constructor. Most values are nullable strings that default to
 * empty, so a missing key reads as "" while an explicit JSON null reads as null. membershipExtMsg
 * and has_video_matches default to null instead. Fields marked @JvmField are plain public fields
 * for Java callers. MsgNew, visitorCount, pendingInterestCount, membershipExtMsg and interestSent
 * are reached through generated getters and setters.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MyJsHamburgerVO : Serializable {

    @SerializedName("THUMBNAIL")
    @JvmField
    var thumbnail: HamburgerVO? = null

    @SerializedName("AWAITING_RESPONSE_NEW")
    @JvmField
    var awaitingResNew: String? = ""

    @SerializedName("ACC_ME_NEW")
    @JvmField
    var AccMeNew: String? = ""

    @SerializedName("MESSAGE_NEW")
    var MsgNew: String? = ""

    @SerializedName("MATCHALERT")
    @JvmField
    var matchAlert: String? = ""

    @SerializedName("VISITOR_ALERT")
    var visitorCount: String? = ""

    @SerializedName("VISITORS_ALL")
    @JvmField
    var visitorRecentCount: String? = ""

    @SerializedName("BOOKMARK")
    @JvmField
    var shortListedCount: String? = ""

    @SerializedName("JUST_JOINED_COUNT")
    @JvmField
    var justJoinedCount: String? = ""

    @SerializedName("JUST_JOINED_NEW")
    @JvmField
    var justJoinedNewCount: String? = ""

    @SerializedName("ACCEPTED_MEMBERS")
    @JvmField
    var acceptedMembersCount: String? = ""

    @SerializedName("INTEREST_PENDING")
    var pendingInterestCount: String? = ""

    @SerializedName("MEMBERSHIPT_TOP")
    @JvmField
    var topHamburgerMsg: String? = ""

    @SerializedName("MEMBERSHIPT_BOTTOM")
    @JvmField
    var bottomHamburgerMsg: String? = ""

    @SerializedName("MEMBERSHIPT_EXT")
    var membershipExtMsg: String? = null

    @SerializedName("FILTERED")
    @JvmField
    var filteredCount: String? = ""

    @SerializedName("AWAITING_RESPONSE")
    @JvmField
    var awaitingRes: String? = ""

    @SerializedName("INTEREST_SENT")
    var interestSent: String? = ""

    @SerializedName("PWD_SET")
    @JvmField
    var passwordAlreadySet: Boolean = false

    @SerializedName("PWD_TEXT")
    @JvmField
    var textForPasswordScreen: String? = ""

    /**
     * Has three states: null when the key is absent or null, otherwise true or false as sent.
     */
    @SerializedName("HAS_VIDEO_MATCHES") @JvmField var has_video_matches:Boolean? = null


    /**
     * No-argument constructor that Gson can use, leaving every field at its declared default
     * before the JSON values are applied.
     */
    constructor() {}

    /**
     * Parameters are positional and do not follow the field declaration order: accMeNew comes
     * third and justJoinedNewCount fourth. Callers must therefore match this signature exactly.
     * MsgNew and visitorRecentCount have no parameter and keep their defaults.
     */
    constructor(
        thumbnail: HamburgerVO?,
        awaitingResNew: String?,
        accMeNew: String?,
        justJoinedNewCount: String?,
        matchAlert: String?,
        visitorCount: String?,
        shortListedCount: String?,
        justJoinedCount: String?,
        acceptedMembersCount: String?,
        filteredCount: String?,
        awaitingRes: String?,
        pendingInterestCount: String?,
        topHamburgerMsg: String?,
        bottomHamburgerMsg: String?,
        membershipExtMsg: String?,
        interestSent: String?,
        passwordAlreadySet: Boolean,
        textForPasswordScreen: String?,
        has_video_matches:Boolean?
    ) {
        this.thumbnail = thumbnail
        this.AccMeNew = accMeNew
        this.awaitingResNew = awaitingResNew
        this.matchAlert = matchAlert
        this.justJoinedNewCount = justJoinedNewCount
        this.shortListedCount = shortListedCount
        this.visitorCount = visitorCount
        this.acceptedMembersCount = acceptedMembersCount
        this.justJoinedCount = justJoinedCount
        this.filteredCount = filteredCount
        this.awaitingRes = awaitingRes
        this.awaitingRes = awaitingRes
        this.topHamburgerMsg = topHamburgerMsg
        this.bottomHamburgerMsg = bottomHamburgerMsg
        this.membershipExtMsg = membershipExtMsg
        this.pendingInterestCount = pendingInterestCount
        this.interestSent = interestSent
        this.passwordAlreadySet = passwordAlreadySet
        this.textForPasswordScreen = textForPasswordScreen
        this.has_video_matches = has_video_matches
    }

    /**
     * Fixed class version for Java serialization. Changing it stops copies serialized earlier from
     * being read back.
     */
    companion object {
        private const val serialVersionUID = 2395718908632700332L
    }

    /**
     * Lists most fields for logging, with nulls printed as the text null. visitorRecentCount,
     * membershipExtMsg, interestSent, passwordAlreadySet, textForPasswordScreen and
     * has_video_matches are left out.
     */
    override fun toString(): String {
        return ("MyJsHamburgerVO [thumbnail=" + this.thumbnail + ", awaitingResNew=" + awaitingResNew + ", AccMeNew=" + this.AccMeNew +
                ", MsgNew=" + this.MsgNew + ", matchAlert=" + this.matchAlert + ", visitorCount=" + this.visitorCount
                + ", shortListedCount=" + this.shortListedCount + ", justJoinedCount=" + this.justJoinedCount + ", justJoinedNewCount="
                + this.justJoinedNewCount + ", acceptedMembersCount=" + this.acceptedMembersCount + ", pendingInterestCount=" +
                this.pendingInterestCount + ", topHamburgerMsg=" + this.topHamburgerMsg + ", awaitingRes=" + this.awaitingRes +
                ", bottomHamburgerMsg+" + this.bottomHamburgerMsg + ", filteredCount=" + this.filteredCount + "]")
    }
}
