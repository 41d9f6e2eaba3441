/*
 * Routes incoming app links and notification payloads to the screens they name. handleDeepLink
 * reads the Intent's URI and walks its path segments. For each segment it opens a screen through
 * ActivityNavigator or another starter, or hands the choice to the caller's DeepLinkListener.
 * openLandingScreen reads a notification Bundle, picks a target from its landingPage code or from
 * a profile identifier, and records in the shared handled flag whether it acted. Several targets
 * build a VideoAlbumPresenter, and the AlbumCallback given to it decides whether the host activity
 * stays open after a message is shown.
 */
package com.telmelia.android.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import com.telmelia.android.R
import com.telmelia.android.bellnotifications.BellNotificationActivity
import com.telmelia.android.cache.PageData
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.SectionConfig.ProfileFilter
import com.telmelia.android.mvp3.album.AlbumCallback
import com.telmelia.android.mvp3.album.VideoAlbumPresenter
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.RetrofitUtils
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity

/**
 * One process-wide instance, reached through instance. The private constructor stops callers from
 * creating others, so every caller shares the handled flag.
 */
class DeepLinkHandler private constructor() {

    companion object {
        /**
         * Kotlin's lazy uses synchronized initialization by default, so concurrent first reads
         * still get a single object.
         */
        private val lazyInstance = lazy { DeepLinkHandler() }

        val instance: DeepLinkHandler
            get() = lazyInstance.value
    }

    /**
     * Written only by openLandingScreen: true when a landing code or a profile identifier was
     * acted on, false when the landing code matched no case. When neither branch of
     * openLandingScreen runs, it keeps the value the previous call left.
     */
    var handled = false

    /**
     * Each path segment is checked on its own, so a URI such as /x/a5 tracks a launch twice and
     * opens the inbox once, for the matching "a5". A URI with two matching segments runs both
     * actions in order. Matching ignores case, so "A8" behaves like "a8".
     */
    fun handleDeepLink(intent: Intent, activity: Activity, listener: DeepLinkListener?) {
        try {
            // An Intent without a URI does nothing and fires no tracking.
            val data: Uri = intent.data ?: return

            // The URI is cleared on the Intent itself. A second call with the same Intent, for
            // example after the activity is recreated, then returns at the null check instead of
            // opening the screen again.
            intent.data = null
            Logger2.debug("${this::class.java.simpleName}", "path segments: " + data.pathSegments)

            val stype = AppUtils.getStypeFromUri(data)
            val linkType = AppUtils.getLinkType(data)
            // The launch is tracked once per segment, including segments that match no case below.
            data.pathSegments.forEach { urlPart ->
                AppUtils.trackDeepLinkLaunch(stype)
                when {
                    "a2".equals(urlPart, ignoreCase = true)
                            || "a27".equals(urlPart, ignoreCase = true) -> {
                        // Listener-only actions are skipped without notice when no listener is
                        // passed; the caller decides what those codes open.
                        if (listener != null) {
                            Logger2.debug("${this::class.java.simpleName}", "path segments: loadMyJs $stype")
                            listener.onLoadMyJs(stype)
                        }
                    }
                    "a5".equals(urlPart, ignoreCase = true) -> ActivityNavigator.openInboxByLinkType(13, stype, "1", activity, linkType)
                    "a7".equals(urlPart, ignoreCase = true) -> ActivityNavigator.openInboxFull(activity, stype, 15, ProfileFilter.ALL_PROFILE.value, 15, "1", null, null, null, linkType)
                    "a4".equals(urlPart, ignoreCase = true) -> ActivityNavigator.openSearchResultsByLink(activity, stype, linkType)
                    "a6".equals(urlPart, ignoreCase = true) -> {
                        if (listener != null) {
                            listener.onOpenPage(stype, linkType)
                        }
                    }
                    "help".equals(urlPart, ignoreCase = true) -> {
                        if (listener != null) {
                            listener.onHelp()
                        }
                    }
                    "a24".equals(urlPart, ignoreCase = true) -> {
                        if (listener != null) {
                            listener.onDefaultAction()
                        }
                    }
                    "a8".equals(urlPart, ignoreCase = true) -> {
                        // The stype from the URI is passed here as the event's tracking
                        // parameters.
                        sendTrackingEvent(stype)
                        ActivityNavigator.openSearchResultsWithLink(activity, stype, null, null, null, linkType)

                    }
                    "a9".equals(urlPart, ignoreCase = true) -> ActivityNavigator.openInboxByLinkType(11, stype, "1", activity, linkType)
                    "a15".equals(urlPart, ignoreCase = true) -> ActivityNavigator.openInboxWithLink(22, activity, linkType, false)
                    "a26".equals(urlPart, ignoreCase = true) -> PrivacySettingsActivity.start(activity)
                    "a30".equals(urlPart, ignoreCase = true) -> {
                        // The presenter is built on the spot with "SMS" as its source label and a
                        // ToastCallback, so the activity stays open after any message.
                        val factory = JS.instance.factory
                        val videoAlbumPresenter = VideoAlbumPresenter(factory.userSessionStore, factory.videoProfileTagStore, VideoProfileImpl(JsServiceFactory.instance.getService(VideoProfileService::class.java, factory.networkConfigHelper.defaultRetrofit)), factory.stringResolver, factory.appHelper, activity, null, "SMS", ToastCallback(activity))
                        videoAlbumPresenter.startTagSelection()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception stops the remaining segments. It is only printed, and the Intent's URI
            // stays cleared.
            e.printStackTrace()
        }
    }

    /**
     * Notification payloads are acted on only when isNewIntent is false, while profile payloads
     * are acted on either way. A null bundle does nothing and leaves handled untouched.
     */
    fun openLandingScreen(
        activity: Activity, bundle: Bundle?,
        isNewIntent: Boolean
    ) {
        var bundle = bundle
        // A payload nested under "data_simple_notification" replaces the outer bundle. If that
        // value is not a Bundle, getBundle returns null and neither branch below runs.
        if (bundle != null && bundle.containsKey("data_simple_notification")) {
            bundle = bundle.getBundle("data_simple_notification")
        }
        val appComponent = JS.instance.factory
        // The profile branch below is tried only when this one is not taken. A bundle that holds
        // both gcm_landing and username, read with isNewIntent false, therefore comes here.
        if (bundle != null && bundle.containsKey("gcm_landing") && !isNewIntent) {
            // isNewIntent is false inside this branch, so the open is reported to the API whenever
            // simple_notification_key is present.
            if (bundle.containsKey("simple_notification_key")) {
                trackOpenNotification(bundle, isNewIntent)
            }
            AppUtils.trackNotificationLaunch(bundle.getString("notificationKey"))
            // Set before the landing code is checked; the final else resets it when no code
            // matches.
            handled = true

            Logger2.debug(
                "HandleGCMandDeepLinking",
                "openLandingScreen() : bundle.containsKey(AppsKey.GCM_LANDING_KEY) : "
                        + bundle.containsKey("gcm_landing") + " : " + bundle.get(
                    "gcm_landing"
                )
            )
            // Codes are compared as strings with ==, which is null-safe, so a missing landingPage
            // falls through every case to the final else.
            if (("4" == bundle.getString("landingPage"))) {
                ActivityNavigator.openInboxWithResponseTracking(
                    11, bundle.getString("RTYPE"), "1", activity,
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if (("5" == bundle.getString("landingPage"))) { //matches
                // Unlike the a7 link case, no stype is given and the last argument is an empty
                // string rather than a link type.
                ActivityNavigator.openInboxFull(
                    activity, null, 15,
                    ProfileFilter.ALL_PROFILE.value, 15, "1",
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId"), ""
                )
            } else if ("3" == bundle.getString("landingPage")) {
                ActivityNavigator.openSearchResultsTracked(
                    activity, bundle.getString("STYPE"),
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if ("2" == bundle.getString("landingPage")) { //photo request
                // The stype argument is null here, so the photo request screen receives a null
                // stype extra.
                startPhotoRequests(
                    activity, null,
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if ("7" == bundle.getString("landingPage")) {
                // The tracking event is sent before the search screen opens, using the
                // notification's tracking parameters.
                sendTrackingEvent(bundle.getString("gcmTrackingParams"))
                ActivityNavigator.openSearchResultsWithLink(
                    activity,
                    bundle.getString("STYPE"), bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId"), ""
                )
            } else if ("8" == bundle.getString("landingPage")) {
                ActivityNavigator.openInboxWithResponseTracking(
                    19, null, "1", activity,
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if ("9" == bundle.getString("landingPage")) {
                ActivityNavigator.openSearchResultsTrackedType1(
                    activity, null, bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if ("12" == bundle.getString("landingPage")) {
                ActivityNavigator.openInboxWithResponseTracking(
                    22, bundle.getString("RTYPE"), "1", activity,
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if ("17" == bundle.getString("landingPage")) {
                ActivityNavigator.openInboxWithResponseTracking(
                    20, null, "1", activity,
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if ("21" == bundle.getString("landingPage")) {
                ActivityNavigator.openInboxWithResponseTracking(
                    12, null, "1", activity,
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if ("22" == bundle.getString("landingPage")) {
                ActivityNavigator.openInboxWithResponseTracking(
                    24, null, "1", activity,
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if ("29" == bundle.getString("landingPage")) {
                ActivityNavigator.openInboxWithTracking(
                    activity, 29,
                    bundle.getString("STYPE"), bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if (("33" == bundle.getString("landingPage"))) {
                ActivityNavigator.openOnboarding(activity)
            } else if (("37" == bundle.getString("landingPage"))) { //Bell Notifications Tray open
                // The whole payload bundle is passed to the tray screen.
                BellNotificationActivity.start(activity, bundle)
            } else if (("38" == bundle.getString("landingPage"))) { //Chat Accepted List open
                activity.startActivity(RealTimeChatContactActivity.newIntent(activity, ChatTabsAdapter.Tab.ACCEPTED.position))
            } else if (("40" == bundle.getString("landingPage"))) { //Privacy Settings Screen open
                PrivacySettingsActivity.startWithSubSection(activity, bundle.getString("SUB_SECTION"))
            } else if (("42" == bundle.getString("landingPage"))) { //Search Result Screen open
                SearchResultActivity.start(
                    activity,
                    bundle.getString("SEARCH_URL"),
                    bundle.getString("gcmTrackingParams"),
                    bundle.getString("notificationKey"),
                    bundle.getString("messageId")
                )
            } else if (("41" == bundle.getString("landingPage"))) { //Call Logs List open
                activity.startActivity(RealTimeChatContactActivity.newIntent(activity, ChatTabsAdapter.Tab.CALLLOGS.position))
            } else if (("44" == bundle.getString("landingPage"))) { //Album Screen open
                // The user's own profile checksum serves as the album folder, with isMyAlbum set.
                // The screen opens on tab 1 with video editing off and the approved video id taken
                // from the payload.
                val folderId: String = appComponent.preferenceStore.getProfileChecksum()
                val intent = Intent(activity, AlbumPreviewActivity::class.java)
                intent.putExtra("enable_video_edit", false)
                intent.putExtra("selected_tab", 1)
                intent.putExtra("isMyAlbum", true)
                intent.putExtra("checksum", folderId)
                intent.putExtra("EXTRAS_VIDEO_ID", bundle.getString("APPROVED_VIDEO_ID"))
                intent.putExtra("username", "")
                activity.startActivity(intent)
            } else if (("43" == bundle.getString("landingPage"))) { //Video reject notification
                // ToastFinishCallback closes the host activity after any message. The source label
                // appends the messageId: "m1" gives "Video Reject notification_m1", and a missing
                // id gives "Video Reject notification_null".
                val videoAlbumPresenter = VideoAlbumPresenter(appComponent.preferenceStore, appComponent.videoProfileTagStore, VideoProfileImpl(JsServiceFactory.instance.getService(VideoProfileService::class.java, appComponent.networkConfigHelper.defaultRetrofit)), appComponent.stringResolver, appComponent.appHelper, activity, null, "Video Reject notification_" + bundle.getString("messageId"), ToastFinishCallback(activity))
                videoAlbumPresenter.startTagSelection()
            } else if (("39" == bundle.getString("landingPage"))) { //Banner notification
                // Same flow as the video-reject case, but no separator comes before the messageId,
                // so "m1" gives "Banner Notificationm1".
                val videoAlbumPresenter = VideoAlbumPresenter(appComponent.preferenceStore, appComponent.videoProfileTagStore, VideoProfileImpl(JsServiceFactory.instance.getService(VideoProfileService::class.java, appComponent.networkConfigHelper.defaultRetrofit)), appComponent.stringResolver, appComponent.appHelper, activity, null, "Banner Notification" + bundle.getString("messageId"), ToastFinishBannerCallback(activity))
                videoAlbumPresenter.startTagSelection()
            } else {
                // Unknown or missing landing codes open nothing and mark the payload as not
                // handled.
                handled = false
                Logger2.debug(
                    "HandleGCMandDeepLinking",
                    "in none new intent my js"
                )
            }
        } else if (bundle != null && (bundle.containsKey("username")
            || bundle.containsKey("profilechecksum"))
        ) {
            // Reached when gcm_landing is absent or isNewIntent is true; the details page gets a
            // single profile.
            handled = true
            val profileChecksum = bundle.getString("profilechecksum")
            val username = bundle.getString("username")
            val profileIds: MutableList<PogDataHolder> = ArrayList()
            // A non-empty checksum wins, and otherwise the username is used even if it is null.
            // For example, checksum "" and username "abc" give a profile keyed by "abc".
            if ((profileChecksum != null) && (profileChecksum.isNotEmpty())) {
                profileIds.add(PogDataHolder(profileChecksum))
            } else {
                profileIds.add(PogDataHolder(username))
            }
            val pageData = PageData()
            // Kotlin's nullable equals treats null as equal only to null. A payload without a
            // username is therefore marked as the user's own profile only when the stored username
            // is also null.
            pageData.isSelfProfile = username.equals(appComponent.preferenceStore.getUserName(), ignoreCase = true)
            pageData.profiles = profileIds
            pageData.trackingParams = bundle.getString("gcmTrackingParams")
            ProfileDetailsActivity.start(
                activity,
                pageData
            )
        }
    }


    /**
     * Opens the photo-requests screen with landing code "2" and the notification's tracking values
     * as extras.
     */
    private fun startPhotoRequests(
        activity: Activity,
        stype: String?,
        trackingParams: String?,
        keyParams: String?,
        messageId: String?
    ) {
        val intent = Intent(activity, NewMatchesPhotoRequestsActivity::class.java)
        intent.putExtra("landingPage", "2")
        intent.putExtra("stype", stype)
        intent.putExtra("gcmTrackingParams", trackingParams)
        intent.putExtra("notificationKey", keyParams)
        intent.putExtra("messageId", messageId)
        activity.startActivity(intent)
        // Called right after startActivity so the slide transition applies to that launch.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Reports a screen event keyed by this class's simple name; the map lookup gives null when it
     * has no entry for that name.
     */
    private fun sendTrackingEvent(trackingParams: String?) {
        val factory = JS.instance.factory
        val user = factory.userSessionStore.getUserLoginInfo()
        var gender = ""
        // Gender falls back to an empty string when no login info or no gender is stored.
        if (user != null && user.gender != null) gender = user.gender!!
        factory.eventTracker.trackEvent(
            ScreenNames.screenNames[DeepLinkHandler::class.java.simpleName],
            trackingParams, gender, null
        )
    }

    /**
     * Reports a notification open to the API, but only for a payload read with isNewIntent false.
     */
    private fun trackOpenNotification(
        bundle: Bundle,
        isNewIntent: Boolean
    ) {
        if (!isNewIntent) {
            RetrofitUtils.trackOpenNotificationToApi(
                bundle.getString("notificationKey"),
                bundle.getString("messageId")
            )
        }
    }

    /**
     * Implemented by the host to handle link codes this class does not open itself. handleDeepLink
     * calls one method per matching segment, and none when no listener is given.
     */
    interface DeepLinkListener {
        fun onLoadMyJs(stype: String?)
        fun onOpenPage(stype: String?, linkType: String?)
        fun onHelp()
        fun onDefaultAction()
    }

    /**
     * Shows presenter messages as short toasts and leaves the activity open.
     */
    class ToastCallback(val activity: Activity) : AlbumCallback {
        override fun showMessage(message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }

        override fun showErrorMessage(message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Shows the message and then finishes the activity, for both success and error messages.
     */
    class ToastFinishCallback(val activity: Activity) : AlbumCallback {
        override fun showMessage(message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            activity.finish()
        }

        override fun showErrorMessage(message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            activity.finish()
        }

    }

    /**
     * Same behaviour as ToastFinishCallback; used by the banner notification landing code.
     */
    class ToastFinishBannerCallback(val activity: Activity) : AlbumCallback {
        override fun showMessage(message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            activity.finish()
        }

        override fun showErrorMessage(message: String) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            activity.finish()
        }

    }

}
