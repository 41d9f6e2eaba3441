/*
 * Builds the server URLs the app calls from host names stored in SharedPreferences, with built-in
 * defaults for absent keys. Property initialisers and the init block run once, top to bottom, at
 * construction. A later preference change therefore reaches these strings only through a new
 * instance, and UrlConfigHolder keeps just one. The Retrofit base URLs, relative paths and chat
 * getters all derive from the same few domains.
 */
package com.telmelia.android.config

import android.content.SharedPreferences
import com.telmelia.android.activities.JS

@Suppress("MemberVisibilityCanBePrivate")
class UrlConfig {

    /**
     * This store is the only source of the domains below, and it is read during construction.
     */
    private val prefs: SharedPreferences = JS.instance.factory.sharedPreferences

    /**
     * getString returns the second argument only when the key is absent. A stored value replaces
     * the whole domain, including the scheme where the default has one.
     */
    val appDomain = prefs.getString("default_app_domain", "https://app.matchmaking.example")
    val chatDomain = prefs.getString("chat_domain", "chat.matchmaking.example")
    private val nonHttpsDomain = prefs.getString("default_non_https_domain", "http://www.matchmaking.example")
    val trackingDomain = prefs.getString("api_jsb9_tracking_domain", "http://track.listings.example")
    val appDomainV2 = prefs.getString("default_app_domain_v2", "https://api.matchmaking.example")
    val impressionDomain = prefs.getString("impression_tracking_domain", "https://dl.matchmaking.example")
    val xmppServer = prefs.getString("xmpp_server_address", "chat.matchmaking.example")

    /**
     * Two hosts underlie the URLs below: appBaseUrl (equal to appDomain and apiBaseUrl) and
     * webBaseUrl (the non-HTTPS domain). With an appDomain of A, pollUrl is
     * A/api/v1/notification/poll.
     */
    private val appBaseUrl = appDomain
    val webBaseUrl = nonHttpsDomain
    val apiBaseUrl = appBaseUrl

    val helpUrl = webBaseUrl + "/help/index?"
    val helpPostQueryUrl = webBaseUrl + "/help/JSMSPostQuery?"
    val pollUrl = appBaseUrl + "/api/v1/notification/poll"
    val membershipJsmsUrl = appBaseUrl + "/membership/jsms?"
    private val deliveryTrackingUrl = appBaseUrl + "/api/v1/notification/deliveryTracking"
    private val ignoreProfileUrl = appBaseUrl + "/api/v1/common/ignoreprofile"
    private val consentConfirmUrl = appBaseUrl + "/phone/ConsentConfirm"
    val horoscopeUrl = webBaseUrl + "/profile/mobhoroscope?andWebView=1"
    val postEoiUrl = appBaseUrl + "/api/v1/contacts/postEOI"
    val acceptUrl = appBaseUrl + "/api/v1/contacts/accept"
    private val acceptActionUrl = appBaseUrl + "/api/v1/contacts/accept"
    private val declineUrl = appBaseUrl + "/api/v1/contacts/decline"
    /**
     * paymentOrderUrl ends with orderID=, so callers append the order id directly.
     */
    val paymentOrderUrl = webBaseUrl + "/membership/jsms?displayPage=8&orderID="
    val paymentSuccessUrl = webBaseUrl + "?/membership/paymentSuccess"
    val paymentPageUrl = webBaseUrl + "/membership/jsms?displayPage=9"
    val paymentFailureUrl = webBaseUrl + "?/membership/paymentFailure"
    private val verificationPageDataUrl = appBaseUrl + "/api/v1/common/verificationData"
    private val verificationSmsUrl = appBaseUrl + "/api/v1/phone/sendOTPSMS"
    private val verificationMismatchUrl = appBaseUrl + "/api/v1/phone/matchOTP"
    val displayPage3Url = webBaseUrl + "/membership/jsms?displayPage=3"
    val displayPage1Url = webBaseUrl + "/membership/jsms?displayPage=1"
    val mainMenuUrl = webBaseUrl + "/profile/mainmenu.php"
    private val myJsWidgetsUrl = appBaseUrl + "/api/v1/myjs/perform?"
    private val contactHistoryUrl = appBaseUrl + "/api/v1/contacts/history"
    val deleteProfileUrl = webBaseUrl + "/deleteProfile?"
    private val requestCallbackUrl = appBaseUrl + "/api/v1/common/requestCallbackLayer"
    private val changePicPrivacyUrl = appBaseUrl + "/api/v1/social/changePhotoPrivacy"
    private val editProfileUrl = appBaseUrl + "/api/v1/profile/editsubmit"
    private val postEoiIgnoreUrl = appBaseUrl + "/api/v1/contacts/postEOI"
    private val matchAlertToggleUrl = appBaseUrl + "/api/v1/search/matchAlertToggleLogic"
    private val reportPhoneInvalidUrl = appBaseUrl + "/api/v1/phone/reportPhoneInvalid"
    private val vspLoadCheckUrl = appBaseUrl + "/api/v1/profile/vsploadcheck?"
    val verificationPageUrl = webBaseUrl + "/static/jsmsVerificationStaticPage?"
    private val emailVerificationUrl = appBaseUrl + "/api/v1/profile/sendEmailVerLink"
    /**
     * A relative path with no host and no leading slash, unlike the full URLs around it.
     */
    val myJsPath = "home/v2/myjs"

    /**
     * Vals declared here without a value must each be assigned exactly once in the init block
     * below.
     */
    val profileUrl: String
    val profilesUrl: String
    val videosUrl: String
    val exclusiveDetailUrl = webBaseUrl + "/membership/JSMSexclusiveDetail?"
    private val astroOptionsUrl = appBaseUrl + "/api/v1/inbox/perform"
    val tokenUrl: String
    val cdrUrl: String
    val callEventUrl: String
    val messageUrl: String
    val messageSyncUrl: String
    val forgotPasswordUrl = appBaseUrl + "/api/v1/api/forgotPassword?"
    val referralUrl = webBaseUrl + "/referral/submitReferralExecution?"
    /**
     * downloadHoroscopeUrl and astroCompatibilityUrl start from apiBaseUrl, which equals
     * appBaseUrl, so they share the host of the /api/v1 URLs above.
     */
    val downloadHoroscopeUrl = apiBaseUrl + "/api/v1/profile/downloadHoroscope"
    val astroCompatibilityUrl = apiBaseUrl + "/api/v1/profile/astroCompatibility"
    val successStoriesUrl = webBaseUrl + "/success_stories?"
    private val hangout_url = webBaseUrl + "/static/hangouts"
    val cartUrl = webBaseUrl + "/membership/cart?addonsOnly=true"

    private val appProfileBase: String
    val chatAuthUrl: String
    val discoverChatDppUrl: String
    val shortlistActivitiesUrl: String

    /**
     * Retrofit base URLs: each domain with the trailing slash Retrofit requires. Service paths
     * are joined to them, with or without their own leading slash.
     */
    val generalUrl = "$appDomain/"
    /**
     * v2Url uses the separate appDomainV2 preference, so its services can point at a different
     * host from generalUrl.
     */
    val v2Url = "$appDomainV2/"
    val jsbUrl = "$trackingDomain/"
    val impressionUrl = "$impressionDomain/"

    /** The API host without a trailing slash, for callers that append their own path. */
    val baseUrl = apiBaseUrl
    /**
     * These are plain aliases: each holds the same string as the property it names, with no
     * trailing slash added.
     */
    val trackingBaseUrl = trackingDomain
    val homeUrl = webBaseUrl
    val siteUrl = webBaseUrl
    val redirectUrl = webBaseUrl + "/myjs"
    val exitUrl = mainMenuUrl
    val loginUrl = webBaseUrl + "/login"
    val userInfoUrl = appBaseUrl + "/api/v1/profile/userinfo"
    val resetPasswordUrl = appBaseUrl + "/api/v1/api/resetPassword?forgotPasswordCode="
    val duplicateProfileUrl = webBaseUrl + "/static/duplicateProfile?"

    // Membership web checkout: the pages that end or leave the payment flow.
    val gatewayUrl = paymentPageUrl
    val successUrl = paymentSuccessUrl
    val failureUrl = paymentFailureUrl
    val cancelUrl = webBaseUrl + "?/membership/paymentCancel"
    val returnUrl = webBaseUrl + "/profile/pg/amazon_return.php"

    // Chat and calls.
    val agoraTokenUrl: String
    val callLogUrl: String
    val pushUrl: String

    // Photo and video albums.
    val mediaAlbumUrl: String
    val mediaUrl: String
    val deleteVideoUrl: String
    val createHoroscopeUrl = horoscopeUrl

    /**
     * Runs after every initialiser written above it, so appDomain and appDomainV2 are ready.
     * appProfileBase must be set before profileUrl. With appDomain A, profileUrl becomes
     * A/app-profile/profile/v1/profile; with appDomainV2 B, profilesUrl becomes
     * B/jsprofile/v2/profiles.
     */
    init {

        appProfileBase = appDomain + "/app-profile"
        profileUrl = appProfileBase + "/profile/v1/profile"
        profilesUrl = appDomainV2 + "/jsprofile/v2/profiles"
        videosUrl = appDomainV2 + "/jsprofile/v2/videos"
        val deliveryTrackingUrl1 = appDomain + "/app-presence/jspresence/v1/presence"
        messageUrl = appDomain + "/app-communication/communication/v2/message"
        tokenUrl = appDomain + "/app-communication/communication/v1/token"
        cdrUrl = appDomain + "/app-communication/communication/v1/cdr"
        callEventUrl = appDomain + "/app-communication/communication/v1/callevent"
        chatAuthUrl = appDomain + "/app-auth/auth/v1/chat"
        messageSyncUrl = appDomain + "/app-communication/communication/v2/messageSyncProfiles"
        discoverChatDppUrl = appDomain + "/app-listing/listings/v1/discover?type=chatdpp"
        shortlistActivitiesUrl = appDomain + "/app-listing/listings/v1/activities?source=chat&listing=shortlist"

        // These copy tokenUrl, cdrUrl and, further down, videosUrl, so they must stay after those
        // assignments. Kotlin rejects reading a val in init before it is assigned.
        agoraTokenUrl = tokenUrl
        callLogUrl = cdrUrl
        pushUrl = appDomain + "/app-communication/communication/v1/push"
        // mediaAlbumUrl and mediaUrl are built from the same parts and hold equal strings.
        mediaAlbumUrl = appDomainV2 + "/jsprofile/v2/photos"
        mediaUrl = appDomainV2 + "/jsprofile/v2/photos"
        deleteVideoUrl = videosUrl


    }

    // The getters the chat code calls, over the URLs and hosts above.
    fun getHost(): String? = xmppServer
    fun getServiceName(): String? = chatDomain
    fun getXmppRequestParams(): String = chatAuthUrl
    fun getChatSyncUrl(): String = messageUrl
    fun chatSyncUrl(): String = messageSyncUrl
    fun getCallLogsUrl(): String = cdrUrl
    fun getDppOnlineMatchesUrl(): String = discoverChatDppUrl
    fun getShortlistOnlineMatchesUrl(): String = shortlistActivitiesUrl
    fun getVCardProfilesUrl(): String = profilesUrl

    /** The Instagram API host that the photo import signs in to and reads media from. */
    val instagramApiDomain = prefs.getString("instagram_api_domain", "https://api.instagram.com")
}
