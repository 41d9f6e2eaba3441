/*
 * Holds the common metadata block that comes with server responses, filled by Gson from the JSON
 * keys named in each @SerializedName, and lets that block pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair that must stay in lockstep:
 * both handle the same fields in the same order, and CREATOR calls that constructor to rebuild an
 * instance. Two derived properties turn responseStatusCode into a number and a success check, and
 * toString prints most fields as text. The class has a no-argument constructor, so Gson runs the
 * property initializers, and a key missing from the JSON keeps its default here.
 */
package com.telmelia.android.models.newmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.DNCVO
import com.telmelia.android.models.PhoneVerificationVO

/**
 * Open, so any subclass inherits every field below together with the Parcel write and read logic.
 */
open class TemplateCommonMetaData() : Parcelable {
    @JvmField
    @SerializedName("responseStatusCode")
    var responseStatusCode: String? = ""

    @JvmField
    @SerializedName("responseMessage")
    var responseMessage: String? = ""

    @SerializedName("AUTHCHECKSUM")
    var authChecksum: String? = ""

    /**
     * Neither writeToParcel nor the Parcel constructor touches this field. An instance rebuilt
     * from a Parcel therefore has null here, and the same is true of consentData, selfVideoTags
     * and profileVerifyDetails.
     */
    @SerializedName("phoneDetails")
    var phoneVerification: PhoneVerificationVO? = null

    @SerializedName("FORCEUPGRADE")
    var isForceUpgrade: String? = ""

    @SerializedName("forceupgrade_message")
    var forceUpdateMessage: String? = ""

    @SerializedName("imageCopyServer")
    var imageCopyServer: String? = ""

    @SerializedName("showConfirmation")
    var showConfirmation: String? = ""

    /**
     * A nullable Boolean keeps "key absent" (null) apart from false. writeValue and readValue
     * carry that null through a Parcel, which a plain boolean write could not do.
     */
    @JvmField
    @SerializedName("cache_flag")
    var cacheFlag: Boolean? = null

    /**
     * A plain Int that stays 0 when the key is absent. It is parcelled with writeInt, so it can
     * never become null.
     */
    @SerializedName("cache_interval")
    var cacheInterval = 0

    @SerializedName("userActionState")
    var userActionState = 0

    @JvmField
    @SerializedName("userReligion")
    var userReligion: String? = ""

    /**
     * The companion constants XMPP_LOGIN_STATE_DEFAULT, _ON and _OFF (0, 1, 2) name the values of
     * this field. The initial 0 matches XMPP_LOGIN_STATE_DEFAULT.
     */
    @SerializedName("xmppLoginState")
    var xmppLoginState = 0

    @SerializedName("androidChatLocalStorage")
    var androidChatLocalStorage: Boolean? = null

    /**
     * A Long that defaults to 0. It round-trips through writeLong and readLong at the same
     * position in both Parcel methods.
     */
    @SerializedName("webserviceCachingCap")
    var webserviceCachingCap: Long = 0

    /**
     * Unlike the other strings, this one defaults to "Y". A missing key keeps "Y", but an explicit
     * JSON null stores null.
     */
    @SerializedName("userActivation")
    var userActivation: String? = "Y"

    @SerializedName("xmppBackgroundConnectionTimeout")
    var xmppBackgroundConnectionTimeout: Long = 0

    @SerializedName("deviceUpgradeFlag")
    var deviceUpgradeFlag: Boolean? = null

    @SerializedName("isPaid")
    var isPaidUser: String? = ""

    var gaLoadTime: Long = 0

    /**
     * The JSON key "apiTimeTracking" lands in serverProcessingTime. The key string, not the
     * property name, is what has to match the server.
     */
    @JvmField
    @SerializedName("apiTimeTracking")
    var serverProcessingTime: String? = ""

    @SerializedName("gaTracking")
    var gaTrackingScreenName: String? = ""

    @SerializedName("consentData")
    var consentData: DNCVO? = null

    @SerializedName("HAVEPHOTO")
    var havePhoto: String? = ""

    @JvmField
    @SerializedName("hitBonusRecommendations")
    var hasBonusRecommendations: String? = ""

    @SerializedName("selfUsername")
    var selfUsername: String? = ""

    @SerializedName("selfGender")
    var selfGender: String? = ""

    @SerializedName("selfMtongue")
    var selfMtongue: String? = ""

    @SerializedName("selfCity")
    var selfCity: String? = ""

    @JvmField
    @SerializedName("selfCountry")
    var selfCountry: String? = ""

    @SerializedName("selfIncome")
    var selfIncome: String? = ""

    @SerializedName("selfMstatus")
    var selfMstatus: String? = ""

    @SerializedName("selfAge")
    var selfAge: String? = ""

    @JvmField
    @SerializedName("selfCaste")
    var selfCaste: String? = ""

    @SerializedName("aboutMeFlag")
    var aboutMeIncomplete: String? = ""

    @SerializedName("selfChecksum")
    var selfChecksum: String? = ""

    //auto video reset
    @SerializedName("resetVideoToken")
    var resetVideoToken: Boolean? = null


    //chat bot
    @SerializedName("chatBotFlag")
    var chatBotFlag: Boolean? = null

    @SerializedName("chatBotUrl")
    var chatBotUrl: String? = ""

    @JvmField
    @SerializedName("canVideoChat")
    var canVideoChat: Boolean? = null

    @SerializedName("commVoiceCall")
    var commVoiceCall: Boolean? = null

    @SerializedName("commVideoChat")
    var commVideoChat: Boolean? = null

    @SerializedName("commVideoTab")
    var commVideoTab: Boolean? = null

    @SerializedName("ftsEnable")
    var isFreeTextSearchEnabled: Boolean? = null

    @JvmField
    @SerializedName("impressionTracking")
    var impressionTracking: Boolean? = null

    @SerializedName("videoProfileFlag")
    var isVideoProfileEnable: Boolean? = null


    @SerializedName("stopTagRemoval")
    var isFreeTextSearchTagEnabled: Boolean? = null

    @SerializedName("PID")
    var profileIdentifier: String? = ""


    @SerializedName("mem_redirect_flow")
    var membeshipDirectFlow: String? = ""


    @SerializedName("profilePic")
    var selfImage: String? = ""

    @SerializedName("displayName")
    var selfDisplayName: String? = ""

    @SerializedName("selfVideoTags")
    var selfVideoTags: ArrayList<String>? = null

    @SerializedName("uploadVideoFlag")
    var uploadVideoFlag: Boolean? = null

    @SerializedName("profileVerifyDetails")
    var profileVerifyDetails : CalResponseVO.ProfileVerificationCal? = null

    /**
     * Written last, through writeParcelable, and read last in the Parcel constructor. A null
     * headerModel is written as null and comes back as null.
     */
    @SerializedName("header")
    var headerModel: GenericHeaderModel? = null

    /**
     * Gives -1 whenever the code cannot be parsed. For example, "0" gives 0, "200" gives 200, and
     * both "abc" and null give -1. A real code of "-1" therefore looks the same as a parse
     * failure.
     */
    val responseStatusCodeInt: Int
        get() {
            return try {
                // When the code is null, !! throws. The catch below turns that, and any
                // NumberFormatException, into -1.
                responseStatusCode!!.toInt()
            } catch (e: Exception) {
                -1
            }

        }

    /**
     * True only when the code is exactly "0". "00", " 0", an empty string and null are all false,
     * because equals compares whole strings. ignoreCase has no effect on digits.
     */
    val isSuccessful: Boolean
        get() = "0".equals(responseStatusCode, ignoreCase = true)

    /**
     * Nested values such as phoneVerification and consentData appear through their own toString.
     * The list stops at isVideoProfileEnable, so impressionTracking, profileIdentifier,
     * headerModel and the fields after them do not appear. '\''.toString() gives the one-character
     * string "'" used to quote each value.
     */
    override fun toString(): String {
        return "TemplateCommonMetaData{" +
                "responseStatusCode='" + responseStatusCode + '\''.toString() +
                ", responseMessage='" + responseMessage + '\''.toString() +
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
                ", consentData=" + consentData +
                ", havePhoto='" + havePhoto + '\''.toString() +
                ", hasBonusRecommendations='" + hasBonusRecommendations + '\''.toString() +
                ", selfUsername='" + selfUsername + '\''.toString() +
                ", selfGender='" + selfGender + '\''.toString() +
                ", selfMtongue='" + selfMtongue + '\''.toString() +
                ", selfCity='" + selfCity + '\''.toString() +
                ", selfCountry='" + selfCountry + '\''.toString() +
                ", selfIncome='" + selfIncome + '\''.toString() +
                ", selfMstatus='" + selfMstatus + '\''.toString() +
                ", selfAge='" + selfAge + '\''.toString() +
                ", selfCaste='" + selfCaste + '\''.toString() +
                ", aboutMeIncomplete='" + aboutMeIncomplete + '\''.toString() +
                ", selfChecksum='" + selfChecksum + '\''.toString() +
                ", resetVideoToken=" + resetVideoToken +
                ", chatBotFlag=" + chatBotFlag +
                ", chatBotUrl='" + chatBotUrl + '\''.toString() +
                ", canVideoChat=" + canVideoChat +
                ", commVoiceCall=" + commVoiceCall +
                ", commVideoChat=" + commVideoChat +
                ", commVideoTab=" + commVideoTab +
                ", isFreeTextSearchEnabled=" + isFreeTextSearchEnabled +
                ", isVideoProfileEnable=" + isVideoProfileEnable +
                '}'.toString()
    }

    /**
     * The write order here defines the Parcel layout that the constructor below reads back.
     * Adding, removing or reordering a write without the matching change there shifts every later
     * read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(responseStatusCode)
        dest.writeString(responseMessage)
        dest.writeString(authChecksum)
        dest.writeString(isForceUpgrade)
        dest.writeString(forceUpdateMessage)
        dest.writeString(imageCopyServer)
        dest.writeString(showConfirmation)
        // writeValue stores a type tag followed by the value, or a null tag. This lets a nullable
        // Boolean survive, where writeInt would need a non-null number.
        dest.writeValue(cacheFlag)
        dest.writeInt(cacheInterval)
        dest.writeInt(userActionState)
        dest.writeString(userReligion)
        dest.writeInt(xmppLoginState)
        dest.writeValue(androidChatLocalStorage)
        dest.writeLong(webserviceCachingCap)
        dest.writeString(userActivation)
        dest.writeLong(xmppBackgroundConnectionTimeout)
        dest.writeValue(deviceUpgradeFlag)
        dest.writeString(isPaidUser)
        dest.writeLong(gaLoadTime)
        dest.writeString(serverProcessingTime)
        dest.writeString(gaTrackingScreenName)
        dest.writeString(havePhoto)
        dest.writeString(hasBonusRecommendations)
        dest.writeString(selfUsername)
        dest.writeString(selfGender)
        dest.writeString(selfMtongue)
        dest.writeString(selfCity)
        dest.writeString(selfCountry)
        dest.writeString(selfIncome)
        dest.writeString(selfMstatus)
        dest.writeString(selfAge)
        dest.writeString(selfCaste)
        dest.writeString(aboutMeIncomplete)
        dest.writeString(selfChecksum)
        dest.writeValue(resetVideoToken)
        dest.writeValue(chatBotFlag)
        dest.writeString(chatBotUrl)
        dest.writeValue(canVideoChat)
        dest.writeValue(commVoiceCall)
        dest.writeValue(commVideoChat)
        dest.writeValue(commVideoTab)
        dest.writeValue(isFreeTextSearchEnabled)
        dest.writeValue(impressionTracking)
        dest.writeValue(isVideoProfileEnable)
        dest.writeValue(isFreeTextSearchTagEnabled)
        dest.writeString(profileIdentifier)
        dest.writeString(membeshipDirectFlow)
        dest.writeString(selfImage)
        dest.writeString(selfDisplayName)
        dest.writeValue(uploadVideoFlag)
        // flags is passed on to the nested Parcelable. writeParcelable stores the class name
        // before its content, so the reader can find the right CREATOR.
        dest.writeParcelable(headerModel, flags);

    }

    /**
     * this() runs first, so every property initializer applies, and then each read overwrites one
     * of them. The reads follow writeToParcel one for one. If one pair got out of step, for
     * example an Int read where a String was written, every field after it would decode wrongly or
     * throw.
     */
    constructor(parcel: Parcel) : this() {
        this.responseStatusCode = parcel.readString()
        this.responseMessage = parcel.readString()
        this.authChecksum = parcel.readString()
        this.isForceUpgrade = parcel.readString()
        this.forceUpdateMessage = parcel.readString()
        this.imageCopyServer = parcel.readString()
        this.showConfirmation = parcel.readString()
        // readValue reads back the tag written by writeValue and returns the boxed Boolean, or
        // null. as? Boolean gives null for a value of any other type instead of throwing.
        this.cacheFlag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.cacheInterval = parcel.readInt()
        this.userActionState = parcel.readInt()
        this.userReligion = parcel.readString()
        this.xmppLoginState = parcel.readInt()
        this.androidChatLocalStorage = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.webserviceCachingCap = parcel.readLong()
        this.userActivation = parcel.readString()
        this.xmppBackgroundConnectionTimeout = parcel.readLong()
        this.deviceUpgradeFlag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.isPaidUser = parcel.readString()
        this.gaLoadTime = parcel.readLong()
        this.serverProcessingTime = parcel.readString()
        this.gaTrackingScreenName = parcel.readString()
        this.havePhoto = parcel.readString()
        this.hasBonusRecommendations = parcel.readString()
        this.selfUsername = parcel.readString()
        this.selfGender = parcel.readString()
        this.selfMtongue = parcel.readString()
        this.selfCity = parcel.readString()
        this.selfCountry = parcel.readString()
        this.selfIncome = parcel.readString()
        this.selfMstatus = parcel.readString()
        this.selfAge = parcel.readString()
        this.selfCaste = parcel.readString()
        this.aboutMeIncomplete = parcel.readString()
        this.selfChecksum = parcel.readString()
        this.resetVideoToken = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.chatBotFlag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.chatBotUrl = parcel.readString()
        this.canVideoChat = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.commVoiceCall = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.commVideoChat = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.commVideoTab = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.isFreeTextSearchEnabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.impressionTracking = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.isVideoProfileEnable = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.isFreeTextSearchTagEnabled = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        this.profileIdentifier = parcel.readString()
        this.membeshipDirectFlow = parcel.readString()
        this.selfImage = parcel.readString()
        this.selfDisplayName = parcel.readString()
        this.uploadVideoFlag = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        // The GenericHeaderModel class loader is used to resolve the class name that
        // writeParcelable stored, and readParcelable returns null if null was written.
        this.headerModel = parcel.readParcelable(GenericHeaderModel::class.java.classLoader)


    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        const val XMPP_LOGIN_STATE_DEFAULT = 0
        const val XMPP_LOGIN_STATE_ON = 1
        const val XMPP_LOGIN_STATE_OFF = 2

        @JvmField
        val CREATOR: Parcelable.Creator<TemplateCommonMetaData> = object : Parcelable.Creator<TemplateCommonMetaData> {
            override fun createFromParcel(source: Parcel): TemplateCommonMetaData {
                return TemplateCommonMetaData(source)
            }

            // Returns an array of the requested size filled with nulls, which Parcel code then
            // fills when reading typed arrays.
            override fun newArray(size: Int): Array<TemplateCommonMetaData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
