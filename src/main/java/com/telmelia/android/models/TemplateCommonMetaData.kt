/*
 * Describes the fields shared by server responses, which Gson fills by matching each
 * @SerializedName key; subclasses such as TemplateContactUsSuper add their own payload. Because
 * every property has an initializer, the class has a no-argument constructor, so keys missing from
 * the JSON keep the defaults shown here; for instance, responseStatusCode stays "-1". The status
 * code is read back through responseStatusCodeInt and isSuccess. The other fields are flags,
 * session values and details about the signed-in user, which this class stores without
 * interpreting. Being Serializable, instances can also pass through Java serialization.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.newmodel.GenericHeaderModel
import java.io.Serializable

open class TemplateCommonMetaData : Serializable {
    /**
     * Kept as a String from the JSON: "0" marks success, and the default "-1" counts as failure
     * until a response overwrites it.
     */
    @SerializedName("responseStatusCode")
    @JvmField
    var responseStatusCode: String? = "-1"

    @SerializedName("responseMessage")
    @JvmField
    var responseMessage: String = ""

    @SerializedName("AUTHCHECKSUM")
    @JvmField
    var authChecksum: String = ""

    @SerializedName("consentData")
    var consentData: DNCVO? = null

    @SerializedName("phoneDetails")
    @JvmField
    var phoneVerification: PhoneVerificationVO? = null

    /**
     * Carried as a String rather than a Boolean, and this class does not interpret its content.
     */
    @SerializedName("FORCEUPGRADE")
    var isForceUpgrade: String? = ""

    @SerializedName("forceupgrade_message")
    var forceUpdateMessage: String? = ""

    @SerializedName("imageCopyServer")
    var imageCopyServer: String? = ""

    @SerializedName("showConfirmation")
    var showConfirmation: String? = ""

    /**
     * Nullable Boolean flags like this one stay null when the key is absent, which is distinct
     * from an explicit false.
     */
    @SerializedName("cache_flag")
    var cacheFlag: Boolean? = null

    @SerializedName("cache_interval")
    var cacheInterval = 0

    @SerializedName("userActionState")
    var userActionState = 0

    @SerializedName("userReligion")
    var userReligion: String? = ""

    @SerializedName("xmppLoginState")
    var xmppLoginState = 0

    @SerializedName("androidChatLocalStorage")
    var androidChatLocalStorage: Boolean? = null

    @SerializedName("webserviceCachingCap")
    var webserviceCachingCap: Long = 0

    @SerializedName("userActivation")
    var userActivation: String? = ""

    @SerializedName("xmppBackgroundConnectionTimeout")
    var xmppBackgroundConnectionTimeout: Long = 0

    @SerializedName("uploadVideoFlag")
    var uploadVideoFlag: Boolean? = null

    @SerializedName("deviceUpgradeFlag")
    var deviceUpgradeFlag: Boolean? = null

    @SerializedName("HAVEPHOTO")
    var havePhoto: String? = ""

    @SerializedName("isPaid")
    var isPaidUser: String = ""

    @SerializedName("header")
    @JvmField
    var headerModel: GenericHeaderModel? = null

    // GA load times
    var gaLoadTime: Long = 0

    @SerializedName("apiTimeTracking")
    var serverProcessingTime: String? = ""

    @SerializedName("gaTracking")
    var gaTrackingScreenName: String? = ""

    @SerializedName("searchBasedParam")
    var searchBasedParam: String? = ""

    @SerializedName("selfUsername")
    var selfUsername: String? = ""

    @SerializedName("selfGender")
    var selfGender: String? = ""

    @SerializedName("selfMtongue")
    var selfMtongue: String? = ""

    @SerializedName("aboutmeflag")
    var aboutMeIncomplete: String? = ""

    @SerializedName("selfCity")
    var selfCity: String? = ""

    @SerializedName("selfCountry")
    @JvmField
    var selfCountry: String = ""

    @SerializedName("selfIsd")
    var selfIsd: String? = ""

    @SerializedName("selfIncome")
    var selfIncome: String? = ""

    @SerializedName("selfMstatus")
    var selfMstatus: String? = ""

    @SerializedName("selfAge")
    var selfAge: String? = ""

    @SerializedName("commVideoTab")
    var commVideoTab: Boolean? = null

    @SerializedName("commVideoChat")
    var commVideoChat: Boolean? = null

    @SerializedName("commVoiceCall")
    var commVoiceCall: Boolean? = null

    @SerializedName("canVideoChat")
    var canVideoChat: Boolean? = null

    @SerializedName("showRating")
    var showRecommendationRating: String? = ""

    @SerializedName("CNT")
    @JvmField
    var matchCountDpp: String = ""

    @SerializedName("selfCaste")
    @JvmField
    var selfCaste: String = ""

    @SerializedName("selfChecksum")
    var selfChecksum: String? = ""

    @SerializedName("stopTagRemoval")
    var isFreeTextSearchTagEnabled: Boolean? = null

    @SerializedName("ftsEnable")
    var isFreeTextSearchEnabled: Boolean? = null

    @SerializedName("impressionTracking")
    var impressionTracking: Boolean? = null

    @SerializedName("chatBotFlag")
    var chatBotFlag: Boolean? = null

    @SerializedName("chatBotUrl")
    var chatBotUrl: String? = ""

    @SerializedName("PID")
    var profileIdentifier: String? = ""

    @SerializedName("mem_redirect_flow")
    var membeshipDirectFlow: String? = ""

    @SerializedName("videoProfileFlag")
    var isVideoProfileEnable: Boolean? = null

    @SerializedName("resetVideoToken")
    var resetVideoToken: Boolean? = null

    /**
     * Stays null when the key is absent; otherwise Gson builds the list from a JSON array of
     * strings.
     */
    @SerializedName("selfVideoTags")
    var selfVideoTags: ArrayList<String>? = null

    /**
     * Parses responseStatusCode: "0" gives 0 and "200" gives 200. Null (through the !! failure) or
     * non-numeric text such as "ok" is caught and gives -1, the same as the default.
     */
    val responseStatusCodeInt: Int
        get() {
            return try {
                Integer.parseInt(responseStatusCode!!)
            } catch (e: Exception) {
                -1
            }
        }

    /**
     * Compares the raw string with "0", so null, "-1" or " 0" with a leading space are all false;
     * ignoreCase has no effect on digits.
     */
    val isSuccess: Boolean
        get() = "0".equals(responseStatusCode, ignoreCase = true)

    /**
     * Prints a subset of the fields and wraps each string in single quotes, where '\''.toString()
     * appends one quote character. Among others, headerModel, selfIsd, the chat-bot fields and
     * selfVideoTags are not printed.
     */
    override fun toString(): String {
        return "TemplateCommonMetaData{" +
                "responseStatusCode='" + responseStatusCode + '\''.toString() +
                ", responseMessage='" + responseMessage + '\''.toString() +
                ", consentData=" + consentData +
                ", authChecksum='" + authChecksum + '\''.toString() +
                ", phoneVerification=" + phoneVerification +
                ", isForceUpgrade='" + isForceUpgrade + '\''.toString() +
                ", forceUpdateMessage='" + forceUpdateMessage + '\''.toString() +
                ", imageCopyServer='" + imageCopyServer + '\''.toString() +
                ", showConfirmation='" + showConfirmation + '\''.toString() +
                ", cacheFlag=" + cacheFlag +
                ", cacheInterval=" + cacheInterval +
                ", userActionState=" + userActionState +
                ", userReligion='" + userReligion + '\''.toString() +
                ", xmppLoginState=" + xmppLoginState +
                ", androidChatLocalStorage=" + androidChatLocalStorage +
                ", webserviceCachingCap=" + webserviceCachingCap +
                ", userActivation='" + userActivation + '\''.toString() +
                ", xmppBackgroundConnectionTimeout=" + xmppBackgroundConnectionTimeout +
                ", deviceUpgradeFlag=" + deviceUpgradeFlag +
                ", isPaidUser='" + isPaidUser + '\''.toString() +
                ", gaLoadTime=" + gaLoadTime +
                ", serverProcessingTime='" + serverProcessingTime + '\''.toString() +
                ", gaTrackingScreenName='" + gaTrackingScreenName + '\''.toString() +
                ", selfUsername='" + selfUsername + '\''.toString() +
                ", selfGender='" + selfGender + '\''.toString() +
                ", selfMtongue='" + selfMtongue + '\''.toString() +
                ", aboutMeIncomplete='" + aboutMeIncomplete + '\''.toString() +
                ", selfCity='" + selfCity + '\''.toString() +
                ", selfCountry='" + selfCountry + '\''.toString() +
                ", selfIncome='" + selfIncome + '\''.toString() +
                ", selfMstatus='" + selfMstatus + '\''.toString() +
                ", selfAge='" + selfAge + '\''.toString() +
                ", canVideoChat='" + canVideoChat + '\''.toString() +
                ", ftsEnabled='" + isFreeTextSearchEnabled + '\''.toString() +
                '}'.toString()
    }

    companion object {

        /**
         * Named int values 0, 1 and 2; the default, 0, equals the initial value of xmppLoginState.
         */
        const val XMPP_LOGIN_STATE_DEFAULT = 0
        const val XMPP_LOGIN_STATE_ON = 1
        const val XMPP_LOGIN_STATE_OFF = 2

        /**
         * Fixes the serialization version, so changing it makes streams written with the old value
         * fail to deserialize.
         */
        private const val serialVersionUID = 1470333138304653432L
    }
}
