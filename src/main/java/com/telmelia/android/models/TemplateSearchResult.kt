/*
 * Holds one page of search results parsed by Gson from JSON, with each property bound to its key
 * through @SerializedName and the shared response metadata inherited from TemplateCommonMetaData.
 * Properties start at empty strings, zero, false or null, and the class has a no-argument
 * constructor, so keys absent from the JSON leave those defaults in place. getSearchResultResponse
 * builds the same shape from a MyJsViewAllVO, so a view-all response can be passed wherever a
 * TemplateSearchResult is expected. toString dumps own and inherited fields, and prepareTagsList
 * returns a fixed tag map that does not read or change the instance.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.telmelia.android.FreeTextSearch.ui.searchfragment.tag.SearchTagModel
import java.io.Serializable

/**
 * Declared open, so other classes can extend this result shape and inherit its Gson bindings.
 */
open class TemplateSearchResult : TemplateCommonMetaData(), Serializable {
    /**
     * The "result_count" key is read into title, while the count itself comes from "no_of_results"
     * into noOfResults.
     */
    @SerializedName("result_count")
    var title: String? = ""
    @JvmField
    @SerializedName("no_of_results")
    var noOfResults: String = ""

    @JvmField
    @SerializedName("page_index")
    var pageIndex: String = ""

    @SerializedName("searchid")
    var searchId: String? = ""

    @SerializedName("newTagJustJoinDate")
    var newTagJustJoinDate: String? = ""

    @SerializedName("sorting")
    var sorting: String? = ""

    /**
     * The JSON key is matched exactly, so it must stay in upper case to bind.
     */
    @SerializedName("ONLINESEARCHFLAG")
    var onlinesearchFlag: String = ""

    @SerializedName("stype")
    var sType: String? = ""

    /**
     * Non-null string read from "next_avail"; getSearchResultResponse fills it from
     * isNextPossible, using an empty string when that is null.
     */
    @JvmField
    @SerializedName("next_avail")
    var isNextpageAvail: String = ""

    @SerializedName("relaxation_text1")
    var relaxationText1: String? = ""

    @SerializedName("relaxation_text2")
    var relaxationText2: String? = ""

    @SerializedName("relaxation_text_params")
    var relaxationTextParams: String? = ""

    /**
     * Null until the JSON supplies "profiles", so callers must check for null as well as
     * emptiness.
     */
    @JvmField
    @SerializedName("profiles")
    var profiles: List<TemplateProfile>? = null

    @JvmField
    @SerializedName("featuredProfiles")
    var featuredProfiles: List<TemplateProfile>? = null

    @SerializedName("clusters")
    var refineClusters: RefineClusters? = null

    /**
     * Declared as a concrete ArrayList, so Gson builds an ArrayList for the "chiclets" array.
     */
    @SerializedName("chiclets")
    var chickletClusters: ArrayList<ChickletsItem>? = null

    @SerializedName("noresultmessage")
    var noresultsmessage: String? = ""

    /**
     * Numeric flag with a default of 0 when the key is absent.
     */
    @SerializedName("unverifiedProfile")
    var unverifiedProfile: Int = 0

    @SerializedName("uploadHoroscope")
    var uploadHoroscope: String = ""

    /**
     * Type is inferred as Boolean from the false default.
     */
    @SerializedName("checkonline")
    var checkOnline = false

    @SerializedName("searchSummary")
    var searchSummary: SearchSummary? = null

    @JvmField
    @SerializedName("contact_id")
    var contactId: String? = ""

    @JvmField
    @SerializedName("tracking")
    var tracking: String? = ""

    @JvmField
    @SerializedName("infotype")
    var infotype: String = ""

    @SerializedName("newcount")
    var newCount: String? = ""

    @SerializedName("subtitle")
    var subTitle: String? = ""

    @SerializedName("display_rcb_comm")
    var showRcbLayer: String? = ""

    /**
     * Inferred as Int from the 0 default, unlike the neighbouring string flags.
     */
    @SerializedName("display_rcb_variant")
    var rcbVariant = 0

    @SerializedName("display_rcb_comm_message")
    var rcbLayerMsg: String? = ""

    @SerializedName("display_mem_comm")
    var displayMembershipPitch: String? = ""

    @SerializedName("display_mem_comm_title")
    var membershipPitchTitle: String? = ""

    @SerializedName("display_mem_comm_button")
    var membershipButtonTittle: String? = ""


    @SerializedName("paid")
    var subsState: String? = ""

    @SerializedName("backgroundimgurl")
    var backgroundImageUrl: String? = ""

    @SerializedName("nameForCal")
    var nameOfUser: String? = ""

    @SerializedName("showOtherInterest")
    var showOtherInterest: Boolean = false

    @SerializedName("showPrompt")
    var showRelaxPreferencesPrompt: String? = ""

    @SerializedName("showPromptCount")
    var dailyMatchAlertCount: String? = ""

    @SerializedName("gunaScoreUrl")
    var gunaScoreUrl: String? = ""

    @SerializedName("verifiedTuplePosition")
    var verifiedTuplePosition: String? = ""

    /**
     * Nested type from VerificationData; stays null when the key is absent.
     */
    @SerializedName("profileVerificationTupleInfo")
    var profileVerificationTupleInfo: VerificationData.VerificationInfo? = null

    /**
     * LinkedHashMap keeps the JSON object's key order when iterated; each key maps to a list of
     * SearchTagModel.
     */
    @SerializedName("tagsFreeText")
    var tagList: LinkedHashMap<String, List<SearchTagModel>>? = null
        /**
         * The private setter stops other classes from assigning the map; Gson still fills it,
         * because it writes the backing field by reflection.
         */
        private set
    @SerializedName("videoBellyCard")
    var videoBellyCard: VideoBellyCard? = null

    /**
     * Builds a new map on each call from hard-coded values: key "1" holds five tags and key "2"
     * holds two tags, each made from a label and an id string. It never reads or assigns tagList
     * and returns a HashMap, so key order on iteration is not guaranteed.
     */
    fun prepareTagsList(): HashMap<String, List<SearchTagModel>> {
        val map = HashMap<String, List<SearchTagModel>>()
        val searchTagModel1 = SearchTagModel("Marathi", "7")
        val searchTagModel2 = SearchTagModel("Gujrati1", "34")
        val searchTagModel3 = SearchTagModel("Gujrati2", "35")
        val searchTagModel4 = SearchTagModel("Gujrati3", "36")
        val searchTagModel5 = SearchTagModel("Gujrati4", "37")
        val listOfTags1 = ArrayList<SearchTagModel>()
        listOfTags1.add(searchTagModel1)
        listOfTags1.add(searchTagModel2)
        listOfTags1.add(searchTagModel3)
        listOfTags1.add(searchTagModel4)
        listOfTags1.add(searchTagModel5)
        map["1"] = listOfTags1
        val searchTagModel12 = SearchTagModel("Hindu", "4")
        val searchTagModel22 = SearchTagModel("Baniya", "13")
        val listOfTags2 = ArrayList<SearchTagModel>()
        listOfTags2.add(searchTagModel12)
        listOfTags2.add(searchTagModel22)
        map["2"] = listOfTags2
        return map
    }


    /**
     * Lists own fields followed by the inherited TemplateCommonMetaData fields; string values are
     * wrapped in single quotes, while numbers, booleans, lists and objects are printed bare.
     * tagList is printed under its JSON name tagsFreeText. The membership pitch texts,
     * verifiedTuplePosition, profileVerificationTupleInfo and videoBellyCard are not part of the
     * output, so a new field shows up here only if it is added by hand.
     */
    override fun toString(): String {
        return "TemplateSearchResult{" +
                "title='" + title + '\'' +
                ", noOfResults='" + noOfResults + '\'' +
                ", pageIndex='" + pageIndex + '\'' +
                ", searchId='" + searchId + '\'' +
                ", newTagJustJoinDate='" + newTagJustJoinDate + '\'' +
                ", sorting='" + sorting + '\'' +
                ", onlinesearchFlag='" + onlinesearchFlag + '\'' +
                ", sType='" + sType + '\'' +
                ", isNextpageAvail='" + isNextpageAvail + '\'' +
                ", relaxationText1='" + relaxationText1 + '\'' +
                ", relaxationText2='" + relaxationText2 + '\'' +
                ", relaxationTextParams='" + relaxationTextParams + '\'' +
                ", profiles=" + profiles +
                ", featuredProfiles=" + featuredProfiles +
                ", refineClusters=" + refineClusters +
                ", chickletClusters=" + chickletClusters +
                ", noresultsmessage='" + noresultsmessage + '\'' +
                ", unverifiedProfile=" + unverifiedProfile +
                ", uploadHoroscope='" + uploadHoroscope + '\'' +
                ", checkOnline=" + checkOnline +
                ", searchSummary=" + searchSummary +
                ", contactId='" + contactId + '\'' +
                ", tracking='" + tracking + '\'' +
                ", infotype='" + infotype + '\'' +
                ", newCount='" + newCount + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", showRcbLayer='" + showRcbLayer + '\'' +
                ", rcbVariant=" + rcbVariant +
                ", rcbLayerMsg='" + rcbLayerMsg + '\'' +
                ", subsState='" + subsState + '\'' +
                ", backgroundImageUrl='" + backgroundImageUrl + '\'' +
                ", nameOfUser='" + nameOfUser + '\'' +
                ", showOtherInterest=" + showOtherInterest +
                ", showRelaxPreferencesPrompt='" + showRelaxPreferencesPrompt + '\'' +
                ", dailyMatchAlertCount='" + dailyMatchAlertCount + '\'' +
                ", gunaScoreUrl='" + gunaScoreUrl + '\'' +
                ", tagsFreeText=" + tagList +
                ", responseStatusCode='" + responseStatusCode + '\'' +
                ", responseMessage='" + responseMessage + '\'' +
                ", consentData=" + consentData +
                ", authChecksum='" + authChecksum + '\'' +
                ", phoneVerification=" + phoneVerification +
                ", isForceUpgrade='" + isForceUpgrade + '\'' +
                ", forceUpdateMessage='" + forceUpdateMessage + '\'' +
                ", imageCopyServer='" + imageCopyServer + '\'' +
                ", showConfirmation='" + showConfirmation + '\'' +
                ", cacheFlag=" + cacheFlag +
                ", cacheInterval=" + cacheInterval +
                ", havePhoto='" + havePhoto + '\'' +
                ", userActionState=" + userActionState +
                ", userReligion='" + userReligion + '\'' +
                ", xmppLoginState=" + xmppLoginState +
                ", androidChatLocalStorage=" + androidChatLocalStorage +
                ", webserviceCachingCap=" + webserviceCachingCap +
                ", userActivation='" + userActivation + '\'' +
                ", xmppBackgroundConnectionTimeout=" + xmppBackgroundConnectionTimeout +
                ", deviceUpgradeFlag=" + deviceUpgradeFlag +
                ", isPaidUser='" + isPaidUser + '\'' +
                ", gaLoadTime=" + gaLoadTime +
                ", serverProcessingTime='" + serverProcessingTime + '\'' +
                ", gaTrackingScreenName='" + gaTrackingScreenName + '\'' +
                ", searchBasedParam='" + searchBasedParam + '\'' +
                ", selfUsername='" + selfUsername + '\'' +
                ", selfGender='" + selfGender + '\'' +
                ", selfMtongue='" + selfMtongue + '\'' +
                ", selfCity='" + selfCity + '\'' +
                ", selfCountry='" + selfCountry + '\'' +
                ", selfIsd='" + selfIsd + '\'' +
                ", selfIncome='" + selfIncome + '\'' +
                ", selfMstatus='" + selfMstatus + '\'' +
                ", selfAge='" + selfAge + '\'' +
                ", showRecommendationRating='" + showRecommendationRating + '\'' +
                ", matchCountDpp='" + matchCountDpp + '\'' +
                ", selfCaste='" + selfCaste + '\'' +
                ", aboutMeIncomplete='" + aboutMeIncomplete + '\'' +
                ", selfChecksum='" + selfChecksum + '\'' +
                ", resetVideoToken=" + resetVideoToken +
                ", chatBotFlag=" + chatBotFlag +
                ", chatBotUrl='" + chatBotUrl + '\'' +
                ", isFreeTextSearchEnabled=" + isFreeTextSearchEnabled +
                ", impressionTracking=" + impressionTracking +
                ", canVideoChat=" + canVideoChat +
                ", commVoiceCall=" + commVoiceCall +
                ", commVideoChat=" + commVideoChat +
                ", commVideoTab=" + commVideoTab +
                ", isFreeTextSearchTagEnabled=" + isFreeTextSearchTagEnabled +
                ", isVideoProfileEnable=" + isVideoProfileEnable +
                ", profileIdentifier='" + profileIdentifier + '\'' +
                ", membeshipDirectFlow='" + membeshipDirectFlow + '\'' +
                '}'
    }

    companion object {
        /**
         * Pins the Java serialization version for instances written through Serializable.
         */
        private const val serialVersionUID = 4121127381655568216L
        /**
         * Creates a fresh TemplateSearchResult and copies values across from a view-all response
         * by direct assignment, first the shared metadata and then the result fields. Properties
         * it does not set, such as searchId, sorting, featuredProfiles, refineClusters and
         * tagList, keep their declared defaults, and inherited fields it skips keep whatever
         * TemplateCommonMetaData gives them.
         */
        fun getSearchResultResponse(viewAllResponse: MyJsViewAllVO): TemplateSearchResult {
            val searchResponse = TemplateSearchResult()
            // Copies the inherited response metadata one field at a time, so a field added to the
            // metadata has to be added here as well to carry over.
            searchResponse.responseStatusCode = viewAllResponse.responseStatusCode
            searchResponse.responseMessage = viewAllResponse.responseMessage
            searchResponse.authChecksum = viewAllResponse.authChecksum
            searchResponse.phoneVerification = viewAllResponse.phoneVerification
            searchResponse.isForceUpgrade = viewAllResponse.isForceUpgrade
            searchResponse.forceUpdateMessage = viewAllResponse.forceUpdateMessage
            searchResponse.imageCopyServer = viewAllResponse.imageCopyServer
            searchResponse.showConfirmation = viewAllResponse.showConfirmation
            searchResponse.cacheFlag = viewAllResponse.cacheFlag
            searchResponse.cacheInterval = viewAllResponse.cacheInterval
            searchResponse.userActionState = viewAllResponse.userActionState
            searchResponse.userReligion = viewAllResponse.userReligion
            searchResponse.xmppLoginState = viewAllResponse.xmppLoginState
            searchResponse.androidChatLocalStorage = viewAllResponse.androidChatLocalStorage
            searchResponse.webserviceCachingCap = viewAllResponse.webserviceCachingCap
            searchResponse.userActivation = viewAllResponse.userActivation
            searchResponse.xmppBackgroundConnectionTimeout = viewAllResponse.xmppBackgroundConnectionTimeout
            searchResponse.deviceUpgradeFlag = viewAllResponse.deviceUpgradeFlag

            // Paid status, analytics screen name and server timing also come from the shared
            // metadata, copied separately from the block above.
            searchResponse.isPaidUser = viewAllResponse.isPaidUser
            searchResponse.gaTrackingScreenName = viewAllResponse.gaTrackingScreenName
            searchResponse.serverProcessingTime = viewAllResponse.serverProcessingTime

            // From here on the source fields belong to the view-all response itself, and several
            // are mapped to differently named targets.
            searchResponse.profiles = viewAllResponse.profiles
            searchResponse.title = viewAllResponse.title
            searchResponse.noresultsmessage = viewAllResponse.noResultsMessage
            // noOfResults is non-null, so a null resCount becomes an empty string; for example, a
            // resCount of "25" is copied as "25", and a null one is stored as "".
            searchResponse.noOfResults = viewAllResponse.resCount ?: ""
            // Same null-to-empty rule for the next-page flag and page index, read from
            // isNextPossible and currentpage.
            searchResponse.isNextpageAvail = viewAllResponse.isNextPossible ?: ""
            searchResponse.pageIndex = viewAllResponse.currentpage ?: ""
            searchResponse.contactId = viewAllResponse.contactId
            searchResponse.tracking = viewAllResponse.tracking
            // infotype is non-null here, so a null source value is stored as an empty string.
            searchResponse.infotype = viewAllResponse.infotype ?: ""
            searchResponse.newCount = viewAllResponse.newCount
            searchResponse.subTitle = viewAllResponse.subTitle
            searchResponse.subsState = viewAllResponse.subsState
            searchResponse.showRcbLayer = viewAllResponse.showRcbLayer
            // Copied as the view-all response's value, unlike the Gson path, where an absent key
            // leaves the default 0.
            searchResponse.rcbVariant = viewAllResponse.rcbVariant
            searchResponse.rcbLayerMsg = viewAllResponse.rcbLayerMsg
            searchResponse.displayMembershipPitch = viewAllResponse.displayMembershipPitch
            searchResponse.membershipPitchTitle = viewAllResponse.membershipPitchTitle
            searchResponse.membershipButtonTittle = viewAllResponse.membershipButtonTittle
            searchResponse.backgroundImageUrl = viewAllResponse.backgroundImageUrl
            // The two Boolean flags are copied directly, with no null handling.
            searchResponse.showOtherInterest = viewAllResponse.showOtherInterest
            searchResponse.checkOnline = viewAllResponse.checkOnline
            // aboutMeIncomplete is an inherited metadata field, copied last before the new object
            // is returned.
            searchResponse.aboutMeIncomplete = viewAllResponse.aboutMeIncomplete
            return searchResponse
        }
    }
}
