/*
 * Gson model of the hamburger menu's counts and messages, most kept as strings exactly as the
 * server sends them. Besides plain fields it keeps one running total, countBell, which
 * deductFromTotalBellCount lowers in place.
 */
package com.telmelia.android.myjs.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.HamburgerVO

class HamburgerDetails {

    @SerializedName("ACC_ME")
    var AccMe: String? = null

    @SerializedName("MESSAGE_NEW")
    var MsgNew: String? = null


    @SerializedName("ACC_BY_ME")
    var AccByMe: String? = null

    @SerializedName("ACC_ME_NEW")
    var AccMeNew: String? = null


    //  Decline Count
    @SerializedName("DEC_BY_ME")
    var countIDeclined: String? = null
    //  Decline Count
    @SerializedName("DEC_ME_NEW")
    var countDeclined: String? = null

    @SerializedName("PHOTO_REQUEST_NEW")
    var countPhotoRequests: String? = null

    // For Total Member's interest sent.
    @SerializedName("INTEREST_SENT")
    var interestSent: String? = null

    @SerializedName("THUMBNAIL")
    var thumbnail: HamburgerVO? = null

    /**
     * Starts as "0" and is the only count this class changes after parsing.
     */
    @SerializedName("TOTAL_NEW")
    var countBell: String? = "0"

    @SerializedName("VISITOR_ALERT")
    var visitorCount: String? = null

    @SerializedName("VISITORS_ALL")
    var visitorRecentCount: String? = null

    @SerializedName("MATCHALERT")
    var matchAlert: String? = null

    @SerializedName("MATCHALERT_NEW")
    var newMatchAlertsCount: String? = null

    @SerializedName("AWAITING_RESPONSE")
    var awaitingRes: String? = null

    @SerializedName("AWAITING_RESPONSE_NEW")
    var awaitingResNew: String? = null

    @SerializedName("ACCEPTED_MEMBERS")
    var acceptedMembersCount: String? = null

    /**
     * A plain Boolean, false when not set, unlike has_video_matches, which stays null when absent.
     */
    @SerializedName("PWD_SET")
    var needToSetPassword = false

    @SerializedName("PWD_TEXT")
    var textForPasswordScreen: String? = null

    @SerializedName("HAS_VIDEO_MATCHES")
    var has_video_matches: Boolean? = null

    @SerializedName("JUST_JOINED_COUNT")
    var justJoinedCount: String? = null

    /**
     * Parsed as an integer by AcceptancesViewHolder to size the new-count badge.
     */
    @SerializedName("JUST_JOINED_NEW")
    var justJoinedNewCount: String? = null

    @SerializedName("BOOKMARK")
    var shortListedCount: String? = null

    @SerializedName("FILTERED")
    var filteredCount: String? = null

    @SerializedName("MEMBERSHIPT_TOP")
    var topHamburgerMsg: String? = null

    @SerializedName("MEMBERSHIPT_BOTTOM")
    var bottomHamburgerMsg: String? = null

    @SerializedName("MEMBERSHIPT_EXT")
    var membershipExtMsg: String? = null

    @SerializedName("INTEREST_PENDING")
    var pendingInterestCount: String? = null

    @SerializedName("FILTERED_NEW")
    var filteredNewCount: String? = null

    /**
     * Subtracts one count string from countBell and stores the result back as a string, e.g. "5"
     * minus "2" gives "3". Nothing happens if either side is null.
     */
    fun deductFromTotalBellCount(countToBeDeducted: String?) {
        if (countBell != null && countToBeDeducted != null) {
            // A non-numeric value on either side throws inside the try and leaves countBell as it
            // was.
            try {
                countBell = (Integer.parseInt(countBell) - Integer.parseInt(countToBeDeducted)).toString()
            } catch (e: Exception) {
            }
        }
    }
}
