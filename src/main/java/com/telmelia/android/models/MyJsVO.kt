/*
 * Top-level Gson model for the dashboard response: it extends TemplateCommonMetaData and holds one
 * nullable section per JSON key, each left null when its key is missing. Several keys share one
 * class, so changing MyJsIntrestRecievedVO, MyJsAcceptedVO or MyJsAcceptanceReceivedVO reshapes
 * every section typed with it. toString joins the sections into one string for logging.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MyJsVO : TemplateCommonMetaData(), Serializable {
    @SerializedName("interest_received")
    var myjsIntersIntrestRecievedVO: MyJsIntrestRecievedVO? = null
    @SerializedName("visitors")
    var myJsVisitorsVO: MyJsVisitorsVO? = null
    /**
     * Parses with the same shape as interest_received and match_of_the_day.
     */
    @SerializedName("interest_expiring")
    var myJsExpiringInterestVO: MyJsIntrestRecievedVO? = null
    @SerializedName("message_received")
    var messages: MyJsMessages? = null
    /**
     * Gson matches keys case-sensitively, so this field is filled only from the upper-case
     * BELL_COUNT.
     */
    @SerializedName("BELL_COUNT")
    var countsBellNotif: TemplateCountsBellNotif? = null
    @SerializedName("match_alert")
    var myJsMatchAlertVO: MyJsMatchAlertVO? = null
    @SerializedName("acceptances_sent")
    var myJsAcceptedVO: MyJsAcceptedVO? = null
    @SerializedName("acceptances_received")
    var myJsAcceptanceReceivedVO: MyJsAcceptanceReceivedVO? = null
    /**
     * just_joined_matches, all_acceptance, acceptances_received and not_inrested all parse into
     * MyJsAcceptanceReceivedVO.
     */
    @SerializedName("just_joined_matches")
    var myJsJustJoinedMatchesVO: MyJsAcceptanceReceivedVO? = null
    @SerializedName("all_acceptance")
    var myJsAllAcceptanceVO: MyJsAcceptanceReceivedVO? = null
    @SerializedName("my_profile")
    var myJsProfileVO: MyJsProfileVO? = null
    @SerializedName("hamburgerDetails")
    var myJsHamburgerVO: MyJsHamburgerVO? = null
    @SerializedName("membership_message")
    var membershipMessage: MembershipMessageVO? = null
    /**
     * Uses the same MyJsAcceptedVO shape as acceptances_sent.
     */
    @SerializedName("not_interested_by_me")
    var myJsIDeclinedVO: MyJsAcceptedVO? = null
    /**
     * The key string must match the server text exactly; editing it stops this field from being
     * filled.
     */
    @SerializedName("not_inrested")
    var myJsTheyDeclinedVO: MyJsAcceptanceReceivedVO? = null
    @SerializedName("match_of_the_day")
    var myJsMatchoftheDayVO: MyJsIntrestRecievedVO? = null
    @SerializedName("calObject")
    var calResponseVO: CalResponseVO? = null

    /**
     * Each section is rendered through its own toString, and a missing section prints as null; the
     * result starts with MyJsVO{ and ends with a closing brace.
     */
    override fun toString(): String {
        return "MyJsVO{" +
                "myjsIntersIntrestRecievedVO=" + myjsIntersIntrestRecievedVO +
                ", myJsVisitorsVO=" + myJsVisitorsVO +
                ", myJsExpiringInterestVO=" + myJsExpiringInterestVO +
                ", messages=" + messages +
                ", countsBellNotif=" + countsBellNotif +
                ", myJsMatchAlertVO=" + myJsMatchAlertVO +
                ", myJsAcceptedVO=" + myJsAcceptedVO +
                ", myJsAcceptanceReceivedVO=" + myJsAcceptanceReceivedVO +
                ", myJsJustJoinedMatchesVO=" + myJsJustJoinedMatchesVO +
                ", myJsAllAcceptanceVO=" + myJsAllAcceptanceVO +
                ", myJsProfileVO=" + myJsProfileVO +
                ", myJsHamburgerVO=" + myJsHamburgerVO +
                ", membershipMessage=" + membershipMessage +
                ", myJsIDeclinedVO=" + myJsIDeclinedVO +
                ", myJsTheyDeclinedVO=" + myJsTheyDeclinedVO +
                ", calResponseVO=" + calResponseVO +
                '}'
    }

    companion object {
        private val serialVersionUID = 1L
    }
}
