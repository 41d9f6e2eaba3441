/*
 * Carries membership messages, cashback offer fields and hangout timing, all filled by Gson from a
 * JSON object. Gson writes the read-only vals and the private setters through reflection. The
 * class has a no-argument constructor, so any key missing from the JSON keeps its initial value of
 * an empty string, zero or null.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.contactbtnmanager.OfferImages

import java.io.Serializable

class MembershipMessage : Serializable {
    @SerializedName("top")
    val topMessage : String = ""

    @SerializedName("bottom")
    val bottomMessage = ""

    /**
     * Long timestamps default to 0 when the key is absent, so a 0 cannot be told apart from a
     * missing key.
     */
    @SerializedName("startTime")
    var startTime: Long = 0
        private set

    @SerializedName("endTime")
    var endTime: Long = 0
        private set

    @SerializedName("top_add_cashBack")
    val cashbackOfferMessage = ""

    @SerializedName("img_url_cashBack")
    val getCashbackOfferImageUrl:String = ""
    @SerializedName("extra")
    val extra: String = ""

    @SerializedName("expiryDate")
    val expiryDate = ""

    @SerializedName("valid")
    val validity = ""

    @SerializedName("pageId")
    val pageId = ""

    /**
     * Nested OfferImages object; it stays null when the key is missing.
     */
    @SerializedName("cashback_image_links")
    var images: OfferImages? = null
        private set

    @SerializedName("nameOfUser")
    val nameOfUser = ""

    @SerializedName("eventName")
    val eventName = ""

    @SerializedName("eventDateTime")
    val eventDateTime = ""

    @SerializedName("videoChat")
    val videoChat = ""

    @SerializedName("knowMore")
    val knowMore = ""

    @SerializedName("currentTime")
    var currentTime: Long = 0
        private set

    @SerializedName("liveStatus")
    val liveStatus = ""

    @SerializedName("type")
    val type = ""

    @SerializedName("eventStarts")
    val eventStarts = ""

    @SerializedName("hangoutDate")
    val hangoutDate = ""

    @SerializedName("hangoutStartTime")
    var hangoutStartTime: Long = 0
        private set

    @SerializedName("hangoutEndTime")
    var hangoutEndTime: Long = 0
        private set

    @SerializedName("hangoutCurrentTime")
    var hangoutCurrentTime: Long = 0
        private set

    /**
     * The property name differs from its JSON key, displayCategoryName.
     */
    @SerializedName("displayCategoryName")
    var hangoutCommunityName = ""

    @SerializedName("bottom_with_cashback")
    val bottom_with_cashback = ""

    @SerializedName("top_with_cashback")
    val top_with_cashback = ""

    @SerializedName("middle_with_cashback")
    val middle_with_cashback = ""

    @SerializedName("liveText")
    val liveText :String = ""
    @SerializedName("joinText")
    val joinText :String = ""

    /**
     * Only the top and bottom messages appear in the string, for example
     * MembershipMessageVO{topMessage='Hi', bottomMessage='Bye'}.
     */
    override fun toString(): String {
        return "MembershipMessageVO{" +
                "topMessage='" + topMessage + '\''.toString() +
                ", bottomMessage='" + bottomMessage + '\''.toString() +
                '}'.toString()
    }
}
