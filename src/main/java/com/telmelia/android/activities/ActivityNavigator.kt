/*
 * Moves the app between its screens and keeps local session state in step with the server.
 * Companion functions build explicit intents for the inbox, search results, album, profile, chat,
 * web view and help screens and start them. Many of them apply the "next" page transition and then
 * finish the calling screen unless it is MyJsActivity or one of a few listed screens.
 * registerActionReceiver ties one ConnectionToken to four broadcast actions. handleTemplateStatus,
 * handleNewTemplateStatus and logout send two of those actions, so screens holding a token hear
 * about a forced update or a logout. addAuthParams and buildAuthToken fill request maps from the
 * user session store reached through JS.getInstance().getFactory().
 */
package com.telmelia.android.activities

import android.app.Activity
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.widget.Toast
import app.xmpp.support.XmppClient
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.telmelia.android.bellnotifications.BellNotificationActivity
import com.telmelia.android.buttonaction.ResourceMapping
import com.telmelia.android.callbacks.ActivityNoOpCallback
import com.telmelia.android.cal.pendinginterests.PendingInterestsCalActivity
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.db.GcmDbHelper
import com.telmelia.android.edit.core.FreshchatHelper
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.edit.myprofile.sectionIdOf
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.mvp3.album.AlbumCallback
import com.telmelia.android.mvp3.album.VideoAlbumPresenter
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.myjs.cache.CacheDataSourceImpl
import com.telmelia.android.network.services.AppLoginLogoutService
import com.telmelia.android.phoneverification.PhoneVerificationActivity
import com.telmelia.android.registration.regnew.IncompleteRegistrationActivity
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.searchresult.videoprofilelisting.VideoListingActivity
import com.telmelia.android.services.ImageUploadService
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppShortcuts
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.ConnectionToken
import com.telmelia.android.utils.Encryptor
import com.telmelia.android.utils.FacebookManager
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.NotificationKeyCache
import com.telmelia.android.utils.RandomStringGenerator
import com.telmelia.android.videoprofile.upload.FileUploadService
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity
import java.sql.SQLException
import java.util.regex.Pattern

/**
 * The instance methods register and unregister the broadcast receiver. Every navigation, status
 * and session helper is a companion function, so it is called without an instance.
 */
class ActivityNavigator {
    /**
     * Builds one ConnectionToken around the given callbacks and registers it four times, each time
     * with a fresh IntentFilter holding one action: logout, login, connectivity change and forced
     * update. The same token must later go to unregisterActionReceiver on the same context. logout
     * sends the logout action, and the template-status handlers send the forced-update action.
     */
    fun registerActionReceiver(ctx: Context, callbacks: ActivityCallbacks?): ConnectionToken {
        val connectionToken = ConnectionToken(callbacks)
        var filter = IntentFilter()
        filter.addAction("com.package.ACTION_LOGOUT")
        registerNotExported(ctx, connectionToken, filter)
        filter = IntentFilter()
        filter.addAction("com.JS.LOGIN")
        registerNotExported(ctx, connectionToken, filter)
        filter = IntentFilter()
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        registerNotExported(ctx, connectionToken, filter)
        filter = IntentFilter()
        filter.addAction("com.JS.FORCE_UPDATE")
        registerNotExported(ctx, connectionToken, filter)
        return connectionToken
    }

    /**
     * On API 33 (Tiramisu) and above, the receiver is registered with RECEIVER_NOT_EXPORTED, so
     * broadcasts from other apps are not delivered to it. Older versions have no such flag and use
     * the two-argument form.
     */
    private fun registerNotExported(ctx: Context, receiver: ConnectionToken, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ctx.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            ctx.registerReceiver(receiver, filter)
        }
    }

    /**
     * Takes the token returned by registerActionReceiver. Android throws IllegalArgumentException
     * for a receiver that is not registered on this context, so unregistering the same token a
     * second time throws.
     */
    fun unregisterActionReceiver(ctx: Context, connectionToken: ConnectionToken?) {
        ctx.unregisterReceiver(connectionToken)
    }

    companion object {
        private val EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")

        /**
         * Decides whether device details must be sent again. Returns true at once when
         * isDeviceDetailUpdated is set. Returns false only when the stored SDK level, release
         * string (case ignored) and app version all equal the running ones. In every other case,
         * including missing device info, it sets the session's needs-update flag and returns true.
         */
        private fun needsDeviceUpdate(): Boolean {
            val session = JS.getInstance().getFactory().userSessionStore
            val deviceInfo = session.getDeviceInfo()
            if (deviceInfo != null && deviceInfo.isDeviceDetailUpdated) {
                return true
            }
            if (deviceInfo != null && deviceInfo.deviceSDkVersion == Build.VERSION.SDK_INT
                    && deviceInfo.deviceVersion.equals(Build.VERSION.RELEASE, ignoreCase = true)
                    && deviceInfo.appVersion == JS.getInstance().getFactory().appHelper.getAppVersion()) {
                return false
            }
            session.setNeedsUpdate(true)
            return true
        }

        /**
         * A failure while clearing launcher shortcuts is printed and swallowed, so logout goes on
         * with its last step.
         */
        private fun clearAppShortcuts(context: Context) {
            try {
                AppShortcuts(context).clearShortcuts()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Strips null values from the map through AppUtils2, then enqueues the logout call on an
         * AppLoginLogoutService built on the default Retrofit instance. JsCall hands the outcome
         * to the given callback.
         */
        private fun logoutUser(map: HashMap<String, String>, context: Context, callback: JsCallback) {
            AppUtils2.removeNullValuesStrict(map)
            JsServiceFactory.getInstance()
                    .getService(AppLoginLogoutService::class.java, JS.getInstance()
                            .networkConfigHelper.defaultRetrofit)
                    .let { service ->
                        JsCall(service.logoutUser(map), context).enqueue(callback)
                    }
        }

        /**
         * Opens the inbox listing with the tracking response, notification key, message id and
         * tracking params. The caller is finished unless it is MyJsActivity, which stays on the
         * back stack.
         */
        fun openInboxWithTracking(activity: Activity, screenType: Int, trackingResponse: String?, gcmTrackingParams: String?, notificationKey: String?, messageId: String?) {
            Intent(activity, InboxListingActivity::class.java).apply {
                putExtra("SCREEN_TYPE", screenType)
                putExtra("trackingResponseNotification", trackingResponse)
                putExtra("notificationKey", notificationKey)
                putExtra("messageId", messageId)
                putExtra("gcmTrackingParams", gcmTrackingParams)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }
        }

        /**
         * Opens the album preview on the user's own album, keyed by the profile checksum from the
         * session. Video editing is off, tab 1 is selected and the username is empty. The caller
         * is not finished.
         */
        fun openMyAlbum(context: Activity) {
            val cheksum = JS.getInstance().getFactory()
                    .userSessionStore.getProfileChecksum()
            val intent = Intent(context, AlbumPreviewActivity::class.java)
            intent.putExtra("enable_video_edit", false)
            intent.putExtra("selected_tab", 1)
            intent.putExtra("isMyAlbum", true)
            intent.putExtra("checksum", cheksum)
            intent.putExtra("username", "")
            context.startActivity(intent)
        }

        /**
         * Opens the video listing with screen type 2. The caller stays open when it is
         * MyJsActivity or BellNotificationActivity and is finished otherwise.
         */
        fun openVideoListing(activity: Activity, unusedString: String?) {
            Intent(activity, VideoListingActivity::class.java).apply {
                putExtra("SCREEN_TYPE", 2)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity && activity !is BellNotificationActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * Starts tag selection on a VideoAlbumPresenter wired to the session, the tag store, a
         * VideoProfileImpl over the Retrofit-backed VideoProfileService, the string resolver and
         * the app helper. activity and s are declared nullable but forced with !!, so a null for
         * either throws NullPointerException before the presenter is constructed.
         */
        fun loadVideoProfiles(activity: Activity?, s: String?) {
            val userSession = JS.getInstance().getFactory().userSessionStore
            val tagStore = JS.getInstance().getFactory().videoProfileTagStore
            val service: VideoProfileService =
                JsServiceFactory.getInstance()
                    .getService(
                        VideoProfileService::class.java,
                        JS.getInstance().getFactory().networkConfigHelper
                            .defaultRetrofit
                    )
            val videoProfileImpl = VideoProfileImpl(service)
            val stringResolver = JS.getInstance().getFactory().stringResolver
            val appHelper = JS.getInstance().getFactory().appHelper
            // Plain messages and error messages from the presenter are shown the same way, as
            // short toasts on the given activity.
            val callback: AlbumCallback = object : AlbumCallback {
                override fun showMessage(message: String) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }

                override fun showErrorMessage(message: String) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
                }
            }
            VideoAlbumPresenter(
                userSession,
                tagStore,
                videoProfileImpl,
                stringResolver,
                appHelper,
                activity!!,
                null,
                s!!,
                callback
            ).startTagSelection()
        }

        /**
         * Passes only the screen type, and the caller is finished unless it is MyJsActivity.
         */
        fun openInbox(screenType: Int, activity: Activity) {
            Intent(activity, InboxListingActivity::class.java).apply {
                putExtra("SCREEN_TYPE", screenType)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }
        }

        /**
         * Adds the link type and the tracking switch to the screen type. Here
         * BellNotificationActivity and PendingInterestsCalActivity callers also stay open, so
         * opening the inbox from those screens keeps them on the back stack.
         */
        fun openInboxWithLink(screenType: Int, activity: Activity, linkType: String?, enableTracking: Boolean) {
            Intent(activity, InboxListingActivity::class.java).apply {
                putExtra("SCREEN_TYPE", screenType)
                putExtra("linkType", linkType)
                putExtra("enableTracking", enableTracking)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity && activity !is BellNotificationActivity && activity !is PendingInterestsCalActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * Passes the tracking response under trackingResponseNotification along with the link
         * type. The caller is finished unless it is MyJsActivity.
         */
        fun openInboxByLinkType(screenType: Int, trackingResponse: String?, s: String?, activity: Activity, linkType: String?) {
            Intent(activity, InboxListingActivity::class.java).apply {
                putExtra("SCREEN_TYPE", screenType)
                putExtra("trackingResponseNotification", trackingResponse)
                putExtra("linkType", linkType)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * Unlike the other inbox entries, the tracking value goes under the key responseTracking
         * rather than trackingResponseNotification, so code reading it back needs that key.
         */
        fun openInboxWithResponseTracking(screenType: Int, responseTracking: String?, p: String?, activity: Activity, gcmTrackingParams: String?, notificationKey: String?, messageId: String?) {
            Intent(activity, InboxListingActivity::class.java).apply {
                putExtra("SCREEN_TYPE", screenType)
                putExtra("responseTracking", responseTracking)
                putExtra("notificationKey", notificationKey)
                putExtra("messageId", messageId)
                putExtra("gcmTrackingParams", gcmTrackingParams)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * The screen type comes from the caller here. The other search-result functions below each
         * fix their own type.
         */
        fun openSearchResults(activity: Activity, screenType: Int) {
            Intent(activity, SearchResultActivity::class.java).apply {
                putExtra("SCREEN_TYPE", screenType)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }
        }

        /**
         * Adds authToken, newActions and the common params only when buildAuthToken returns a
         * token. With an empty auth key the map is left as it was. newActions joins
         * ResourceMapping.getProductTypes() with commas and no trailing comma. Three types x, y, z
         * give "x,y,z", a single type gives just that type, and an empty list gives an empty
         * string.
         */
        fun addAuthParams(params: MutableMap<String, String>) {
            val info = JS.getInstance().getFactory()
                    .userSessionStore.getUserLoginInfo()
            info?.authCheckSum
            val authToken = buildAuthToken()
            if (authToken != null) {
                params["authToken"] = authToken
                var newActions = ""
                ResourceMapping.getProductTypes().forEachIndexed { index, value ->
                    newActions += value

                    // The comma is written after every element except the last, found by comparing
                    // the index with size minus one. getProductTypes() is read again on each pass.
                    if (index < ResourceMapping.getProductTypes().size - 1) {
                        newActions += ","
                    }
                }
                params["newActions"] = newActions
                // needsDeviceUpdate() may set the session's needs-update flag, so building any
                // auth params map here can change that flag.
                AppUtils2.addCommonParams(params, needsDeviceUpdate())
            }

        }

        /** Returns false when the status needs no redirect; true for null data or after redirecting (force update, error pages, logout). */
        fun handleTemplateStatus(activity: Activity, data: TemplateCommonMetaData?): Boolean {
            // Null metadata starts nothing and is reported as handled.
            if (data == null) {
                return true
            }
            // The forced-upgrade check runs before the status code, so "Y" in any case wins over
            // every code. The FORCE_UPDATE broadcast reaches screens registered through
            // registerActionReceiver, and then the caller is finished.
            if ("Y".equals(data.isForceUpgrade, ignoreCase = true)) {
                DowntimeActivity.startForceUpdate(activity, data.forceUpdateMessage)
                val intent = Intent()
                intent.action = "com.JS.FORCE_UPDATE"
                activity.sendBroadcast(intent)
                activity.finish()
                return true
            }
            // Null, empty or non-numeric codes parse to -1, which falls to the else branch and
            // returns false, as does any code without a branch.
            when (parseStatusCode(data.responseStatusCode)) {
                8 -> {
                    val intent = Intent(activity, PhoneVerificationActivity::class.java)
                    intent.putExtra("key_data", data.phoneVerification)
                    // Assigning flags replaces any flags already on the intent with this single
                    // value.
                    intent.flags = 131072
                    activity.startActivity(intent)
                    activity.finish()
                }
                7 -> {
                    IncompleteRegistrationActivity.start(activity)
                    activity.finish()
                }
                5 -> {
                    val intent = Intent(activity, DNCLayerActivity::class.java)
                    intent.putExtra("intent_data_key", data.consentData)
                    intent.flags = 131072
                    activity.startActivity(intent)
                    activity.finish()
                }
                45 -> {
                    val intent = Intent(activity, DowntimeActivity::class.java)
                    intent.flags = 131072
                    activity.startActivity(intent)
                    activity.finish()
                }
                9 -> {
                    // Code 9 logs the session out, signs out of Facebook when a manager exists and
                    // clears the app cache, then starts the intermediate login screen. No server
                    // call is made and no ACTION_LOGOUT broadcast is sent on this path.
                    val userSession = JS.getInstance().getFactory()
                            .userSessionStore
                    userSession.logout()
                    val facebookManager = FacebookManager.getInstance()
                    if (facebookManager != null) {
                        facebookManager.logout()
                    }

                    JS.getInstance().getFactory().appHelper.clearCache()
                    LoginLauncher.launchIntermediate(activity, false)
                    activity.finish()
                    return true
                }
                else -> return false
            }
            // Reached only by codes 8, 7, 5 and 45, after their screen has been started and the
            // caller finished.
            return true
        }

        /**
         * Follows handleTemplateStatus for the newer TemplateCommonMetaData model, with the same
         * branches and return values. The code 9 branch also clears the shared cache data source
         * and the notification key cache before the login screen starts.
         */
        fun handleNewTemplateStatus(activity: Activity, data: com.telmelia.android.models.newmodel.TemplateCommonMetaData?): Boolean {
            if (data == null) {
                return true
            }
            if ("Y".equals(data.isForceUpgrade, ignoreCase = true)) {
                DowntimeActivity.startForceUpdate(activity, data.forceUpdateMessage)
                val intent = Intent()
                intent.action = "com.JS.FORCE_UPDATE"
                activity.sendBroadcast(intent)
                activity.finish()
                return true
            }
            when (parseStatusCode(data.responseStatusCode)) {
                8 ->
                {
                    val intent = Intent(activity, PhoneVerificationActivity::class.java)
                    intent.putExtra("key_data", data.phoneVerification)
                    intent.flags = 131072
                    activity.startActivity(intent)
                    activity.finish()
                }
                7 ->
                {
                    IncompleteRegistrationActivity.start(activity)
                    activity.finish()
                }
                5 ->
                {
                    val intent = Intent(activity, DNCLayerActivity::class.java)
                    intent.putExtra("intent_data_key", data.consentData)
                    intent.flags = 131072
                    activity.startActivity(intent)
                    activity.finish()
                }
                45 ->
                {
                    val intent = Intent(activity, DowntimeActivity::class.java)
                    intent.flags = 131072
                    activity.startActivity(intent)
                    activity.finish()
                }
                9 ->
                {
                    val userSession = JS.getInstance().getFactory()
                        .userSessionStore
                    userSession.logout()
                    val facebookManager = FacebookManager.getInstance()
                    if (facebookManager != null) {
                        facebookManager.logout()
                    }

                    JS.getInstance().getFactory().appHelper.clearCache()

                    val cacheDataSourceImpl = CacheDataSourceImpl.getInstance()
                    cacheDataSourceImpl.clear()
                    NotificationKeyCache.clearCache()

                    LoginLauncher.launchIntermediate(activity, false)
                    activity.finish()
                    return true
                }
                else -> return false
            }
            return true
        }

        fun isValidEmail(email: String): Boolean {
            val trimmed = email.trim { it <= ' ' }
            return emailPattern.matcher(trimmed).matches()
        }

        /**
         * Returns the parsed integer, or -1 for null, empty or unparsable input. "8" and "08" both
         * give 8, and "abc" hits the NumberFormatException catch and gives -1. An input of "-1"
         * gives the same result as a parse failure.
         */
        fun parseStatusCode(statusCode: String?): Int {
            try {
                if (statusCode != null && statusCode.isNotEmpty()) {
                    return Integer.parseInt(statusCode)
                }
            } catch (e: Exception) {
                return -1
            }
            return -1
        }

        /**
         * Returns null when the stored auth key is empty, after reporting it to the crash reporter
         * and the log. Otherwise it joins a string from RandomStringGenerator(10), the auth key
         * and RandomStringGenerator.getSumAsciiValues of that string as random|key|value. That
         * joined string is encrypted with Encryptor and the result encoded. A new random string is
         * generated on each call.
         */
        fun buildAuthToken(): String? {
            val deviceInfo = JS.getInstance().getFactory()
                    .userSessionStore.getDeviceInfo()
            val authKey = deviceInfo.authKey
            if (authKey.isEmpty()) {
                JS.getInstance().getFactory().crashReporter.logException(Exception("auth key is null " + deviceInfo.appVersion))
                Logger2.logInfo("DEVICE_REG TELMELIA", "authKey Null in shred prefs")
                return null
            }
            val randomGenerator = RandomStringGenerator(10)
            val encryptor = Encryptor()
            Logger2.logDebug("DEVICE_REG TELMELIA", "authKey in getAuthToken()")
            val randomString = randomGenerator.generate()
            var encstring: String? = randomString + "|" + authKey + "|" + RandomStringGenerator.getSumAsciiValues(randomString)
            try {
                encstring = Encryptor.encode(encryptor.encrypt(encstring))
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Logger2.logInfo("DEVICE_REG TELMELIA", "authToken in getAuthToken()")
            return encstring
        }

        /**
         * Hands out the one compiled EMAIL_ADDRESS_PATTERN. A Pattern is immutable and shareable,
         * while each isValidEmail call gets its own Matcher.
         */
        val emailPattern: Pattern
            get() = EMAIL_ADDRESS_PATTERN

        /**
         * Opens search results with screen type 6, every notification tracking extra, the link
         * type and enableTracking set to true. The catch drops any exception, so if startActivity
         * throws, the caller stays open and nothing is reported.
         */
        fun openSearchResultsWithLink(activity: Activity, trackingResponse: String?, gcmTrackingParams: String?, notificationKey: String?, messageId: String?, linkType: String?) {
            try {
                val searchResultActivityIntent = Intent(activity, SearchResultActivity::class.java)
                searchResultActivityIntent.putExtra("SCREEN_TYPE", 6)
                searchResultActivityIntent.putExtra("trackingResponseNotification", trackingResponse)
                searchResultActivityIntent.putExtra("notificationKey", notificationKey)
                searchResultActivityIntent.putExtra("messageId", messageId)
                searchResultActivityIntent.putExtra("gcmTrackingParams", gcmTrackingParams)
                searchResultActivityIntent.putExtra("linkType", linkType)
                searchResultActivityIntent.putExtra("enableTracking", true)
                activity.startActivity(searchResultActivityIntent)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            } catch (e: Exception) {
            }

        }

        /**
         * Uses screen type 60 with the tracking response, notification key and message id, but
         * without gcmTrackingParams or enableTracking. Exceptions are dropped as in
         * openSearchResultsWithLink.
         */
        fun openSearchResultsTracked60(activity: Activity, trackingResponse: String?, notificationKey: String?, messageId: String?) {
            try {
                Intent(activity, SearchResultActivity::class.java).apply {
                    putExtra("SCREEN_TYPE", 60)
                    putExtra("trackingResponseNotification", trackingResponse)
                    putExtra("notificationKey", notificationKey)
                    putExtra("messageId", messageId)
                    activity.startActivity(this)
                    PageTransition.overrideTransition(activity, "next")
                    if (activity !is MyJsActivity) {
                        activity.finish()
                    }
                }

            } catch (e: Exception) {
            }

        }

        /**
         * The login screen is started before the ACTION_LOGOUT broadcast, which goes to every
         * screen registered through registerActionReceiver. The logout request is enqueued with
         * the application context, and the session's checksum, before the local session is reset.
         */
        fun logout(activity: Activity) {
            // Notifications are cleared first, both those the system is showing and the app's own
            // notification store.
            val notificationManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.cancelAll()
            JS.getInstance().getFactory().notificationStore.clearAll()
            LoginLauncher.launchIntermediate(activity, false)
            val intent = Intent()
            intent.action = "com.package.ACTION_LOGOUT"
            activity.sendBroadcast(intent)
            val map = HashMap<String, String>()
            try {
                // Only the first stored registration row is sent. With no rows the registrationid
                // key is absent, a null id is sent as an empty string, and an SQLException only
                // skips the key.
                if (GcmDbHelper.Companion.getInstance(activity).regIdDao.queryForAll().size > 0) {
                    val gcmRegId = GcmDbHelper.Companion.getInstance(activity).regIdDao.queryForAll()[0]
                    val regId = gcmRegId.regId
                    map["registrationid"] = regId ?: ""
                }
            } catch (e: SQLException) {
                e.printStackTrace()
            }

            // Freshchat's user, the notification key cache and the image and file upload services
            // are reset before the server request is enqueued.
            NotificationKeyCache.clearCache()
            FreshchatHelper.getInstance().resetUser()
            ImageUploadService.stopUploadService(activity)
            FileUploadService.stopUploadService(activity)
            // The local teardown below does not depend on the server's answer and runs right after
            // the call is enqueued.
            val defaultCallback = ActivityNoOpCallback(activity)
            // The headers are added when the call runs, after the session below is cleared: the
            // request carries the session's checksum itself, so the server closes that session.
            JS.getInstance().getFactory().userSessionStore.getAuthChecksum()?.let { map["AUTHCHECKSUM"] = it }
            Logger2.logInfo("TELMELIA", map.toString())
            logoutUser(map, activity.applicationContext, defaultCallback)
            val userSession = JS.getInstance().getFactory()
                    .userSessionStore
            val info = userSession.getUserLoginInfo()

            // The username is read from the login info and saved before the login state is cleared.
            val username = info?.username
            if (username != null) {
                userSession.setUserName(username)
            }

            // Login state is cleared before Facebook sign-out, the data store wipe and the chat
            // disconnect. The logged-in flag is set to false only after all three.
            userSession.clearLoginState()
            val facebookManager = FacebookManager.getInstance()
            if (facebookManager != null) {
                facebookManager.logout()
            }
            val dataStore = JS.getInstance().getFactory().dataStore
            dataStore.clearAll()
            // getInstance can return null, and then there is no chat connection to close.
            val xmppClient = XmppClient.getInstance()
            if (xmppClient != null) {
                XmppClient.getInstance().disconnect()
            }
            userSession.setLoggedIn(false)
            clearAppShortcuts(activity)
            JS.getInstance().getFactory().appHelper.clearCache()
        }


        /**
         * The caller is not finished, and no page transition is applied.
         */
        fun openMyProfile(context: Context, screenType: Int, s: String?) {
            // The same section id is passed for both section arguments of createIntent.
            val sec = sectionIdOf(s)
            context.startActivity(
                MyProfileActivity.createIntent(
                    context, screenType, sec,
                    sec
                )
            )
        }

        /**
         * Tries the store app through the market scheme first. If no app handles that,
         * ActivityNotFoundException makes it open the web store page instead. If that page also
         * has no handler, the second exception reaches the caller.
         */
        fun openPlayStore(activity: Activity) {
            val appPackageName = activity.packageName
            try {
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("market://details?id=$appPackageName")))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")))
            }

        }

        /**
         * Puts only the screen type and matchedOrAll into the intent. The caller is finished
         * unless it is MyJsActivity.
         */
        fun openInboxMatched(activity: Activity, screenType: Int, matchedOrAll: String?, trackingResponse: Int, unusedString: String?) {
            Intent(activity, InboxListingActivity::class.java).apply {
                putExtra("SCREEN_TYPE", screenType)
                putExtra("matchedOrAll", matchedOrAll)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * Carries the fullest set of inbox extras: tracking response, notification key, message
         * id, matchedOrAll and link type, with enableTracking set to true.
         */
        fun openInboxFull(activity: Activity, trackingResponse: String?, screenType: Int, matchedOrAll: String?, unusedInt: Int, unusedA: String?, unusedB: String?, notificationKey: String?, messageId: String?, linkType: String?) {
            Intent(activity, InboxListingActivity::class.java).apply {
                putExtra("SCREEN_TYPE", screenType)
                putExtra("trackingResponseNotification", trackingResponse)
                putExtra("notificationKey", notificationKey)
                putExtra("messageId", messageId)
                putExtra("matchedOrAll", matchedOrAll)
                putExtra("linkType", linkType)
                putExtra("enableTracking", true)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * The intent comes from RealTimeChatContactActivity.newIntent. No page transition is
         * applied and the caller is not finished, so going back returns to it.
         */
        fun openChat(activity: Activity, screenType: Int) {
            val chatIntent = RealTimeChatContactActivity.newIntent(activity, screenType)
            activity.startActivity(chatIntent)
        }

        /**
         * The URL is passed through as given, even when null, and the flow source is a fixed tag.
         * The caller stays open.
         */
        fun openWebView(activity: Activity, url: String?) {
            Intent(activity, MPWelcomeWebViewActivity::class.java).apply {
                putExtra("openSourceUrl", url)
                putExtra("flowSource", "MyJS_OCB_JSA")
                activity.startActivity(this)
            }
        }

        /**
         * A null activity throws NullPointerException at the !! in either branch. Logged-in users
         * get FAQs whose contact-us option is filtered by the Service and Membership tags under
         * the Conversation title. Other users get the unfiltered FAQ screen.
         */
        fun openFaq(activity: Activity?) {
            val userSession = JS.getInstance().getFactory()
                    .userSessionStore
            val userInfo = userSession.getUserLoginInfo()
            if (userInfo != null && userInfo.isUserLoggedIn) {
                val tags = ArrayList<String>()
                tags.add("Service")
                tags.add("Membership")
                val options = FaqOptions().filterContactUsByTags(tags, "Conversation")
                Freshchat.showFAQs(activity!!, options)
            } else {
                Freshchat.showFAQs(activity!!)
            }
        }

        /**
         * Screen type 2 with no other extras, and the default argument lets callers pass only the
         * activity. The caller stays open when it is MyJsActivity or BellNotificationActivity.
         */
        fun openSearchResultsSimple(activity: Activity, s: String? = "") {
            Intent(activity, SearchResultActivity::class.java).apply {
                putExtra("SCREEN_TYPE", 2)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity && activity !is BellNotificationActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * Screen type 2 with every tracking extra and enableTracking set. Unlike
         * openSearchResultsSimple, a BellNotificationActivity caller is finished here.
         */
        fun openSearchResultsTracked(activity: Activity, trackingResponse: String?, gcmTrackingParams: String?, notificationKey: String?, messageId: String?) {
            Intent(activity, SearchResultActivity::class.java).apply {
                putExtra("SCREEN_TYPE", 2)
                putExtra("trackingResponseNotification", trackingResponse)
                putExtra("notificationKey", notificationKey)
                putExtra("messageId", messageId)
                putExtra("gcmTrackingParams", gcmTrackingParams)
                putExtra("enableTracking", true)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * setFlags replaces every flag on the intent with the given value, so the caller decides
         * the whole launch behaviour. The screen type is fixed at 7.
         */
        fun openSearchResultsWithFlags(currentActivity: Activity, flags: Int) {
            Intent(currentActivity, SearchResultActivity::class.java).apply {
                putExtra("SCREEN_TYPE", 7)
                setFlags(flags)
                currentActivity.startActivity(this)
                PageTransition.overrideTransition(currentActivity, "next")
                if (currentActivity !is MyJsActivity) {
                    currentActivity.finish()
                }
            }

        }

        /**
         * Screen types 5, 4 and 3 each have their own function with no other extras. Each finishes
         * the caller unless it is MyJsActivity.
         */
        fun openSearchResultsType5(activity: Activity) {
            Intent(activity, SearchResultActivity::class.java).apply {
                putExtra("SCREEN_TYPE", 5)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }
        }

        fun openSearchResultsType4(activity: Activity) {
            Intent(activity, SearchResultActivity::class.java).apply {
                putExtra("SCREEN_TYPE", 4)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }

        }

        fun openSearchResultsType3(activity: Activity) {
            Intent(activity, SearchResultActivity::class.java).apply {
                putExtra("SCREEN_TYPE", 3)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * Screen type 1 with the tracking response and link type, but without the enableTracking
         * extra that openSearchResultsTrackedType1 sets.
         */
        fun openSearchResultsByLink(activity: Activity, trackingResponse: String?, linkType: String?) {
            Intent(activity, SearchResultActivity::class.java).apply {
                putExtra("SCREEN_TYPE", 1)
                putExtra("trackingResponseNotification", trackingResponse)
                putExtra("linkType", linkType)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }

        }

        /**
         * Screen type 1 with the tracking response, notification key, message id, tracking params
         * and enableTracking set to true.
         */
        fun openSearchResultsTrackedType1(activity: Activity, trackingResponse: String?, gcmTrackingParams: String?, notificationKey: String?, messageId: String?) {
            Intent(activity, SearchResultActivity::class.java).apply {
                putExtra("SCREEN_TYPE", 1)
                putExtra("trackingResponseNotification", trackingResponse)
                putExtra("notificationKey", notificationKey)
                putExtra("messageId", messageId)
                putExtra("gcmTrackingParams", gcmTrackingParams)
                putExtra("enableTracking", true)
                activity.startActivity(this)
                PageTransition.overrideTransition(activity, "next")
                if (activity !is MyJsActivity) {
                    activity.finish()
                }
            }

        }

        /** Landing page 33 (onboarding) opens home, where the push routing sends that page too. */
        fun openOnboarding(activity: Activity) = MyJsActivity.start(activity)
    }
}
