/*
 * Holds one server response that Gson fills from JSON: each @SerializedName key maps a JSON key
 * onto a field, and the nested classes hold the sub-objects for profile verification, hangout
 * sign-up and renewal offers. Most string fields start as "" and most object fields start as null,
 * so a key absent from the payload leaves that starting value in place. The whole graph implements
 * Serializable, and serialVersionUID is fixed so it can be passed through Java serialization. The
 * companion helper reads only dppGroups to decide whether any suggestion group has content.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

/**
 * Because Gson reaches this class through its no-arg constructor, the field initializers run
 * first, so a key missing from the JSON keeps its "" or null default. A key sent as JSON null
 * overwrites a reference field with null, which is why every String is nullable. Any non-null
 * field whose type is not Serializable would make Java serialization of this object throw
 * NotSerializableException.
 */
class CalResponseVO : TemplateCommonMetaData(), Serializable {
    @SerializedName("SIGNUPHANGOUT")
    var hangoutCalResponse: HangoutCal? = null
    /**
     * Elements may be null as well as the array itself; isDppSuggestionsPresent below copes with
     * both cases.
     */
    @SerializedName("suggestions")
    var dppGroups: Array<DppSuggestionResponse.DppGroup?>? = null
    @SerializedName("dppSuggObject")
    var dppSuggObject: DppSuggestionResponse? = null

    @JvmField
    @SerializedName("TITLE")
    var title: String? = ""

    @JvmField
    @SerializedName("BUTTON1")
    var button1: String? = ""

    @SerializedName("RENEWAL_DISCOUNT")
    var renewalDiscount: String? = ""

    @SerializedName("ABOUT_ME_TEXT")
    var aboutMe: String? = ""

    @SerializedName("BUTTON1_2")
    var button1Complete: String? = ""

    @JvmField
    @SerializedName("BUTTON2")
    var button2: String? = ""

    @SerializedName("BUTTON1NEW")
    var button1New: String? = ""

    @SerializedName("BUTTON2NEW")
    var button2New: String? = ""

    @JvmField
    @SerializedName("TEXT")
    var text: String? = ""

    @SerializedName("NOTE_TEXT")
    var noteText: String? = ""

    @SerializedName("PREFERENCES")
    var preferences: String? = ""

    @SerializedName("OPTION1")
    var option1: String? = ""

    @SerializedName("OPTION2")
    var option2: String? = ""

    @SerializedName("TEXTNEW")
    var textNew: String? = ""

    @SerializedName("SUBTITLE")
    var subTitle: String? = ""

    @SerializedName("TEXTUNDERINPUT")
    var textUnderInput: String? = ""

    @JvmField
    @SerializedName("discountPercentage")
    var discountPercent: String? = ""

    @JvmField
    @SerializedName("discountSubtitle")
    var discountSubtitle: String? = ""

    @JvmField
    @SerializedName("startDate")
    var startDate: String? = ""

    @JvmField
    @SerializedName("oldPrice")
    var oldPrice: String? = ""

    @JvmField
    @SerializedName("newPrice")
    var newPrice: String? = ""

    @JvmField
    @SerializedName("symbol")
    var symbol: String? = ""

    @SerializedName("PHOTO_PRIVACY")
    var albumPrivacy: String? = ""

    @JvmField
    @SerializedName("lightningCALTimeText")
    var lightningCALTimeText: String? = ""

    /**
     * Primitive long: Gson skips JSON null for primitive fields, so a missing or null key leaves
     * this at 0.
     */
    @JvmField
    @SerializedName("lightningCALTime")
    var lightningCALTime: Long = 0

    @JvmField
    @SerializedName("BUTTON1_URL_ANDROID")
    var button1URL: String? = ""

    @JvmField
    @SerializedName("BUTTON2_URL_ANDROID")
    var button2URL: String? = ""

    @SerializedName("BUTTON1_PAGEID_ANDROID")
    var button1PageId: String? = ""

    @SerializedName("BUTTON2_PAGEID_ANDROID")
    var button2PageId: String? = ""

    @JvmField
    @SerializedName("LAYERID")
    var layedId: String? = ""

    @SerializedName("NAME_OF_USER")
    var nameOfUser: String? = ""

    @SerializedName("ACTION1NEW")
    var action1New: String? = ""

    @SerializedName("ACTION2NEW")
    var action2New: String? = ""

    @SerializedName("NAME_PRIVACY")
    var namePrivacy: String? = ""

    @SerializedName("searchId")
    var searchId: String? = ""

    @SerializedName("ACTION1")
    var action1: String? = ""

    @SerializedName("ACTION2")
    var action2: String? = ""

    @SerializedName("LEGAL_TEXT")
    var legalText: String? = ""

    @SerializedName("SUBTEXT")
    var subText: String? = ""

    @SerializedName("bottomHeading")
    var bottomHeading: String? = ""

    // Filled by Gson; no public setter
    @SerializedName("ConversationCalData")
    var conversationalCalDataList: ArrayList<String>? = null
        /**
         * Gson writes the backing field by reflection, so the private setter does not block
         * deserialization. Callers can still change the contents of the returned ArrayList.
         */
        private set

    @SerializedName("ABANDONCAL")
    var abandonCartDetails: AbandonCartDetailsModel? = null

    @JvmField
    @SerializedName("PROFILE_VERIFICATION_CAL")
    var profileVerificationCal: ProfileVerificationCal? = null

    @SerializedName("VOICE_CALL_PRIVACY")
    var voiceCallPrivacy: String? = ""

    @SerializedName("TIME_TO_CALL_END")
    var timeToCallEnd: String? = ""

    @SerializedName("TIME_TO_CALL_START")
    var timeToCallStart: String? = ""

    @SerializedName("TIME_TO_VIDEO_CALL_END")
    var timeToVideoCallEnd: String? = ""

    @SerializedName("TIME_TO_VIDEO_CALL_START")
    var timeToVideoCallStart: String? = ""

    @SerializedName("VIDEO_CALL_PRIVACY")
    var videoCallPrivacy: String? = ""

    @SerializedName("contactOwner")
    var contactOwnerDetailsVO: ContactOwnerDetailsVO? = null

    @SerializedName("alternateContactOwner")
    var alternateContactsVO: AlternateContactsVO? = null

    @SerializedName("lightningCALDateTime")
    var lightningCALDateTime: String? = ""
    @JvmField
    var currentServerTime: String? = ""

    @SerializedName("CALEXTRADATA")
    var renewalOfferResponse: RenewalOfferResponse? = null

    @SerializedName("EMP")
    var emp: EMP? = null

    /**
     * Nested rather than inner, so it holds no reference to the outer object and Gson can build it
     * on its own. Unlike the other strings in this class, screen1_benefits2 and consent_msg2 start
     * as null, so readers must not assume a non-null default.
     */
    class ProfileVerificationCal : Serializable {
        @JvmField
        @SerializedName("NAME_OF_USER")
        var nameOfUser: String? = ""

        @SerializedName("SCREEN1_HEADING")
        var screen1Heading: String? = ""

        @SerializedName("SCREEN1_SUB_HEADING")
        var screen1SubHeading: String? = ""

        @SerializedName("SCREEN1_PRIVACY_MSG")
        var screen1PrivacyMsg: String? = ""

        @SerializedName("SCREEN1_HEADING2")
        var screen1Heading2: String? = ""

        @SerializedName("SCREEN1_VERIFY_OPTION")
        var screen1VerifyOption: String? = ""

        @SerializedName("VOTER_ID")
        var voterId: String? = ""

        @SerializedName("PAN_CARD")
        var panCard: String? = ""

        @SerializedName("DL")
        var dl: String? = ""

        @SerializedName("SCREEN1_BENEFITS_TEXT")
        var screen1BenefitsTitle: String? = ""

        @SerializedName("SCREEN1_BENEFIT")
        var screen1Benefits: String? = ""

        @SerializedName("SCREEN1_BENEFIT2")
        var screen1_benefits2: String? = null

        @SerializedName("CONSENT_MSG2")
        var consent_msg2: String? = null

        @SerializedName("NAME_CHANGE_TEXT")
        var nameChangeText: String? = ""

        @SerializedName("SCREEN2_PRIVACY_MSG")
        var screen2PrivacyMsg: String? = ""

        @SerializedName("CONSENT_MSG")
        var consentMessage: String? = ""

        @SerializedName("VERIFICATION_SUCCESS_HEADING")
        var verificationSuccessHeading: String? = ""

        @SerializedName("VERIFICATION_SUCCESS_SUB_HEADING")
        var verificationSuccessSubHeading: String? = ""

        @SerializedName("VERIFICATION_FAILED_HEADING")
        var verificationFailedHeading: String? = ""

        @SerializedName("VERIFICATION_FAILED_SUB_HEADING")
        var verificationFailedSubHeading: String? = ""

        /**
         * This and the other Boolean flags here are primitives, so a missing or null key leaves
         * them false.
         */
        @SerializedName("panVerification")
        var panVerification = false

        @SerializedName("voterIdVerification")
        var voterIdVerification = false

        @SerializedName("dlVerification")
        var dlVerification = false

        @SerializedName("ERR_MSG")
        var error_message: String? = ""

        /**
         * Java sees this property as isLimitOver() and setLimitOver(...), following Kotlin's
         * naming rule for properties that start with "is".
         */
        @SerializedName("VERIFY_LIMIT_EXHAUSTED")
        var isLimitOver = false

        @SerializedName("LIMIT_EXHAUSTED_TEXT")
        var limit_over_text: String? = ""

        @SerializedName("EMAIL_LABEL")
        var email_label: String? = ""

        @SerializedName("EMAILID")
        var email_id: String? = ""

        @SerializedName("CALL_CTA_LABEL")
        var call_btn: String? = ""

        @SerializedName("HELPLINE_NO")
        var call_btn_action: String? = ""
    }

    /**
     * The first nine strings default to "", but mainMessage, eventDisplayName and bottomMessage
     * default to null. A screen must null-check these three even when the key was never sent.
     */
    class HangoutCal : Serializable {
        @SerializedName("titleText")
        var title: String? = ""

        @SerializedName("eventName")
        var eventName: String? = ""

        @SerializedName("eventDate")
        var eventDate: String? = ""

        @SerializedName("eventTime")
        var eventTime: String? = ""

        @SerializedName("subText")
        var subText: String? = ""

        @SerializedName("subTipText")
        var subTipText: String? = ""

        @SerializedName("subTipDescription")
        var subTipDescription: String? = ""

        @SerializedName("buttonText")
        var buttonText: String? = ""

        @SerializedName("eventImageUrl")
        var eventImageUrl: String? = ""

        @SerializedName("mainMessage")
        var mainMessage: String? = null

        @SerializedName("eventDisplayName")
        var eventDisplayName: String? = null

        @SerializedName("bottomMessage")
        var bottomMessage: String? = null
    }

    /**
     * Prices and duration arrive as strings and are stored without parsing or validation.
     */
    class RenewalOfferResponse : Serializable {
        @SerializedName("DiscountedPrice")
        var discountedPrice: String? = ""

        @SerializedName("ResultedPrice")
        var resultedPrice: String? = ""

        @SerializedName("Duration")
        var duration: String? = ""

        @SerializedName("Membership")
        var membership: String? = ""
    }

    /**
     * Prints only nine of the string fields. String concatenation turns a null value into the text
     * "null", so the output never throws on missing data.
     */
    override fun toString(): String {
        return "CalResponseVO{" +
            "title='" + title + '\'' +
            ", button1='" + button1 + '\'' +
            ", button2='" + button2 + '\'' +
            ", text='" + text + '\'' +
            ", button1URL='" + button1URL + '\'' +
            ", button2URL='" + button2URL + '\'' +
            ", button1PageId='" + button1PageId + '\'' +
            ", button2PageId='" + button2PageId + '\'' +
            ", layedId='" + layedId + '\'' +
            '}'
    }

    companion object {
        /**
         * Kotlin compiles a const val in a companion object to a static field of CalResponseVO,
         * which Java serialization reads as the class version. Changing the number makes streams
         * written under the old value fail to deserialize with InvalidClassException.
         */
        private const val serialVersionUID = 1745342721236894983L

        @JvmStatic
        fun isDppSuggestionsPresent(vo: CalResponseVO?): Boolean {
            return vo?.dppGroups?.any { it?.dppGroupData?.isNotEmpty() == true } ?: false
        }
    }
}
