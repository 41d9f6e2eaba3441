/*
 * Models the dynamic header block as an etag-tracked list whose elements are DynamicHeaderItems.
 * Each element is a flat bag of feature flags, timestamps, server settings and nested phone,
 * profile, consent and chatbot objects. dynamicHeaderItems is only another name for the inherited
 * items list, so both refer to the same storage. Every non-null nested object must also be
 * Serializable, or Java serialization of the header fails.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.DNCVO
import com.telmelia.android.models.PhoneVerificationVO
import java.io.Serializable

class DynamicHeader : EtagResponseModel<DynamicHeader.DynamicHeaderItems>(), Serializable {

    /**
     * Forwards straight to items without copying, so assigning null here also clears the inherited
     * list.
     */
    var dynamicHeaderItems: ArrayList<DynamicHeaderItems>?
        get() = items
        set(dynamicHeaderItems) {
            items = dynamicHeaderItems
        }

    /**
     * Keys absent from the JSON keep these initializer defaults, because Gson leaves untouched
     * fields as constructed.
     */
    class DynamicHeaderItems : Serializable {
        @SerializedName("phoneDetails")
        var phoneDetails: PhoneVerificationVO? = null

        @SerializedName("chatBotFlag")
        var chatBotFlag: Boolean = false

        @SerializedName("chatbotData")
        var chatBotModel: ChatBotModel? = null

        @SerializedName("currentTimeStamp")
        var currentTimeStamp: Long = 0

        @SerializedName("showGreetingHeader")
        var showGreetingHeader: Boolean = false

        @SerializedName("showSettingDialog")
        var isShowSettingDialog = false

        @SerializedName("userActionState")
        var userActionState: Int = 0

        @SerializedName("showBonusRecc")
        var showBonusRecc: String? = ""

        @SerializedName("showBrowserNotification")
        var showBrowserNotification: String? = ""

        @SerializedName("hitBonusRecommendations")
        var hitBonusRecommendation: String? = ""

        @SerializedName("currentTimeField")
        var currentTimeField: String? = ""

        @SerializedName("responseStatusCode")
        var responseStatusCode: String? = ""

        @SerializedName("responseMessage")
        var responseMessage: String? = ""

        @SerializedName("hamburgerDetails")
        var hamburgerDetails: String? = ""

        @SerializedName("profileVerifyDetails")
        var profileVerifyDetails: CalResponseVO.ProfileVerificationCal? = null

        @SerializedName("imageCopyServer")
        var imageCopyServer: String? = ""

        @SerializedName("xmppBackgroundConnectionTimeout")
        var xmppBackgroundConnectionTimeout: Long = 0

        @SerializedName("webserviceCachingCap")
        var webserviceCachingCap: Long = 0

        @SerializedName("consentData")
        var consentData: DNCVO? = null

        @SerializedName("ftsEnable")
        var ftsEnable: Boolean = false

        /**
         * resetCache, flagForAppRatingControl and appPromotion are nullable, so an explicit JSON
         * null gives a third state that callers must handle.
         */
        @SerializedName("resetCache")
        var resetCache: Boolean? = false

        @SerializedName("apiTimeTracking")
        var apiTimeTracking: String? = ""

        @SerializedName("flagForAppRatingControl")
        var flagForAppRatingControl: Boolean? = false

        @SerializedName("resetVideoToken")
        var resetVideoToken: Boolean = false

        /**
         * This chat URL is mapped separately from the url inside chatbotData, and the two can
         * differ.
         */
        @SerializedName("chatBotUrl")
        var chatBotUrl: String? = ""

        @SerializedName("appPromotion")
        var appPromotion: Boolean? = false

        @SerializedName("channelSource")
        var channelSource: String? = ""

        /**
         * Keys are case-sensitive and mix styles, so the annotation strings must match the
         * server's exactly.
         */
        @SerializedName("FORCEUPGRADE")
        var forceUpgrade: String? = ""

        @SerializedName("forceupgrade_message")
        var forceUpgradeMessage: String? = ""

        /**
         * Gson fills this private val by reflection, but no accessor exposes it outside the class.
         */
        @SerializedName("dynamicHeaders_tag")
        private val dynamicHeaders_tag: String? = ""

        @SerializedName("currentTime")
        var currentTime: String? = ""

        @SerializedName("androidChatLocalStorage")
        var androidChatLocalStorage: Boolean = false

    }

}
