/*
 * Gson model of the "actiondetails" object in TemplateButtonsActions, also reachable from
 * TemplateButtonDetails.actionDetails. Fields map to JSON keys through @SerializedName. Strings
 * mostly default to "" and nested objects to null, so a key missing from the response leaves that
 * default in place when Gson builds the object through its no-arg constructor. The class is
 * Serializable with a fixed serialVersionUID, so field changes must allow for Java deserialization
 * of stored instances.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateImageButton
import java.io.Serializable

class TemplateActionDetails : Serializable {
    @JvmField
    @SerializedName("headerlabel")
    var headerLabel: String? = ""

    @JvmField
    @SerializedName("headerthumbnailurl")
    var headerThumbnailURL: TemplateImageButton? = null

    @JvmField
    @SerializedName("errmsgiconid")
    var errMsgIconId: String? = ""

    @JvmField
    @SerializedName("errmsglabel")
    var errMsgLabel: String? = null

    @JvmField
    @SerializedName("selfthumbnailurl")
    var selfThumbnailURL: String? = ""

    @JvmField
    @SerializedName("lastsent")
    var lastSentMessage: String? = ""

    @JvmField
    @SerializedName("contactdetailmsg")
    var contactDetailMsg: String? = ""

    /**
     * The four numbered contacts pair by number with the "contact1_message" to "contact4_message"
     * strings below, while the "contact5" key is read into relationshipManagerContact.
     */
    @JvmField
    @SerializedName("contact1")
    var contact1: TemplateButtonViewDetails? = null

    @JvmField
    @SerializedName("contact2")
    var contact2: TemplateButtonViewDetails? = null

    @JvmField
    @SerializedName("contact3")
    var contact3: TemplateButtonViewDetails? = null

    @JvmField
    @SerializedName("contact4")
    var contact4: TemplateButtonViewDetails? = null

    @JvmField
    @SerializedName("communication")
    var communicationButtonList: List<CommunicationButtonDetails>? = null

    @JvmField
    @SerializedName("contact5")
    var relationshipManagerContact: TemplateButtonViewDetails? = null

    @JvmField
    @SerializedName("selfIsd")
    var selfIsd: String? = ""

    @JvmField
    @SerializedName("writemsgbutton")
    var writeMsgButton: TemplateButtonViewDetails? = null

    @JvmField
    @SerializedName("footerbutton")
    var footerButton: TemplateButtonViewDetails? = null

    @JvmField
    @SerializedName("sections")
    var contactSections: ContactSections? = null

    @JvmField
    @SerializedName("contact1_message")
    var textHiddenCOntact1: String? = ""

    @JvmField
    @SerializedName("contact2_message")
    var textHiddenCOntact2: String? = ""

    @JvmField
    @SerializedName("contact3_message")
    var textHiddenCOntact3: String? = ""

    @JvmField
    @SerializedName("contact4_message")
    var textHiddenCOntact4: String? = ""

    /**
     * The JSON key "newerrmsglabel" fills paidMembershipTitle, so here the Kotlin name does not
     * follow the key.
     */
    @JvmField
    @SerializedName("newerrmsglabel")
    var paidMembershipTitle: String? = ""

    @JvmField
    @SerializedName("membershipmsgheading")
    var paidMembershipAdvantageTitle: String? = ""

    @JvmField
    @SerializedName("offer")
    var paidMembershipOffer: PaidMembershipOffer? = null

    @JvmField
    @SerializedName("membershipmsg")
    var paidMembershipAdvantageMessage: MembershipAdvantageMessage? = null
    @JvmField
    @SerializedName("lowestoffer")
    var getPaidMembershipOfferLowestPrice: String? = ""


    @JvmField
    @SerializedName("strikedprice")
    var strikedprice : String? = ""

    @JvmField
    @SerializedName("discountedprice")
    var discountedprice : String? = ""

    @JvmField
    @SerializedName("membershipoffercurrency")
    var membershipoffercurrency : String? = ""


    @JvmField
    @SerializedName("selfphonenumber")
    var selfNumber:String? = ""

    /**
     * Kept as a string, so callers compare its text rather than test a Boolean; it stays "" when
     * the key is absent.
     */
    @JvmField
    @SerializedName("otp_required")
    var isOtpRequired : String? = ""

    @JvmField
    @SerializedName("limitWarning")
    var eoiLimitWarning: EOILimitWarning? = null

    @JvmField
    @SerializedName("errobject")
    var errorObject : ErrorObject? = null

    @SerializedName("pogdata")
    var pogData : POGData? = null

    /**
     * Copies the ISD value from the common response metadata, overwriting whatever Gson read from
     * "selfIsd".
     */
    fun setSelfIsd(commonMetaData: TemplateCommonMetaData) {
        selfIsd = commonMetaData.selfIsd
    }

    /**
     * Prints only the header, error, button, contact and membership fields; paidMembershipOffer
     * appears under the label getPaidMembershipOfferTitle.
     */
    override fun toString(): String {
        return "ActionDetails [" + "headerLabel=" + headerLabel + ", headerThumbnailURL=" + headerThumbnailURL + ", footerButton=" + footerButton + ", errMsgIconId=" + errMsgIconId + ", errMsgLabel=" + errMsgLabel + ", writeMsgButton=" + writeMsgButton + ", selfThumbnailURL=" + selfThumbnailURL + ", contactDetailMsg=" + contactDetailMsg + ", contact1=" + contact1 + ", contact2=" + contact2 + ", contact3=" + contact3 + ", contact4=" + contact4 + ", paidMembershipTitle=" + paidMembershipTitle + ", paidMembershipAdvantageTitle=" + paidMembershipAdvantageTitle +
                ", getPaidMembershipOfferTitle=" + paidMembershipOffer+"]"
    }
    companion object {
        /**
         * Changing this value makes Java serialization reject previously serialized instances with
         * InvalidClassException.
         */
        private const val serialVersionUID = -4232240590187332430L
    }
}
