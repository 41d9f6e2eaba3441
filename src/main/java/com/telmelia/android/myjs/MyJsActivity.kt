/*
 * Runs the home screen: a vertical RecyclerView of sections whose content, counts and navigation
 * are decided by MyJsPresenter, which calls back through the MyJsView2 methods here. Most list
 * edits are posted to mHandler on the main looper, so they apply in call order and onDestroy can
 * drop any still queued. User actions arrive as view clicks, menu items and main-thread EventBus
 * events; they go to the presenter, which answers with one of the open, show or update calls. Top
 * and bottom recommendation banners share one type tag on topRecommendationView, and the
 * notifications panel opens and closes with a circular reveal. Call-status broadcasts and the
 * log-out callback are registered in onCreate and released in onDestroy, while the Play Core
 * update manager is created, checked and released when the presenter asks.
 */
package com.telmelia.android.myjs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.freshchat.consumer.sdk.FaqOptions
import com.freshchat.consumer.sdk.Freshchat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.telmelia.android.R
import com.telmelia.android.aadhaar.AadhaarActivity
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.ChatBotWebviewActivity
import com.telmelia.android.activities.DeepLinkHandler
import com.telmelia.android.activities.DuplicateProfileAlertWebActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.activities.NewMatchesPhotoRequestsActivity
import com.telmelia.android.activities.PrivacySettingsActivity
import com.telmelia.android.apprating.activities.AppRatingActivity
import com.telmelia.android.cal.CalRepository as CalDataStoreFactory
import com.telmelia.android.cal.CasteNoBarCal
import com.telmelia.android.cal.CriticalActionLayerActivity
import com.telmelia.android.cal.DppSuggestionsActivity
import com.telmelia.android.cal.FlashDealActivity
import com.telmelia.android.cal.OccupationCityCalActivity
import com.telmelia.android.cal.WriteAboutYourselfCalLayer
import com.telmelia.android.cal.abandonCart.AbandonCartCALActivity
import com.telmelia.android.cal.alternateContacts.AlternateContactDetailsActivity
import com.telmelia.android.cal.contactDetails.ContactDetailsActivity
import com.telmelia.android.cal.employedin.view.EmployedInActivity
import com.telmelia.android.cal.hangouts.HangoutsCalActivity
import com.telmelia.android.cal.horoscope.HoroscopeCalActivity
import com.telmelia.android.cal.pendinginterests.PendingInterestsCalActivity
import com.telmelia.android.cal.photoprivacy.PhotoPrivacyCalActivity
import com.telmelia.android.cal.profileverification.ProfileVerificationCalActivity
import com.telmelia.android.cal.profileverification.model.ProfileVerificationLimitVO
import com.telmelia.android.cal.renewalcal.RenewalCalActivity
import com.telmelia.android.cal.videoprofile.VideoProfileCal
import com.telmelia.android.cal.voiceVideoCal.view.SuitableTimeToCallCalActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage as ChatWindowArgs
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.utilities.ChatCategory as ChatSource
import app.chat.types.PresenceType
import com.telmelia.android.config.ScreenNames as TrackingScreens
import com.telmelia.android.constants.search.ProfileMatchType
import com.telmelia.android.contextualdpp.ContextualDppDialog
import com.telmelia.android.conversationalcal.ConversationalCalActivity
import com.telmelia.android.dialog.ListDialog as AppDialog
import com.telmelia.android.dialog.ButtonType as DialogAction
import com.telmelia.android.dialog.DialogGravity as GravityEnum
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.hamburger.BaseDrawerActivity
import com.telmelia.android.hangout.home.HangoutHomeActivity
import com.telmelia.android.hangout.rules.HangoutRulesActivity
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.MyJsHamburgerVO
import com.telmelia.android.models.RecentlyVisitedProfileModel
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.contactbtnmanager.Divergences
import com.telmelia.android.models.contactbtnmanager.ErrorObject
import com.telmelia.android.models.contactbtnmanager.StrictFilters
import com.telmelia.android.models.newmodel.CAL
import com.telmelia.android.models.newmodel.ChatBotModel
import com.telmelia.android.models.newmodel.MyJsNewModel
import com.telmelia.android.models.newmodel.MyJsTemplateItems
import com.telmelia.android.models.newmodel.OCBModel
import com.telmelia.android.models.newmodel.Template
import com.telmelia.android.models.newmodel.WelcomeBand
import com.telmelia.android.myjs.adapter2.MyJsAdapter
import com.telmelia.android.myjs.interpolator.DampedCosineInterpolator as SpringInterpolator
import com.telmelia.android.myjs.events.AcceptClickEvent
import com.telmelia.android.myjs.actions.TopSectionAddedAction as ScrollMyJsToTopEvent
import com.telmelia.android.myjs.actions.CalButtonClickAction as ActionCardSectionClickEvent
import com.telmelia.android.myjs.actions.CalDismissAction as ActionCardSectionCloseClickEvent
import com.telmelia.android.myjs.actions.LayerIdAction as ActionCardSectionShowEvent
import com.telmelia.android.myjs.actions.AllAcceptancesClickEvent
import com.telmelia.android.myjs.events.DeclineClickEvent
import com.telmelia.android.myjs.events.DuplicateProfileContactUsClickEvent
import com.telmelia.android.myjs.events.DynamicListingLoadMoreEvent
import com.telmelia.android.myjs.actions.TemplateItemAction as FetchNextEvent
import com.telmelia.android.myjs.actions.RecentSearchesSectionAction as FetchNextRecentSearchEvent
import com.telmelia.android.myjs.events.HangoutPromoStripClickEvent
import com.telmelia.android.myjs.actions.JustJoinedClickEvent
import com.telmelia.android.myjs.events.MilanSamarohClickEvent
import com.telmelia.android.myjs.actions.EmptyActionF as NewSyncMsgReceiveEvent
import com.telmelia.android.myjs.actions.OcbItemAction as OcbClickEvent
import com.telmelia.android.myjs.actions.LightingDealEndAction as OcbRemovedEvent
import com.telmelia.android.myjs.events.OfferClickEvent
import com.telmelia.android.myjs.events.PhotoSectionClickEvent
import com.telmelia.android.myjs.events.ProfileClickEvent
import com.telmelia.android.myjs.actions.ItemIdAction as ProfileCompletionTileClickEvent
import com.telmelia.android.myjs.actions.ProfileIdAction as ProfileCompletionTileShowEvent
import com.telmelia.android.myjs.events.ProfileSectionClickEvent
import com.telmelia.android.myjs.actions.RecentSearchItemAction as RecentSearchClickEvent
import com.telmelia.android.myjs.actions.ViewAllRecentSearchesAction as RecentSearchesViewAllClickEvent
import com.telmelia.android.myjs.actions.RecentlyVisitedAction as RecentlyViewedProfileClickEvent
import com.telmelia.android.myjs.actions.MoreCountClickAction as RecentlyViewedProfilesMoreCountClickEvent
import com.telmelia.android.myjs.actions.ViewAllRecentlyViewedAction as RecentlyViewedProfilesViewAllClickEvent
import com.telmelia.android.myjs.actions.HangoutStartedAction as RefreshMyJsEvent
import com.telmelia.android.myjs.events.RemoveSectionEvent
import com.telmelia.android.myjs.events.SendInterestClickEvent
import com.telmelia.android.myjs.actions.ClickedSectionAction as ViewAllClickEvent
import com.telmelia.android.myjs.actions.ClickedSectionEventAction as ViewAllVideoListingClickEvent
import com.telmelia.android.myjs.component.MyJsDefaultComponent as HeaderItem
import com.telmelia.android.myjs.component.MyJsBaseComponent as PlaceholderItem
import com.telmelia.android.myjs.component.MyJsBaseComponent as SectionItem
import com.telmelia.android.myjs.model.HamburgerDetails
import com.telmelia.android.myjs.recentlyviewed.RecentProfilesComponent as RecentlyViewedProfilesSection
import com.telmelia.android.myjs.bonus.BonusRecommendation as BonusRecommendationData
import com.telmelia.android.myjs.bonus.ExpandAnimator as HeightAnimator
import com.telmelia.android.myjs.widget.MyJsLinearLayoutManager
import com.telmelia.android.myjs.widget.SnackBarLayout
import com.telmelia.android.network.JsCall
import com.telmelia.android.paidusersurvey.PaidMembershipSurveyActivity
import com.telmelia.android.permissions.constants.PermissionConstants
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter.Tab as ContactTab
import com.telmelia.android.recent.MyRecentActivities
import com.telmelia.android.redmi.AutoStartPromptHelper as AutoStartManager
import com.telmelia.android.redmi.RedmiNotificationActivity
import com.telmelia.android.searchform.SearchFormMaterialActivity
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.events.SelectedTagsEvent as AddVideoProfileClickEvent
import com.telmelia.android.searchresult.events.SectionEvent as VideoClickEvent
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.searchresult.videoprofilelisting.VideoListingActivity
import com.telmelia.android.animation.PageTransition as ScreenTransition
import com.telmelia.android.ui.CircleImageView2
import com.telmelia.android.ui.CountTextView
import com.telmelia.android.cache.PageData as UserActionEvent
import com.telmelia.android.utils.AppShortcuts
import com.telmelia.android.utils.ActivityCallbacks as ConnectionCallback
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.ConnectionToken
import com.telmelia.android.utils.LandingRouter
import com.telmelia.android.utils.Logger2 as LogUtils
import com.telmelia.android.utils.MyJsUtils
import com.telmelia.android.utils.UrlUtils
import com.telmelia.android.utils.ViewRunnable
import com.telmelia.android.videoCall.initiator.CallInitiateActivity
import com.telmelia.android.videoCall.service.CallService
import com.telmelia.android.mvp3.album.AlbumCallback
import com.telmelia.android.mvp3.album.VideoAlbumPresenter
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoCall.ui.CallActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable
import java.io.UnsupportedEncodingException
import kotlin.math.roundToInt

/**
 * Deprecated platform calls are used throughout, among them the no-argument Handler constructor,
 * Display.getMetrics, onBackPressed and Bundle.get, so deprecation warnings are silenced for the
 * whole class.
 */
@Suppress("DEPRECATION")
class MyJsActivity : BaseDrawerActivity<MyJsView2, MyJsPresenter>(), MyJsView2 {

    /**
     * Launch helpers that need only a calling Activity, so other screens can open this one, or the
     * listings it links to, without an instance of it.
     */
    companion object {
        private val TAG = MyJsActivity::class.java.simpleName

        /**
         * Starts the screen on top of the caller's task, keeping the existing back stack.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MyJsActivity::class.java))
        }

        /**
         * NEW_TASK together with CLEAR_TASK clears the target task before this activity starts, so
         * it becomes the root; the checksum travels as the "profilechecksum" extra and may be
         * null.
         */
        fun startWithChecksum(activity: Activity, profileChecksum: String?) {
            val intent = Intent(activity, MyJsActivity::class.java)
            intent.putExtra("profilechecksum", profileChecksum)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }

        /**
         * Same task reset as startWithChecksum, without any extra.
         */
        fun startClearingTask(activity: Activity) {
            val intent = Intent(activity, MyJsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
        }

        /**
         * Opens the inbox listing with the given screen type and tracking settings; the match
         * filter is fixed to ProfileMatchType.ALL_PROFILE. The "next" transition is applied right
         * after startActivity so it belongs to this launch.
         */
        fun openInboxListing(
            screenType: Int, activity: Activity, linkType: String?,
            enableTracking: Boolean, impressTrackingName: String?,
        ) {
            val i = Intent(activity, InboxListingActivity::class.java)
            i.putExtra("SCREEN_TYPE", screenType)
            i.putExtra("linkType", linkType)
            i.putExtra("enableTracking", enableTracking)
            i.putExtra("impressTrackingName", impressTrackingName)
            i.putExtra("matchedOrAll", ProfileMatchType.ALL_PROFILE.value)
            activity.startActivity(i)
            ScreenTransition.overrideTransition(activity, "next")
        }

        /**
         * Opens search results for a view-all link; the parsed query parameters ride in the
         * "params" extra and "myjsCal" is always true. Any exception while building or starting
         * the intent is swallowed, in which case nothing opens and the caller gets no signal.
         */
        fun openSearchResult(
            activity: Activity, stype: String?, enableTracking: Boolean,
            paramsFromUrl: Map<String, String>, screenType: Int, impressTrackingName: String?,
        ) {
            try {
                val i = Intent(activity, SearchResultActivity::class.java)
                i.putExtra("SCREEN_TYPE", screenType)
                i.putExtra("trackingResponseNotification", stype)
                i.putExtra("myjsCal", true)
                // putExtra needs a Serializable here; the cast succeeds for HashMap and
                // LinkedHashMap, and for a map type that is not Serializable it throws
                // ClassCastException, which the catch below absorbs.
                i.putExtra("params", paramsFromUrl as Serializable)
                i.putExtra("enableTracking", enableTracking)
                activity.startActivity(i)
                ScreenTransition.overrideTransition(activity, "next")
            } catch (ignored: Exception) {
            }

        }

        /**
         * Same launch as openSearchResult but into the video listing, with the tapped item's index
         * under "key_position" and the autoplay flag under "AUTO_PLAY_VIDEO"; failures are
         * swallowed the same way.
         */
        fun openVideoListing(
            activity: Activity,
            stype: String?,
            enableTracking: Boolean,
            paramsFromUrl: Map<String, String>,
            screenType: Int,
            impressTrackingName: String?,
            position: Int,
            isAutoPlay: Boolean,
        ) {
            try {
                val i = Intent(activity, VideoListingActivity::class.java)
                i.putExtra("SCREEN_TYPE", screenType)
                i.putExtra("key_position", position)
                i.putExtra("trackingResponseNotification", stype)
                i.putExtra("myjsCal", true)
                i.putExtra("params", paramsFromUrl as Serializable)
                i.putExtra("enableTracking", enableTracking)
                i.putExtra("AUTO_PLAY_VIDEO", isAutoPlay)
                activity.startActivity(i)
                ScreenTransition.overrideTransition(activity, "next")
            } catch (ignored: Exception) {
            }

        }
    }

    /**
     * Full-screen progress overlay toggled by showProgress and hideProgress; assigned in onCreate,
     * so both throw if called earlier.
     */
    private var progressBarContainer: FrameLayout? = null
    /**
     * Notifications dropdown; its visibility decides what the back button does, and the circular
     * reveal animations switch it.
     */
    private lateinit var mNotificationsView: LinearLayout
    /**
     * Supplies the reveal centre and radius for the notifications panel; only its geometry is
     * read.
     */
    private var notificationsRevealFrame: FrameLayout? = null
    private lateinit var mSearchFab: FloatingActionButton
    /**
     * Count chips in the notifications panel, filled from HamburgerDetails in
     * setNotificationDropdownInfo; each forwards its click to a matching presenter callback.
     */
    private var justJoinedMatchesView: CountTextView? = null
    private var interestsReceivedView: CountTextView? = null
    private lateinit var mCtvFilteredInterests: CountTextView
    private var acceptedMeView: CountTextView? = null
    private var declinedCancelledView: CountTextView? = null
    private var photoRequestsView: CountTextView? = null
    /**
     * Created in onCreate with sectionClickListener; nearly every list change reaches it through
     * mHandler.
     */
    private lateinit var mAdapter: MyJsAdapter
    /**
     * Last counts from the presenter, read by onPrepareOptionsMenu and updateChatUnreadBadge; it
     * stays null until setNotificationDropdownInfo runs, which leaves both badges hidden.
     */
    private var hamburgerDetails: HamburgerDetails? = null
    /**
     * Main-looper handler that puts adapter edits in order; onDestroy removes everything still
     * queued on it.
     */
    private lateinit var mHandler: Handler
    /**
     * Top banner for both recommendation kinds. Its tag holds the banner type, 100 or 200, and the
     * bottom banner's click and close handlers read this same tag, so the bottom-banner show
     * methods set it too.
     */
    private lateinit var topRecommendationView: View
    /**
     * Bottom banner; hidden in onCreate and shown only through its showMessage.
     */
    private lateinit var bottomRecommendationView: SnackBarLayout
    private var recommendationTitleView: TextView? = null
    private var recommendationNameView: TextView? = null
    private var profileThumbnailView: CircleImageView2? = null
    private lateinit var mLLOngoingCallView: LinearLayout
    private var errorView: LinearLayout? = null
    /**
     * Guards against registering or unregistering callStatusReceiver twice.
     */
    private var receiverRegistered: Boolean = false
    private var errorSubtitleView: TextView? = null
    /**
     * Floating chat bot bubble; its centre supplies the reveal coordinates passed to the chat bot
     * screen.
     */
    private lateinit var ivChatBot: CircleImageView2
    /**
     * Set true in onPause and false in onResume; a delayed chat bot open checks it and does
     * nothing while the screen is paused.
     */
    private var paused = false
    /**
     * Disabled on click until showErrorView or showRetry enables it again, so one retry cannot be
     * fired twice while its load runs.
     */
    private var retryButton: Button? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * Set by the reveal animator's listener; hideNotifications does nothing while it is true.
     */
    private var isRevealing = false
    /**
     * Set while the hide animation runs; back presses during that time go straight to the default
     * behaviour.
     */
    private var isHiding = false
    /**
     * Kept so onDestroy can cancel whichever animation is still running.
     */
    private var notificationRevealAnimator: Animator? = null
    private var notificationHideAnimator: Animator? = null

    /**
     * Created on demand by initAppUpdateManager and cleared by releaseAppUpdateManager;
     * appUpdateInfo is filled only by a successful checkAppUpdateStatus and is required by
     * startAppUpdateFlow.
     */
    private var appUpdateManager: AppUpdateManager? = null
    private var appUpdateInfo: AppUpdateInfo? = null
    private lateinit var activityNavigator: ActivityNavigator
    /**
     * Token returned when the connection callback is registered; onDestroy hands it back to
     * unregister.
     */
    private var connectionToken: ConnectionToken? = null
    /**
     * Bound to the looper of the thread that builds the activity, the main thread; it carries only
     * the chat bot auto-open runnable, so onPause can remove exactly that one.
     */
    private val uiHandler = Handler()
    /**
     * Pending auto-open of the chat bot, or null; onPause removes it from uiHandler. It is not
     * cleared after running, and removing an already-run runnable does nothing.
     */
    var pendingChatBotRunnable: Runnable? = null

    /**
     * View-type index for the loading placeholder, looked up in onCreate; before that it is 0.
     */
    private var detailType = 0

    /**
     * Chat action view of the options menu, cached by onPrepareOptionsMenu so onResume and sync
     * events can refresh its badge; null until the menu has been prepared.
     */
    private var chatActionView: View? = null

    /**
     * Registered with ActivityNavigator in onCreate and unregistered in onDestroy; login and
     * connectivity changes are ignored here.
     */
    private val connectionCallback = object : ConnectionCallback {
        override fun onLogout() {
            // This screen cannot run without a session, so a log-out closes the activity.
            finish()
        }

        // A forced update also ends this screen, the same way a log-out does.
        override fun onForceUpdate() {
            finish()
        }

        override fun onConnectivityChanged(intent: Intent?) {}

        override fun onLogin() {}
    }

    /**
     * Adapter callback that hands a tapped placeholder section to the presenter.
     */
    private val sectionClickListener = object : MyJsAdapter.DummySectionListener {

        override fun onDummySection(item: SectionItem) {
            presenter!!.onSectionClicked(item)
        }

    }

    /**
     * Listens for call broadcasts sent within the app through LocalBroadcastManager. Work is moved
     * onto the UI thread; only "call_status_broadcast" acts, while the other two registered
     * actions are received and ignored.
     */
    private val callStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            runOnUiThread {
                if (action != null) {
                    when (action) {
                        "call_status_broadcast" -> if (intent.extras != null) {
                            // Expects an Int under "call_status"; there is no fallback for a
                            // missing or differently typed value.
                            presenter!!.onCallStatusChanged(intent.extras!!.get("call_status") as Int)
                        }
                        "call_action_performed" -> {
                        }
                        "error_broadcast" -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Play Core install-state listener. Updates are dropped once the activity is finishing or
     * destroyed; install status 11 is reported with the same presenter call checkAppUpdateStatus
     * uses, so a download that finishes while the screen is open and one found already finished on
     * a check both end at onAppUpdateDownloaded.
     */
    private var installStateListener = object : InstallStateUpdatedListener {
        override fun onStateUpdate(installState: InstallState) {
            val message = "onStateUpdate: $installState"
            if (!isDestroyed && !isFinishing && installState.installStatus() == 11) {
                presenter!!.onAppUpdateDownloaded()
            }
        }
    }

    /**
     * True only for a non-null version of 340 or less: 300 and 340 pass, 341 and null fail.
     */
    private fun isSupportedVersion(version: Int?): Boolean {
        return version != null && 340 >= version
    }

    /**
     * Logged-in users get the FAQ list whose contact option is filtered to the "Service" and
     * "Membership" tags under the title "Conversation"; anyone else, including a null login, gets
     * the unfiltered FAQ list.
     */
    private fun showFaqs() {
        val userLoginInfo = loginInfo
        if (userLoginInfo != null && userLoginInfo.isUserLoggedIn) {
            val tags = ArrayList<String>().apply {
                add("Service")
                add("Membership")
            }
            Freshchat.showFAQs(
                this,
                FaqOptions().filterContactUsByTags(
                    tags,
                    "Conversation"
                )
            )
            return
        }
        Freshchat.showFAQs(this)
    }

    /**
     * Reached from a tap on the ongoing-call strip.
     */
    private fun openOngoingCall() {
        CallActivity.start(this, null)
    }

    /**
     * Used by the auto-start dialog; a failure to open settings is only printed, so the dialog
     * flow carries on.
     */
    private fun openAppSettingsSafely() {
        try {
            openAppSettings()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing while the update manager has not been created.
     */
    private fun unregisterUpdateListener() {
        appUpdateManager?.unregisterListener(installStateListener)
    }

    /**
     * Reads the launch intent's URI. Every such launch is tracked, then the path segments are
     * scanned and the first one equal to "a27", ignoring case, ends the scan; only a non-empty
     * "profilechecksum" query value is passed on. For segments [x, A27] and profilechecksum=abc
     * the presenter receives "abc"; with the parameter absent nothing is set.
     */
    private fun handleDeepLink() {
        val uri: Uri? = intent.data
        if (uri != null) {
            JS.getInstance().factory.eventTracker.trackEvent("DeepLink", "Launch", AppUtils.getStypeFromUri(uri), null)
            for (segment in uri.pathSegments) {
                if ("a27".equals(segment, ignoreCase = true)) {
                    val checksum = uri.getQueryParameter("profilechecksum")
                    if (!checksum.isNullOrEmpty()) {
                        presenter!!.setDeepLinkChecksum(checksum)
                    }
                    return
                }
            }
        }
    }

    /**
     * Unregistering first keeps a single registration even when checkAppUpdateStatus succeeds
     * several times.
     */
    private fun registerUpdateListener() {
        if (appUpdateManager != null) {
            unregisterUpdateListener()
            appUpdateManager!!.registerListener(installStateListener)
        }
    }

    /**
     * Opens the chat contact list on its accepted tab.
     */
    override fun openAcceptedChats() {
        startActivity(
            RealTimeChatContactActivity.newIntent(
                this,
                ContactTab.ACCEPTED.position
            )
        )
    }

    /**
     * Hides the progress overlay; throws if called before onCreate has assigned it.
     */
    override fun hideProgress() {
        progressBarContainer!!.visibility = View.GONE
    }

    /**
     * Does nothing when the item or its button is null. With a landing id and a supported version,
     * routes through LandingRouter using the tab, section and url from the landing params, tab
     * defaulting to 0 and the others to null; otherwise opens a web view with no URL. Example: a
     * landing id with supportedVersion 341 fails isSupportedVersion, so the web view opens
     * instead.
     */
    override fun openOcbLanding(item: OCBModel.OCBItem?) {
        val ocbButton = item?.ocbButton
        if (ocbButton != null) {
            if (ocbButton.landingId != null && isSupportedVersion(item.supportedVersion)) {
                val landingParams = ocbButton.landingParams
                var tabPosition = 0
                val section: String?
                val url: String?
                if (landingParams != null) {
                    val position = landingParams.tabPosition
                    if (position != null) {
                        tabPosition = position
                    }
                    section = landingParams.section
                    url = landingParams.url
                } else {
                    section = null
                    url = null
                }
                LandingRouter.navigateTo(this, ocbButton.landingId!!, tabPosition, section, url)
            } else {
                ActivityNavigator.openWebView(this, null)
            }
        }
    }

    /**
     * Parses the unread chat count from hamburgerDetails on a computation thread and sets the
     * badge on the main thread. Null details or a non-numeric value count as 0, so "3" shows the
     * badge while "", "abc" or null hide it; an error also hides it.
     */
    private fun updateChatUnreadBadge(view: View?) {
        if (view == null) return
        io.reactivex.Single.fromCallable { hamburgerDetails?.MsgNew?.toIntOrNull() ?: 0 }
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.SingleObserver<Int> {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {}

                override fun onSuccess(count: Int) {
                    setChatNotificationVisibility(view, if (count > 0) View.VISIBLE else View.GONE)
                }

                override fun onError(e: Throwable) {
                    setChatNotificationVisibility(view, View.GONE)
                }
            })
    }

    /**
     * A null view, as before the menu is prepared, is ignored.
     */
    private fun setChatNotificationVisibility(chatActionView: View?, visibility: Int) {
        if (chatActionView != null) {
            chatActionView.findViewById<View>(R.id.tvNewCountChatNotif).visibility = visibility
        }
    }

    /**
     * Read from the session store on each access; cacheOnlineMatchesPerScreen treats 0 as not yet
     * computed.
     */
    private val onlineMatchesRowCount: Int
        get() = JS.getInstance().factory.userSessionStore.getOnlineMatchesRowCount()

    /**
     * Fills and expands the top banner. The type goes into the view's tag for the click, close and
     * timeout handlers; an empty name hides the name line. The placeholder is picked by the
     * logged-in user's gender, a missing login counting as not female. With a photo URL, success
     * and failure both expand the banner and schedule onRecommendationShown five seconds later;
     * without one the banner expands but no timeout is scheduled, so it stays until something
     * hides it.
     */
    private fun showTopRecommendation(
        type: Int,
        title: String?,
        name: String?,
        photoUrl: String?,
    ) {
        topRecommendationView.tag = type
        recommendationTitleView!!.text = title
        if (CommonUtils.isNotEmpty(name)) {
            recommendationNameView!!.visibility = View.VISIBLE
            recommendationNameView!!.text = name
        } else {
            recommendationNameView!!.visibility = View.GONE
        }
        // 90 dp converted to pixels is the height the banner grows to.
        val bannerHeight = AppUtils.dpToPx(this, 90)
        val managers = JS.getInstance().factory
        val loginInfo = managers.userSessionStore.getUserLoginInfo()
        val isFemale = if (loginInfo != null) "F".equals(loginInfo.gender, ignoreCase = true) else false
        val placeholderDrawable = managers.glideDrawableCache.getDrawable(5, !isFemale)
        if (CommonUtils.isNotEmpty(photoUrl)) {
            com.bumptech.glide.Glide.with(this)
                .asBitmap()
                .load(photoUrl)
                .into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?,
                    ) {
                        profileThumbnailView!!.setImageBitmap(resource)
                        animateTopRecommendation(bannerHeight)
                        // Posted on the app-wide handler rather than mHandler, so onDestroy's
                        // clearing of mHandler does not remove it; onRecommendationShown returns
                        // early once the activity is destroyed.
                        JS.getInstance().handler
                            .postDelayed(
                                ViewRunnable(topRecommendationView, Runnable { onRecommendationShown() }),
                                5000L
                            )
                    }

                    override fun onLoadFailed(placeholder: Drawable?) {
                        ImageLoader.load(null, profileThumbnailView, placeholderDrawable)
                        animateTopRecommendation(bannerHeight)
                        JS.getInstance().handler
                            .postDelayed(
                                ViewRunnable(topRecommendationView, Runnable { onRecommendationShown() }),
                                5000L
                            )
                    }
                })
        } else {
            ImageLoader.load(null, profileThumbnailView, placeholderDrawable)
            animateTopRecommendation(bannerHeight)
        }
    }

    /**
     * Runs when the banner's five seconds are up: hides it, then tells the presenter from the tag
     * which kind timed out; a tag other than 100 or 200 only hides it.
     */
    private fun onRecommendationShown() {
        if (isDestroyed) return
        hideTopRecommendation()
        when (topRecommendationView.tag as Int?) {
            100 -> presenter!!.onBonusRecommendationBannerTimeout()
            200 -> presenter!!.onDailyRecommendationBannerTimeout()
        }
    }

    /**
     * The banner is made visible and raised above the list before its height grows from 0 to the
     * target over 250 ms, so the expansion is drawn on top.
     */
    private fun animateTopRecommendation(height: Int) {
        topRecommendationView.visibility = View.VISIBLE
        topRecommendationView.bringToFront()
        HeightAnimator.animateHeight(topRecommendationView, 0, height, 250)
    }

    /**
     * Report text with the user's profile ID placed into the string resource's placeholder.
     */
    private val duplicateProfileReportMessage: String
        get() = String.format(
            getString(R.string.duplicate_profile_report_message),
            JS.getInstance().factory.userSessionStore.getProfileID()
        )

    /**
     * Stored count of tuples per row; 0 means cacheOnlineMatchesPerScreen has not computed it yet.
     */
    private val onlineMatchesPerRow: Int
        get() = JS.getInstance().factory.userSessionStore.getOnlineMatchesPerRow()

    /**
     * Pixel width of the default display, as a Double for the span division.
     */
    private val screenWidth: Double
        get() {
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels.toDouble()
        }

    /**
     * Inflates the online-match photo tuple without a parent only to read the photo view's margin
     * params, then returns width plus left and right margins: a width of 80 px with 4 px margins
     * gives 88.0. A missing view or params gives 0.0.
     */
    private val profileTupleWidth: Double
        get() {
            val profilePhotoLayoutParams = LayoutInflater.from(this)
                .inflate(
                    R.layout.myjs_online_matches_profile_photo_tuple,
                    null
                )
                .findViewById<View>(R.id.iv_profile_photo)
                ?.layoutParams as ViewGroup.MarginLayoutParams?
            return if (profilePhotoLayoutParams != null) {
                (
                    profilePhotoLayoutParams.width
                        + (profilePhotoLayoutParams.leftMargin
                        + profilePhotoLayoutParams.rightMargin)
                    ).toDouble()
            } else {
                0.0
            }
        }

    /**
     * Rounds the number of tuples that fit across: 1080 / 88 is about 12.27, giving 12. An item
     * width of 0.0 divides to positive infinity, which roundToInt turns into Int.MAX_VALUE.
     */
    private fun computeSpanCount(
        screenWidth: Double,
        itemWidth: Double,
    ): Int {
        return (screenWidth / itemWidth).roundToInt()
    }

    /**
     * Same effect as dismissBottomRecommendation.
     */
    override fun hideBottomRecommendation() {
        bottomRecommendationView.dismiss()
    }

    override fun openHangoutRules() {
        HangoutRulesActivity.start(this)
        ScreenTransition.overrideTransition(this, "next")
    }

    /**
     * Shows an update-ready snackbar with duration code -2 and an Install action that hands
     * control back to the presenter.
     */
    override fun showUpdateDownloadedSnackbar() {
        val snackbar = com.google.android.material.snackbar.Snackbar.make(
            findViewById(android.R.id.content), getString(R.string.app_downloaded_an_update),
            -2
        )
        snackbar.setAction(getString(R.string.install)) { presenter!!.onInstallUpdateClicked() }
        snackbar.show()
    }

    /**
     * Opens the inbox link for type 26 with its tracking flag true; the other inbox shortcuts in
     * this class pass false.
     */
    override fun openPhotoRequests() {
        ActivityNavigator.openInboxWithLink(26, this, "", true)
    }

    /**
     * After a 2 s delay, shows the chat bot bubble with a scale-up animation that hands over to a
     * scale-down when it ends. If the model asks for auto-open and no snackbar is showing, the
     * chat bot screen is scheduled 3 s later still, so it opens about 5 s after this call unless
     * onPause removes it or the screen is paused when it fires.
     */
    override fun showChatBotWidget(chatBot: ChatBotModel, isSnackBarVisible: Boolean) {
        Handler(Looper.getMainLooper()).postDelayed({
            ivChatBot.visibility = View.VISIBLE
            val aniFade: Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.scale_up)
            aniFade.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    ivChatBot.visibility = View.VISIBLE
                    val scaleDown: Animation = AnimationUtils.loadAnimation(applicationContext, R.anim.scale_down)
                    ivChatBot.startAnimation(scaleDown)
                    val interpolator = SpringInterpolator(0.2, 20.0)
                    aniFade.interpolator = interpolator
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            ivChatBot.startAnimation(aniFade)

            //Open ChatBotWebView after 3 seconds of delay
            if (chatBot.isAutoOpen && !isSnackBarVisible) {
                // Stored so onPause can remove it before it runs.
                pendingChatBotRunnable = ChatBotOpenRunnable(chatBot.chatBotUrl)
                uiHandler.postDelayed(pendingChatBotRunnable!!, 3000L)
            }
        }, 2000L)
    }

    /**
     * Delayed chat bot opener; an inner class so it reads the activity's paused flag when it runs,
     * not when it is posted.
     */
    inner class ChatBotOpenRunnable(
        private var url: String?,
    ) : Runnable {
        override fun run() {
            if (!paused) {
                openChatBot(url)
            }
        }
    }

    /**
     * Opens the chat bot with a shared-element transition from the bubble and passes the bubble
     * centre, in its parent's coordinates, for a circular reveal. Example: x 900.0 and width 120
     * give 900 + 60 = 960.
     */
    override fun openChatBot(chatBotWebUrl: String?) {
        val intent = Intent(this, ChatBotWebviewActivity::class.java)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, ivChatBot, "transition")

        val circularRevealX = (ivChatBot.x + ivChatBot.width / 2).toInt()
        val circularRevealY = (ivChatBot.y + ivChatBot.height / 2).toInt()
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", circularRevealX)
        intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", circularRevealY)
        intent.putExtra("EXTRA_URL", chatBotWebUrl)
        ContextCompat.startActivity(this, intent, options.toBundle())
    }

    /**
     * Removes after one second using the position captured now; insertions or removals in that
     * second do not adjust it.
     */
    override fun removeSectionDelayed(position: Int, isEmpty: Boolean) {
        mHandler.postDelayed({
            mAdapter.removeItemAt(position)
        }, 1000L)
    }

    /**
     * Computes the grid span only when the stored per-row count or row count is 0. The span is
     * screen width over tuple width and the row count is set to 1; once both are non-zero nothing
     * here recomputes them, even on a screen of another width.
     */
    override fun cacheOnlineMatchesPerScreen() {
        if (onlineMatchesPerRow == 0 || onlineMatchesRowCount == 0) {
            val spanCount = computeSpanCount(
                screenWidth, profileTupleWidth
            )
            val userSession = JS.getInstance().factory.userSessionStore
            userSession.setOnlineMatchesPerRow(spanCount)
            userSession.setOnlineMatchesRowCount(1)
        }
    }

    /**
     * Builds the presenter from the app-wide factory. Both data sources carry the "MY_JS_CALL"
     * tag, the same tag onDestroy passes to JsCall.callManager.cancel.
     */
    override fun createPresenter(): MyJsPresenter {
        val managers = JS.getInstance().factory
        val myJsCallFactory = MyJsCallDataSourceFactory("MY_JS_CALL")
        val recentHistory = managers.recentHistoryStore
        val userSession = managers.userSessionStore
        val tokens = managers.tokenProvider
        val tracker = managers.eventTracker
        val strings = managers.stringResolver
        val calFactory = CalDataStoreFactory("MY_JS_CALL")
        return MyJsPresenterImpl(
            myJsCallFactory,
            calFactory,
            recentHistory,
            userSession,
            tokens,
            tracker,
            strings
        )
    }

    /**
     * Posts the recent-search update 500 ms later on mHandler, so onDestroy drops it if the screen
     * closes first.
     */
    override fun updateSectionDelayed(
        component: MyJsNewModel.MyJsComponent?,
        value: String?,
    ) {
        mHandler.postDelayed({ mAdapter.updateRecentSearch(component, value) }, 500L)
    }

    /**
     * Opens my profile at section 0 with edit mode 0, without the transition openMyProfile adds.
     */
    override fun openProfileCompletion() {
        MyProfileActivity.startWithTab(this, 0, 0)
    }

    override fun openPendingInterestsCal(
        first: String?,
        second: String?,
        third: String?,
        fourth: String?,
    ) {
        PendingInterestsCalActivity.start(this, first, second, third, fourth)
    }

    /**
     * Writes visibility only when it changes; showOngoingCallView does the same.
     */
    override fun hideOngoingCallView() {
        if (mLLOngoingCallView.visibility != View.GONE) mLLOngoingCallView.visibility = View.GONE
    }

    /**
     * Builds a video-profile service on the default Retrofit client and starts tag selection
     * through VideoAlbumPresenter, whose success and error texts both appear in this screen's
     * snackbar. detailType must be non-null, or the !! throws before the presenter is built.
     */
    override fun sendVideoProfileInterest(
        event: AddVideoProfileClickEvent?,
        detailType: String?,
    ) {
        val managers = JS.getInstance().factory
        val service = JsServiceFactory.getInstance()
            .getService(VideoProfileService::class.java, managers.networkConfigHelper.defaultRetrofit)
        val interestCallback: AlbumCallback = object : AlbumCallback {
            override fun showMessage(message: String) {
                this@MyJsActivity.showMessage(message)
            }

            override fun showErrorMessage(message: String) {
                this@MyJsActivity.showMessage(message)
            }
        }

        VideoAlbumPresenter(
            managers.userSessionStore,
            managers.videoProfileTagStore,
            VideoProfileImpl(service),
            managers.stringResolver,
            managers.appHelper,
            this,
            null,
            detailType!!,
            interestCallback
        ).startTagSelection()
    }

    /**
     * Posting, even from the main thread, puts the upsert after every edit queued before it,
     * keeping adapter changes in call order.
     */
    override fun showSection(section: MyJsSection) {
        mHandler.post { mAdapter.upsertItem(section) }
    }

    /**
     * Passes the system's notifications-enabled state to the presenter.
     */
    override fun checkNotificationPermission() {
        val enabled = androidx.core.app.NotificationManagerCompat.from(this).areNotificationsEnabled()
        presenter!!.onPermissionCheckDone(enabled)
    }

    override fun showChatBot() {
        if (ivChatBot.visibility != View.VISIBLE) ivChatBot.visibility = View.VISIBLE
    }

    /**
     * FloatingActionButton.setVisibility carries a restricted-API lint flag; the annotation
     * silences it here and on the other FAB setters. Hiding the error also brings the search
     * button back.
     */
    @SuppressLint("RestrictedApi")
    override fun hideErrorView() {
        errorView!!.visibility = View.GONE
        mSearchFab.visibility = View.VISIBLE
    }

    /**
     * Opens search results for a saved template with the save-search and recent-search flags on
     * and screen type 8.
     */
    override fun openTemplateSearchResult(result: TemplateSearchResult?) {
        val intent = Intent(this, SearchResultActivity::class.java)
        intent.putExtra("key_data", result)
        intent.putExtra("key_show_save_search", true)
        intent.putExtra("key_save_recent_search_from", true)
        intent.putExtra("SCREEN_TYPE", 8)
        startActivity(intent)
        ScreenTransition.overrideTransition(this, "next")
    }

    override fun openAcceptances() {
        ActivityNavigator.openInboxWithLink(13, this, "", false)
    }

    override fun openMembershipPage() {
        MPWelcomeWebViewActivity.startWithSource(this, "MyJS_JSA")
    }

    /**
     * Resolves the items to open: the section itself if it is a template item, else the first item
     * of a component's Template data, which must exist and be non-null, else an empty item. The
     * item's url is appended to a fixed base address and its query parameters become the listing
     * params, with the screen type worked out from id and view-all page. sections must be
     * non-null, since stype is read with !!; only UnsupportedEncodingException is caught.
     */
    override fun openVideoProfilesListing(
        sections: MyJsSection?,
        position: Int,
        autoPlay: Boolean,
    ) {
        try {
            val items: MyJsTemplateItems = if (sections is MyJsTemplateItems) {
                sections
            } else if (sections is MyJsNewModel.MyJsComponent) {
                (sections.data as Template?)!!.items!![0]!!
            } else {
                MyJsTemplateItems()
            }
            val viewAllLandingPage = items.viewAllLandingPage
            val url = items.url
            val impressionTrackingScreenName = items.impressionTrackingScreenName
            val id = items.id
            openVideoListing(
                this,
                sections!!.stype,
                sections.impressionTracking == true,
                UrlUtils.parseQueryParams(Uri.parse("https://app.service.example$url")),
                MyJsUtils.resolvePosition(id, viewAllLandingPage),
                impressionTrackingScreenName,
                position,
                autoPlay
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    override fun openRecentActivities() {
        MyRecentActivities.start(this, 0)
    }

    /**
     * Turns a template profile into a chat contact under the DPP category with available presence.
     * The summary keeps only the non-null values among age, height and location, so age 28 with a
     * null height gives two entries. The picture is set only when the profile has an image button;
     * a null profile returns null.
     */
    override fun createChatContact(profile: TemplateProfile?): RealTimeChatContactModel? {
        if (profile != null) {
            val contactModel = RealTimeChatContactModel(
                profile.profileId, profile.userName,
                profile.profileChecksum, ChatSource.DPP, PresenceType.AVAILABLE
            )
            contactModel.setProfileSummary(listOfNotNull(profile.age, profile.height, profile.location))
            contactModel.setUserDisplayname(profile.displayName)
            val imageBtn = profile.imageBtn
            if (imageBtn != null) {
                contactModel.profilePicUrl = imageBtn.url
            }
            return contactModel
        }
        return null
    }

    override val screenName: String
        get() = javaClass.simpleName

    /**
     * Same item resolution and null rule as openVideoProfilesListing, opening search results
     * instead.
     */
    override fun openViewAllSearchResult(sections: MyJsSection?) {
        try {
            val items: MyJsTemplateItems = if (sections is MyJsTemplateItems) {
                sections
            } else if (sections is MyJsNewModel.MyJsComponent) {
                (sections.data as Template?)!!.items!![0]!!
            } else {
                MyJsTemplateItems()
            }
            val viewAllLandingPage = items.viewAllLandingPage
            val url = items.url
            val impressionTrackingScreenName = items.impressionTrackingScreenName
            val id = items.id
            openSearchResult(
                this,
                sections!!.stype,
                sections.impressionTracking == true,
                UrlUtils.parseQueryParams(Uri.parse("https://app.service.example$url")),
                MyJsUtils.resolvePosition(id, viewAllLandingPage),
                impressionTrackingScreenName
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * Makes the system call onPrepareOptionsMenu again, which recomputes both badges.
     */
    override fun refreshOptionsMenu() {
        supportInvalidateOptionsMenu()
    }

    override fun setHamburgerData(hamburgerVO: MyJsHamburgerVO?) {
        refreshHamburgerData(hamburgerVO)
    }

    override fun openMobileNumberPrivacySettings() {
        PrivacySettingsActivity.startWithSubSection(this, "Mobile_No")
    }

    /**
     * Publishes app shortcuts and acts on one that launched the screen. NoClassDefFoundError is an
     * Error, not an Exception, so it needs its own catch; either way the failure is only printed.
     */
    override fun setupAppShortcuts() {
        try {
            val shortcuts = AppShortcuts(this)
            shortcuts.publishShortcuts()
            shortcuts.handleShortcutIntent(intent)
        } catch (e: NoClassDefFoundError) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openOnlineChats() {
        startActivity(
            RealTimeChatContactActivity.newIntent(
                this,
                ContactTab.ONLINE.position
            )
        )
    }

    /**
     * Needs initAppUpdateManager and a successful checkAppUpdateStatus first, or the !! reads
     * throw. Request code 17 is what onActivityResult matches; a SendIntentException is reported
     * to the presenter as a failed flow.
     */
    override fun startAppUpdateFlow() {
        try {
            appUpdateManager!!.startUpdateFlowForResult(appUpdateInfo!!, 0, this, 17)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            presenter!!.onAppUpdateFlowFailed()
        }
    }

    /**
     * A null URL is ignored.
     */
    override fun openLink(url: String?) {
        if (url != null) {
            ActivityNavigator.openWebView(this, url)
        }
    }

    /**
     * Counts only items already applied; edits still queued on mHandler are not reflected yet.
     */
    override fun hasSections(): Boolean {
        return mAdapter.itemCount > 0
    }

    override fun openSearchForm() {
        SearchFormMaterialActivity.start(this)
    }

    /**
     * Builds the daily banner text: for count 3 the name line is the first name with "2" more, for
     * count 1 or less it is just the first name, and the title carries the full count. Type 200
     * marks it as daily for later clicks and timeouts.
     */
    override fun showDailyRecommendationBanner(
        photoUrl: String?,
        firstName: String?,
        count: Int,
    ) {
        val name = if (count > 1) {
            getString(
                R.string.recommendation_first_name_and_more,
                firstName,
                (count - 1).toString()
            )
        } else {
            firstName
        }
        val title = getString(R.string.num_new_daily_recommendations, count.toString())
        showTopRecommendation(200, title, name, photoUrl)
    }

    /**
     * Posted removal; dropSection below does the same.
     */
    override fun removeSection(position: Int) {
        mHandler.post { mAdapter.removeItemAt(position) }
    }

    override fun dropSection(position: Int) {
        mHandler.post { mAdapter.removeItemAt(position) }
    }

    override fun openInterestsReceived() {
        ActivityNavigator.openInboxWithLink(11, this, "", false)
    }

    override fun openFilteredInterests() {
        ActivityNavigator.openInboxWithLink(22, this, "", false)
    }

    override fun openProfileDetails(event: UserActionEvent?) {
        ProfileDetailsActivity.start(this, event)
    }

    override fun openShortlistedProfiles() {
        ActivityNavigator.openInboxWithLink(17, this, "", false)
    }

    /**
     * Creates the manager once; later calls keep the existing one until releaseAppUpdateManager.
     */
    override fun initAppUpdateManager() {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(applicationContext)
        }
    }

    override fun openDeclinedInterests() {
        ActivityNavigator.openInboxWithLink(14, this, "", false)
    }

    /**
     * Parses totalProfileCount to choose the name line: "5" gives the first username with "4"
     * more, while a non-number leaves count 0 and just the username. The title uses the raw
     * string. The data must be non-null: a failure inside the try is swallowed, but the next !!
     * throws. Type 100 marks the banner as bonus.
     */
    override fun showBonusRecommendationBanner(bonusRecommendationData: BonusRecommendationData?) {
        var count = 0
        try {
            count = Integer.valueOf(bonusRecommendationData!!.totalProfileCount)
        } catch (e: Exception) {
        }
        val name = if (count > 1) {
            getString(
                R.string.recommendation_first_name_and_more,
                bonusRecommendationData!!.firstUsername,
                (count - 1).toString()
            )
        } else {
            bonusRecommendationData!!.firstUsername
        }
        val title = getString(R.string.new_recommendation_for_you, bonusRecommendationData.totalProfileCount)
        showTopRecommendation(100, title, name, bonusRecommendationData.picUrl)
    }

    override fun showHeader(item: HeaderItem?) {
        mHandler.post { mAdapter.upsertItem(item) }
    }

    /**
     * Same item resolution as the search listing, opening the inbox with an empty link type and
     * the screen type from id and view-all page; a null section throws at the !! read.
     */
    override fun openViewAllInbox(sections: MyJsSection?) {
        val items: MyJsTemplateItems = when (sections) {
            is MyJsTemplateItems -> {
                sections
            }
            is MyJsNewModel.MyJsComponent -> {
                (sections.data as Template?)!!.items!![0]!!
            }
            else -> {
                MyJsTemplateItems()
            }
        }
        val viewAllLandingPage = items.viewAllLandingPage
        val impressionTrackingScreenName = items.impressionTrackingScreenName
        val id = items.id
        val screenType = MyJsUtils.resolvePosition(id, viewAllLandingPage)
        openInboxListing(
            screenType,
            this,
            "",
            sections!!.impressionTracking == true,
            impressionTrackingScreenName
        )
    }

    /**
     * Only when the token provider reports disabled: shows entry 4 of the error_type string array
     * and tells the presenter the notice was shown.
     */
    override fun checkNoInternetDialog() {
        if (!JS.getInstance().factory.tokenProvider.isEnabled()) {
            showMessage(resources.getStringArray(R.array.error_type)[4])
            presenter!!.onNoInternetDialogShown()
        }
    }

    override fun openPaymentPage() {
        MPWelcomeWebViewActivity.startWithCart(this, "MyJS_JSA", null)
    }

    /**
     * With animation, FloatingActionButton.hide runs its own hide animation; otherwise the button
     * disappears at once.
     */
    @SuppressLint("RestrictedApi")
    override fun hideSearchFabAnimated(animate: Boolean) {
        if (animate) {
            mSearchFab.hide()
        } else {
            mSearchFab.visibility = View.GONE
        }
    }

    /**
     * Shows the filter-mismatch dialog; an IllegalStateException from showing it is printed and
     * the dialog is skipped.
     */
    override fun showFilterDivergences(
        divergences: Divergences,
        filters: StrictFilters,
    ) {
        try {
            ContextualDppDialog.show(
                supportFragmentManager,
                divergences,
                filters,
                TrackingScreens.screenNames["MyJsActivity"]
            )
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Layer id "42", ignoring case, opens the verification layer as "NormalCAL"; any other id as
     * "WarningCAL". response must be non-null.
     */
    override fun openProfileVerificationCal(
        response: CalResponseVO?,
        verificationLimitData: ProfileVerificationLimitVO?,
    ) {
        val calType = if (response!!.layedId.equals("42", ignoreCase = true)) {
            "NormalCAL"
        } else {
            "WarningCAL"
        }
        ProfileVerificationCalActivity.startWithLimit(this, response, verificationLimitData, calType)
    }

    /**
     * Builds a fresh layer response holding only the user's name and opens verification with the
     * fixed sources "From My Js" and "Other".
     */
    override fun openProfileVerification(data: ProfileVerificationLimitVO?, nameOfUser: String?) {
        val calRes = CalResponseVO()
        val verificationCal = CalResponseVO.ProfileVerificationCal()
        verificationCal.nameOfUser = nameOfUser
        calRes.profileVerificationCal = verificationCal
        val verificationIntent = Intent(this, ProfileVerificationCalActivity::class.java)
        verificationIntent.putExtra("intent_data_key", calRes)
        verificationIntent.putExtra("pv_data_key", data)
        verificationIntent.putExtra("pv_source_key", "From My Js")
        verificationIntent.putExtra("screen_source_key", "Other")
        startActivity(verificationIntent)
        ScreenTransition.overrideTransition(this, "next")
    }

    /**
     * The item at position must be the recently viewed section, or the cast throws. Its profiles
     * become detail holders, skipping null checksums, and selected is the holder index of the
     * entry matching the model's checksum, the last match winning and 0 if none. Example:
     * checksums [A, null, B] with model B give holders [A, B] and selected 1. A null model, or one
     * with a null checksum, also matches null-checksum entries, since Kotlin's nullable equals
     * treats two nulls as equal.
     */
    override fun openRecentlyVisitedProfile(
        checksum: String?,
        linkType: String?,
        alertId: String?,
        model: RecentlyVisitedProfileModel?,
        origin: String?,
        position: Int,
    ) {
        val profiles: MutableList<PogDataHolder> = ArrayList()
        val section = mAdapter.getItemAt(position) as RecentlyViewedProfilesSection
        var selected = 0
        for (recentlyVisited in section.recentProfiles) {
            val otheruserprofileChecksum = recentlyVisited.otheruserprofileChecksum
            if (model?.otheruserprofileChecksum.equals(otheruserprofileChecksum)) {
                selected = profiles.size
            }
            if (otheruserprofileChecksum != null) {
                profiles.add(PogDataHolder(otheruserprofileChecksum, linkType))
            }
        }
        val size = profiles.size
        ProfileDetailsActivity.startWithProfiles(this, size, selected, checksum, profiles)
    }

    override fun showPlaceholder(item: PlaceholderItem?) {
        mHandler.post { mAdapter.upsertItem(item) }
    }

    /**
     * Puts a flagged placeholder built with the detail view type into the list while content
     * loads.
     */
    override fun showLoadingPlaceholder() {
        val item = PlaceholderItem(0, detailType)
        item.markFlagged()
        showPlaceholder(item)
    }

    override fun hideTopRecommendation() {
        topRecommendationView.visibility = View.GONE
    }

    /**
     * Unregisters the listener before dropping the references, so the manager no longer calls
     * back.
     */
    override fun releaseAppUpdateManager() {
        unregisterUpdateListener()
        appUpdateManager = null
        appUpdateInfo = null
    }

    @SuppressLint("RestrictedApi")
    override fun showSearchFabAnimated(animate: Boolean) {
        if (animate) {
            mSearchFab.show()
        } else {
            mSearchFab.visibility = View.VISIBLE
        }
    }

    override fun openPendingInterestsLayer(first: String?, second: String?, third: String?) {
        PendingInterestsCalActivity.startForThreeMonthEo(this, first, second, third)
    }

    override fun openConversationalCal(
        contactList: ArrayList<String>?,
        otherUserChecksum: String?,
        detailType2: String?,
    ) {
        ConversationalCalActivity.start(this, contactList, otherUserChecksum, detailType2)
    }

    /**
     * Layout for this screen, supplied to the base activity.
     */
    override val layoutResId: Int
        get() = R.layout.activity_my_js

    /**
     * Wires the screen in a fixed order: views and click routes first, then receivers, then the
     * update type and any deep-link checksum go to the presenter, and only then
     * presenter.onViewCreated, so the presenter starts with both already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d(TAG, "onCreate")
        // Paired with unregister at the start of onDestroy.
        JS.getInstance().factory.modelStore.register(this)
        mHandler = Handler(Looper.getMainLooper())
        progressBarContainer = findViewById(R.id.progress_bar_container)
        notificationsRevealFrame = findViewById(R.id.notifications_reveal_frame)
        mNotificationsView = findViewById(R.id.ll_notifications)
        // The close cross goes through the presenter rather than hiding the panel here.
        mNotificationsView.findViewById<View>(R.id.iv_cross)
            .setOnClickListener { presenter?.onNotificationsCloseClicked() }
        mSearchFab = findViewById<FloatingActionButton>(R.id.fab_search).apply {
            setOnClickListener { presenter!!.onSearchFabClicked() }
        }
        topRecommendationView = findViewById(R.id.cv_top_bonus_recommendation)
        // The tag set by showTopRecommendation picks which presenter callback a tap reaches; any
        // other tag does nothing.
        topRecommendationView.setOnClickListener {
            when (topRecommendationView.tag as Int?) {
                100 -> presenter!!.onBonusRecommendationClicked()
                200 -> presenter!!.onDailyRecommendationClicked()
            }
        }
        bottomRecommendationView = findViewById(R.id.ll_bottom_recommendation)
        bottomRecommendationView.visibility = View.GONE
        // The bottom banner has no tag of its own: its clicks, closes and swipes read the top
        // banner's tag, which showBottomBonusRecommendation and showBottomDailyRecommendation set.
        bottomRecommendationView.setOnClickListener {
            when (topRecommendationView.tag as Int?) {
                100 -> presenter!!.onBottomBonusRecommendationClicked()
                200 -> presenter!!.onBottomDailyRecommendationClicked()
            }
        }
        bottomRecommendationView.setOnCloseAnimationListener(object : SnackBarLayout.CloseAnimationListener {
            override fun onCloseClick() {
                when (topRecommendationView.tag as Int?) {
                    100 -> presenter!!.onBottomBonusRecommendationClosed()
                    200 -> presenter!!.onBottomDailyRecommendationClosed()
                }
            }

            // Only the daily kind reports a swipe-away; the end of a bonus banner's close
            // animation is not reported.
            override fun onAnimationEnd() {
                val type = topRecommendationView.tag as Int?
                if (type != null && type == 200) {
                    presenter!!.onBottomDailyRecommendationSwiped()
                }
            }
        })
        recommendationTitleView = findViewById(R.id.tv_bonus_recommendation_title)
        recommendationNameView = findViewById(R.id.tv_bonus_recommendation_name)
        profileThumbnailView = findViewById(R.id.iv_profile_thumbnail)
        ivChatBot = findViewById<CircleImageView2>(R.id.iv_chatbot).apply {
            // Clicks go to onClick, which dispatches by view id.
            setOnClickListener(this@MyJsActivity)
        }

        recyclerView = findViewById<RecyclerView>(R.id.rv_myjs).apply {
            layoutManager = MyJsLinearLayoutManager(
                this@MyJsActivity, LinearLayoutManager.VERTICAL, false
            )
            mAdapter = MyJsAdapter(sectionClickListener)
            adapter = mAdapter
            // With no item animator, inserts, replacements and removals redraw at once without
            // change animations.
            addItemDecoration(MyJsItemDecoration())
            itemAnimator = null
        }
        justJoinedMatchesView = findViewById<CountTextView>(R.id.ctv_just_joined_matches).apply {
            setOnClickListener { presenter!!.onJustJoinedCountClicked() }
        }
        interestsReceivedView = findViewById<CountTextView>(R.id.ctv_interests_received).apply {
            setOnClickListener { presenter!!.onInterestsReceivedCountClicked() }
        }
        mCtvFilteredInterests = findViewById(R.id.ctv_filtered_interests)
        mCtvFilteredInterests.setOnClickListener {
            presenter!!.onFilteredInterestsCountClicked()
        }
        acceptedMeView = findViewById<View>(R.id.ctv_accepted_me) as CountTextView
        acceptedMeView!!.setOnClickListener { presenter!!.onAcceptedMeCountClicked() }
        declinedCancelledView = findViewById<View>(R.id.ctv_declilned_cancelled) as CountTextView
        declinedCancelledView!!.setOnClickListener {
            presenter!!.onDeclinedCountClicked()
        }
        photoRequestsView = findViewById<View>(R.id.ctv_photo_requests) as CountTextView
        photoRequestsView!!.setOnClickListener { presenter!!.onPhotoRequestsCountClicked() }
        activityNavigator = ActivityNavigator()
        // The token is needed to unregister the callback in onDestroy.
        connectionToken = activityNavigator.registerActionReceiver(
            applicationContext,
            connectionCallback
        )
        registerCallStatusReceiver()
        mLLOngoingCallView = findViewById<LinearLayout>(R.id.ll_ongoing_js_call).apply {
            setOnClickListener(this@MyJsActivity)
        }
        errorView = findViewById(R.id.ll_error_view)
        errorSubtitleView = findViewById(R.id.txv_subtitle_error)
        retryButton = findViewById<Button>(R.id.btnRetryError).apply {
            setOnClickListener {
                presenter!!.loadMyJs()
                // Disabled straight after the reload request so repeated taps do not start more
                // loads.
                isEnabled = false
            }
        }
        // -1 when the launch intent carries no update type.
        val appUpdateType = intent.getIntExtra("app_update_type", -1)
        presenter!!.setAppUpdateType(appUpdateType)
        // Runs before onViewCreated so a deep-link checksum is already with the presenter when it
        // starts.
        handleDeepLink()
        presenter!!.onViewCreated()
        // The ongoing-call strip follows whether the call service runs now; onResume checks again.
        if (CallService.isRunning(this)) {
            showOngoingCallView()
        } else {
            hideOngoingCallView()
        }
        detailType = MyJsUtils.indexOfViewType("dummyDetailType")
        MyJsUtils.indexOfViewType("dummyGalleryType")
        // Tags crash reports with the user's profile ID.
        val crashlytics = com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance()
        crashlytics.setUserId(JS.getInstance().factory.userSessionStore.getProfileID())
    }

    override fun showOngoingCallView() {
        if (mLLOngoingCallView.visibility != View.VISIBLE) mLLOngoingCallView.visibility = View.VISIBLE
    }

    /**
     * Snackbar with duration code 0 on the content view; message must be non-null, or the !!
     * throws.
     */
    override fun showMessage(message: String?) {
        com.google.android.material.snackbar.Snackbar.make(findViewById(android.R.id.content), message!!, 0).show()
    }

    /**
     * Inflates the hangout variant of the menu when hangouts are on. The bell and chat items use
     * custom action views, whose taps do not reach onOptionsItemSelected, so their clicks are
     * routed to onClick instead.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val userSession = JS.getInstance().factory.userSessionStore
        menuInflater.inflate(
            if (userSession.isHangoutEnabled()) R.menu.menu_myjs_hangout else R.menu.menu_myjs,
            menu
        )
        val notificationView = menu.findItem(R.id.menu_notifications).actionView
        notificationView?.setOnClickListener(this)
        val chatView = menu.findItem(R.id.menu_chat).actionView
        chatView?.setOnClickListener(this)
        return true
    }

    /**
     * Recomputes the badges each time the menu is prepared. The bell badge counts notifications
     * other than chats: countBell "7" and MsgNew "3" give 4 and show it, "3" and "3" give 0 and
     * hide it. An unparsable countBell leaves both at 0; an unparsable MsgNew zeroes only chats.
     * When details exist, countBell must be non-null, or the !! throws before parsing.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val chatMenu = menu.findItem(R.id.menu_chat)
        chatMenu.isVisible = JS.getInstance().factory.userSessionStore.isChatEnabled()
        val item = menu.findItem(R.id.menu_notifications)
        val actionView = item.actionView
        if (actionView != null) {
            var notifications = 0
            var chats = 0
            if (hamburgerDetails != null) {
                try {
                    notifications = Integer.parseInt(hamburgerDetails!!.countBell!!)
                    try {
                        chats = Integer.parseInt(hamburgerDetails!!.MsgNew!!)
                    } catch (exception: NumberFormatException) {
                        chats = 0
                    }
                } catch (exception: NumberFormatException) {
                    notifications = 0
                }
            }
            val notificationCount = notifications - chats
            if (notificationCount > 0) {
                val notificationCountView = actionView.findViewById<View>(R.id.tv_new_count)
                notificationCountView.visibility = View.VISIBLE
            } else {
                val notificationCountView = actionView.findViewById<View>(R.id.tv_new_count)
                notificationCountView.visibility = View.GONE
            }
        }
        // Recaches the chat view, which is a new view after each menu inflation, and refreshes its
        // badge.
        chatActionView = menu.findItem(R.id.menu_chat).actionView
        updateChatUnreadBadge(chatActionView)
        return true
    }

    @SuppressLint("RestrictedApi")
    override fun onPrepareOptionsPanel(view: View?, menu: Menu): Boolean {
        return super.onPrepareOptionsPanel(view, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_chat -> {
                presenter!!.onChatClicked()
                return true
            }
            R.id.menu_notifications -> {
                presenter!!.onNotificationsClicked()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The base drawer handles its own views first; then ids from the header, the chat bot bubble
     * and the call strip are dispatched here.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.headerLayoutBellNotif -> presenter!!.onNotificationsClicked()
            R.id.headerLayoutChatNotif -> presenter!!.onChatClicked()
            R.id.iv_chatbot -> presenter!!.onChatBotClicked()
            R.id.ll_ongoing_js_call -> openOngoingCall()
        }
    }

    /**
     * Tracks the screen under its mapped name, falling back to the class name.
     */
    override fun onStart() {
        super.onStart()
        presenter?.onViewStarted()
        JS.getInstance().factory.eventTracker.trackScreen(
            TrackingScreens.screenNames[MyJsActivity::class.java.simpleName] ?: MyJsActivity::class.java.simpleName
        )
    }

    /**
     * Resuming clears paused, tells the presenter, refreshes counts and the call strip, then
     * decides what to load. Without a URI, a notification landing already handled in onNewIntent
     * skips one loadMyJs and resets the flag, otherwise the screen reloads; with a URI,
     * DeepLinkHandler picks between loading with a checksum, opening new matches, showing FAQs or
     * handing landing to the presenter.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        presenter!!.onViewResumed()
        presenter!!.setViewVisible(true)
        presenter!!.refreshCounts()
        if (CallService.isRunning(this)) {
            showOngoingCallView()
        } else {
            hideOngoingCallView()
        }
        if (intent.data == null) {
            if (!DeepLinkHandler.instance.handled) {
                presenter!!.loadMyJs()
            } else {
                DeepLinkHandler.instance.handled = false
            }
        } else {
            DeepLinkHandler.instance.handleDeepLink(intent, this,
                object : DeepLinkHandler.DeepLinkListener {
                    override fun onLoadMyJs(stype: String?) {
                        presenter!!.setDeepLinkChecksum(stype)
                        presenter!!.loadMyJs()
                    }

                    override fun onOpenPage(stype: String?, linkType: String?) {
                        openNewMatches(stype, linkType)
                    }

                    override fun onHelp() {
                        showFaqs()
                    }

                    override fun onDefaultAction() {
                        presenter!!.handleLanding(null, null)
                    }
                })
        }
        updateChatUnreadBadge(chatActionView)
        // The layers that follow the member's actions (rate us, membership, refer) each get their turn as
        // home comes back to the front; their own frequency gates decide whether one shows.
        JS.getInstance().factory.compositeLayerHandler.handle(this, false)
    }

    /**
     * While the panel is open and not already hiding, back asks the presenter to close it and is
     * consumed; during the hide animation back behaves normally.
     */
    override fun onBackPressed() {
        if (!isHiding) {
            if (mNotificationsView.visibility == View.VISIBLE) {
                presenter!!.onNotificationsCloseClicked()
                return
            }
        }
        super.onBackPressed()
    }

    /**
     * Removing the pending chat bot open here keeps it from firing while the screen is in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        presenter!!.onViewPaused()
        presenter!!.setViewVisible(false)
        paused = true
        if (pendingChatBotRunnable != null) uiHandler.removeCallbacks(pendingChatBotRunnable!!)
    }

    /**
     * Handles notification taps when the screen is already open. handled is set first so the
     * onResume that follows skips its reload; each known landingPage value opens a fixed inbox or
     * chat screen, and an unknown one clears the flag again so the reload happens.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val bundle = intent.extras
        if (bundle != null && bundle.containsKey("gcm_landing")) {
            DeepLinkHandler.instance.handled = true
            val landingPage = bundle.getString("landingPage")
            val rtype = bundle.getString("RTYPE")
            val gcmTrackingParams = bundle.getString("gcmTrackingParams")
            val notificationKey = bundle.getString("notificationKey")
            val messageId = bundle.getString("messageId")
            if ("4" == landingPage) {
                ActivityNavigator.openInboxWithResponseTracking(
                    11, rtype, "1", this,
                    gcmTrackingParams, notificationKey, messageId
                )
            } else if ("5" == landingPage) {
                ActivityNavigator.openInboxMatched(
                    this, 15, ProfileMatchType.ALL_PROFILE.value,
                    15, "1"
                )
            } else if ("8" == landingPage) {
                ActivityNavigator.openInboxWithResponseTracking(
                    19, null, "1", this,
                    gcmTrackingParams, notificationKey, messageId
                )
            } else if ("9" == landingPage) {
                ActivityNavigator.openChat(this, ContactTab.ACCEPTED.position)
            } else {
                DeepLinkHandler.instance.handled = false
            }
        }
    }

    /**
     * Tear-down runs before super: the model store and presenter are released, network calls
     * tagged "MY_JS_CALL" are cancelled, running panel animations are cancelled, queued adapter
     * edits are dropped, and both receivers are unregistered.
     */
    override fun onDestroy() {
        JS.getInstance().factory.modelStore.unregister(this)
        presenter!!.onViewDestroyed()
        JsCall.callManager.cancel("MY_JS_CALL")
        if (notificationRevealAnimator != null) {
            notificationRevealAnimator!!.cancel()
        }
        if (notificationHideAnimator != null) {
            notificationHideAnimator!!.cancel()
        }
        mHandler.removeCallbacksAndMessages(null)
        activityNavigator.unregisterActionReceiver(
            applicationContext, connectionToken
        )
        unregisterCallStatusReceiver()
        super.onDestroy()
    }

    /**
     * Opens this app's details page in system settings, falling back to the general settings
     * screen when nothing resolves it; if neither resolves, nothing opens.
     */
    fun openAppSettings() {
        var intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", this.packageName, null)
        )
        if (intent.resolveActivity(this.packageManager) != null) {
            startActivity(intent)
        } else {
            intent = Intent(Settings.ACTION_SETTINGS)
            if (intent.resolveActivity(this.packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * Registers for the three call actions with LocalBroadcastManager, which delivers only
     * broadcasts sent inside this app; the flag makes a second call do nothing.
     */
    fun registerCallStatusReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true
            val filter = IntentFilter()
            filter.addAction("error_broadcast")
            filter.addAction("call_status_broadcast")
            filter.addAction("call_action_performed")
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(callStatusReceiver, filter)
        }
    }

    /**
     * Paired with registerCallStatusReceiver; does nothing when not registered.
     */
    fun unregisterCallStatusReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(callStatusReceiver)
        }
    }

    /**
     * Request code 115 comes from openDuplicateProfileAlert and 17 from startAppUpdateFlow. For
     * the update flow only result codes 0 and 1 reach the presenter; any other code, such as -1,
     * is dropped here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 115) {
            presenter!!.onDuplicateProfileResult()
        } else if (requestCode == 17) {
            val message = "onActivityResult: resultCode = $resultCode"
            if (resultCode == 0 || resultCode == 1) {
                presenter!!.onAppUpdateFlowResult()
            }
        }
    }

    /**
     * Opens new matches with landing page "3" and a right-to-left slide.
     */
    override fun openNewMatches(stype: String?, linkType: String?) {
        val intent = Intent(this, NewMatchesPhotoRequestsActivity::class.java)
        intent.putExtra("landingPage", "3")
        intent.putExtra("stype", stype)
        intent.putExtra("linkType", linkType)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * The source tag tells the membership page whether the entry came from a flash deal box.
     */
    override fun openMembershipWelcome(isFlashDeal: Boolean) {
        if (isFlashDeal) {
            MPWelcomeWebViewActivity.startWithSource(this, "FlashDeal_OCB_JSA")
        } else {
            MPWelcomeWebViewActivity.startWithSource(this, "MyJS_OCB_JSA")
        }
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * Needs both the manager and the info from a successful check; otherwise nothing happens.
     */
    override fun completeAppUpdate() {
        if (appUpdateManager != null && appUpdateInfo != null) {
            appUpdateManager!!.completeUpdate()
        }
    }

    /**
     * Passes the error title to showMessage, which needs it non-null.
     */
    override fun showErrorObject(error: ErrorObject?) {
        showMessage(error?.title)
    }

    override fun dismissBottomRecommendation() {
        bottomRecommendationView.dismiss()
    }

    /**
     * Posting null text clears the section's count.
     */
    override fun clearSectionCount(position: Int) {
        mHandler.post { mAdapter.updateText(position, null) }
    }

    override fun openHangoutHome() {
        HangoutHomeActivity.start(this)
    }

    /**
     * Starts the alert for a result with request code 115, which onActivityResult turns into
     * presenter.onDuplicateProfileResult.
     */
    override fun openDuplicateProfileAlert() {
        DuplicateProfileAlertWebActivity.launch(this, duplicateProfileReportMessage, 115)
    }

    /**
     * Runs only when the auto-start helper wants its other-brand prompt: the screen is tracked and
     * the presenter told the permission check is done before the dialog shows. The positive button
     * tracks brand and manufacturer with the profile checksum, opens app settings and marks the
     * prompt as used; the negative one only dismisses.
     */
    override fun showAutoStartDialog() {
        if (AutoStartManager.getInstance().shouldShowOtherBrandPrompt()) {
            JS.getInstance().factory.eventTracker.trackScreen("OtherDeviceAutoStart")
            presenter!!.onPermissionCheckDone(true)
            val builder = AppDialog.Builder(this)
            builder.title(R.string.critical_field_save_warning_title)
            builder.content(R.string.enable_auto_start)
            builder.contentColorRes(R.color.color_font_subheader)
            builder.titleColorRes(R.color.color_font_title)
            builder.positiveText(R.string.enable_auto_start_ok)
            builder.positiveColorRes(R.color.colorAccent)
            builder.negativeText(R.string.auto_start_later)
            builder.setTitleGravity(GravityEnum.START)
            builder.contentGravity(GravityEnum.START)
            builder.negativeColorRes(R.color.color_font_subtitle)
            builder.onNegative(AppDialog.ButtonClickListener { dialog, _ -> dialog.dismiss() })
            builder.onPositive(object : AppDialog.ButtonClickListener {
                override fun onClick(dialog: AppDialog, which: DialogAction) {
                    val managers = JS.getInstance().factory
                    val profileChecksum = managers.userSessionStore.getProfileChecksum()
                    managers.eventTracker.trackEvent(
                        Build.BRAND + "-" + Build.MANUFACTURER,
                        "ClickedEnableButton",
                        profileChecksum,
                        null
                    )
                    openAppSettingsSafely()
                    AutoStartManager.getInstance().markAutoStartOpened()
                }
            })
            builder.show()
        }
    }

    /**
     * Posted subsection update; refreshSectionData does the same.
     */
    override fun updateSectionData(component: MyJsNewModel.MyJsComponent?, value: String?) {
        mHandler.post { mAdapter.addSubsectionData(component, value) }
    }

    /**
     * Posts a profile refresh for the component.
     */
    override fun appendSectionData(component: MyJsNewModel.MyJsComponent?, value: String?) {
        mHandler.post { mAdapter.refreshProfiles(component) }
    }

    override fun openRecentProfileVisitors() {
        MyRecentActivities.start(this, 1)
    }

    /**
     * Lets DeepLinkHandler open any landing screen named in the extras, which may be null; a
     * "LANDING_PAGE_VP_DRAFT" key also opens my profile with section -1, which gets edit mode 0.
     */
    override fun handleLaunchExtras() {
        val extras = intent.extras
        DeepLinkHandler.instance.openLandingScreen(this, extras, false)
        if (extras != null && extras.containsKey("LANDING_PAGE_VP_DRAFT")) {
            openMyProfile(-1)
        }
    }

    override fun hideChatBot() {
        if (ivChatBot.visibility == View.VISIBLE) ivChatBot.visibility = View.GONE
    }

    override fun updateSectionCount(count: String?, position: Int) {
        mHandler.post { mAdapter.updateText(position, count) }
    }

    override fun openPhotoPrivacyCal(calResponse: CalResponseVO?) {
        startActivity(Intent(this, PhotoPrivacyCalActivity::class.java).putExtra("intent_data_key", calResponse))
    }

    override fun insertSection(component: MyJsNewModel.MyJsComponent?) {
        mHandler.post { mAdapter.moveItem(component) }
    }

    override fun logout() {
        ActivityNavigator.logout(this)
    }

    /**
     * Opens a chat window for the contact, named by display name unless it is empty, then by
     * username. model must be non-null.
     */
    override fun openChatWindow(model: RealTimeChatContactModel?) {
        val name = if (!CommonUtils.isEmpty(model!!.displayName)) model.displayName else model.username
        val builder = ChatWindowArgs.Builder.newBuilder()
        builder.setProfileId(model.profileId)
        builder.setProfileChecksum(model.profileChecksum)
        builder.setVCard(
            VCardSummary.prepareVCard(
                model.profileId, model.profilePicUrl, name,
                model.profileSummary
            )
        )
        builder.setCategory(ChatSource.DPP)
        builder.setRead(true)
        val args = builder.build()
        RealTimeChatWindowActivity.start(this, args)
    }

    /**
     * Shows the panel, then on Lollipop and later reveals it as a circle from the frame's
     * top-right corner. The end radius reaches the farthest edge: right 1080, width 1080, top 0
     * and height 600 give dx 1080, dy 600 and a radius of about 1235.5. isRevealing is true for
     * the 300 ms the animation runs.
     */
    override fun showNotifications() {
        mNotificationsView.visibility = View.VISIBLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val cx = notificationsRevealFrame!!.right
            val cy = notificationsRevealFrame!!.top
            val dx = Math.max(cx, notificationsRevealFrame!!.width - cx)
            val finalRadius = Math.hypot(
                dx.toDouble(),
                Math.max(cy, notificationsRevealFrame!!.height - cy).toDouble()
            ).toFloat()
            notificationRevealAnimator =
                ViewAnimationUtils.createCircularReveal(mNotificationsView, cx, cy, 0.0f, finalRadius).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 300L
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            isRevealing = false
                        }

                        override fun onAnimationStart(animation: Animator) {
                            isRevealing = true
                        }
                    })
                    start()
                }
        }
    }

    /**
     * Ignored while the reveal still runs, so the panel stays open. Otherwise the circle shrinks
     * from the full radius to 0 over 300 ms and the panel is hidden at the end. The presenter
     * hears onNotificationsHidden only when the error view is not showing; before Lollipop the
     * same happens at once.
     */
    override fun hideNotifications() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isRevealing) {
                return
            }
            val cx = notificationsRevealFrame!!.right
            val cy = notificationsRevealFrame!!.top
            val dx = Math.max(cx, notificationsRevealFrame!!.width - cx)
            val startRadius = Math.hypot(
                dx.toDouble(),
                Math.max(cy, notificationsRevealFrame!!.height - cy).toDouble()
            ).toFloat()
            notificationHideAnimator =
                ViewAnimationUtils.createCircularReveal(mNotificationsView, cx, cy, startRadius, 0.0f).apply {
                    interpolator = AccelerateDecelerateInterpolator()
                    duration = 300L
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            isHiding = false
                            mNotificationsView.visibility = View.GONE
                            if (errorView!!.visibility == View.GONE) {
                                presenter!!.onNotificationsHidden()
                            }
                        }

                        override fun onAnimationStart(animation: Animator) {
                            isHiding = true
                        }
                    })
                    start()
                }
        } else {
            mNotificationsView.visibility = View.GONE
            if (errorView!!.visibility == View.GONE) {
                presenter!!.onNotificationsHidden()
            }
        }
    }

    /**
     * Needs initAppUpdateManager first. A success arriving after the screen is finishing or
     * destroyed is ignored; otherwise the info is kept, the install listener registered, and
     * status 11 goes to onAppUpdateDownloaded while anything else goes to onAppUpdateInfoReceived
     * with whether availability differs from 1 and whether update type 0 is allowed. Failures are
     * forwarded without a lifecycle check.
     */
    override fun checkAppUpdateStatus() {
        LogUtils.i("inapp-update ", "checkAppUpdateStatus")
        val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener(com.google.android.play.core.tasks.OnSuccessListener<AppUpdateInfo> { info ->
            if (!isDestroyed && !isFinishing) {
                appUpdateInfo = info
                registerUpdateListener()
                LogUtils.i("inapp-update ", "checkAppUpdateStatus installStatus : " + info.installStatus())
                if (info.installStatus() == 11) {
                    presenter!!.onAppUpdateDownloaded()
                } else {
                    presenter!!.onAppUpdateInfoReceived(info.updateAvailability() != 1, info.isUpdateTypeAllowed(0))
                }
            }
        })
        appUpdateInfoTask.addOnFailureListener(com.google.android.play.core.tasks.OnFailureListener { e ->
            LogUtils.d(TAG, "checkAppUpdateStatus: OnFailure : $e")
            presenter!!.onAppUpdateCheckFailed(e)
        })
    }

    override fun showProgress() {
        progressBarContainer!!.visibility = View.VISIBLE
    }

    /**
     * Chooses the layer screen from the response's layer id, compared ignoring case; the first
     * matching branch wins. Some ids are fixed strings and others come from constants on the
     * target screens, and most targets receive the response under "intent_data_key". With no id
     * match, a non-empty conversational list opens the conversational layer with button1URL and
     * button2URL as its second and third arguments; anything else opens the generic critical
     * action layer. calResponse must be non-null.
     */
    override fun openCal(calResponse: CalResponseVO?) {
        val layedId = calResponse!!.layedId
        if ("40".equals(layedId, ignoreCase = true)) {
            AbandonCartCALActivity.start(this, calResponse, null)
        } else if ("16".equals(calResponse.layedId, ignoreCase = true)) {
            DppSuggestionsActivity.start(this, calResponse)
        } else if ("20".equals(layedId, ignoreCase = true) || "23".equals(layedId, ignoreCase = true)
            || "33".equals(layedId, ignoreCase = true) || "34".equals(layedId, ignoreCase = true)
            || "54".equals(layedId, ignoreCase = true)
        ) {
            val intent = Intent(this, OccupationCityCalActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        } else if ("21".equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, CasteNoBarCal::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        } else if ("19".equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, FlashDealActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        } else if ("26".equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, WriteAboutYourselfCalLayer::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        } else if (AadhaarActivity.sourceId.equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, AadhaarActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            intent.putExtra("source", "From My Js")
            startActivity(intent)
        } else if ("26".equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, WriteAboutYourselfCalLayer::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        } else if (PaidMembershipSurveyActivity.getSourceCode().equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, AppRatingActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        } else if ("41".equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, HangoutsCalActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        } else if (ContactDetailsActivity.typeId.equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, ContactDetailsActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            intent.putExtra("SAVE_TRACK_URL", calResponse.button1URL)
            startActivity(intent)
        } else if (AlternateContactDetailsActivity.typeCode.equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, AlternateContactDetailsActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            intent.putExtra("SAVE_TRACK_URL", calResponse.button1URL)
            startActivity(intent)
        } else if ("38".equals(calResponse.layedId, ignoreCase = true) || "36".equals(calResponse.layedId, ignoreCase = true)
            || "37".equals(calResponse.layedId, ignoreCase = true)
        ) {
            val intent = Intent(this, RenewalCalActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        } else if ("18".equals(calResponse.layedId, ignoreCase = true)) {
            val intent = Intent(this, EmployedInActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        } else if ("43".equals(calResponse.layedId, ignoreCase = true)) {
            SuitableTimeToCallCalActivity.start(this, calResponse)
        } else if ("12".equals(calResponse.layedId, ignoreCase = true)) {
            HoroscopeCalActivity.start(this, calResponse)
        } else if (!calResponse.conversationalCalDataList.isNullOrEmpty()) {
            openConversationalCal(calResponse.conversationalCalDataList, calResponse.button1URL, calResponse.button2URL)
        } else {
            val intent = Intent(this, CriticalActionLayerActivity::class.java)
            intent.putExtra("intent_data_key", calResponse)
            startActivity(intent)
        }
    }

    /**
     * Stores the details before invalidating the menu so the rebuilt badges read them, then writes
     * the six panel counts; details must be non-null.
     */
    override fun setNotificationDropdownInfo(details: HamburgerDetails?) {
        hamburgerDetails = details
        LogUtils.d(
            "CHAT_ISSUE",
            "setNotificationDropdownInfo" + JS.getInstance().factory.userSessionStore.isChatEnabled()
        )
        supportInvalidateOptionsMenu()
        justJoinedMatchesView!!.setCount(details!!.justJoinedNewCount)
        interestsReceivedView!!.setCount(details.awaitingResNew)
        mCtvFilteredInterests.setCount(details.filteredNewCount)
        acceptedMeView!!.setCount(details.AccMeNew)
        declinedCancelledView!!.setCount(details.countDeclined)
        photoRequestsView!!.setCount(details.countPhotoRequests)
    }

    /**
     * When the helper asks for its first prompt, the presenter is told the check is done and that
     * screen opens; otherwise showAutoStartDialog runs, which shows nothing unless its own
     * condition holds.
     */
    override fun showAutoStartNotificationPrompt() {
        val autoStartManager = AutoStartManager.getInstance()
        if (autoStartManager.shouldShowRedmiPrompt()) {
            presenter!!.onPermissionCheckDone(true)
            RedmiNotificationActivity.launch(this)
        } else {
            showAutoStartDialog()
        }
    }

    /**
     * Hides at once, without FloatingActionButton's animation.
     */
    @SuppressLint("RestrictedApi")
    override fun hideSearchFab() {
        if (mSearchFab != null) {
            mSearchFab.visibility = View.GONE
        }
    }

    @SuppressLint("RestrictedApi")
    override fun showSearchFab() {
        if (mSearchFab != null) {
            mSearchFab.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the error with its subtitle, hides the search button and re-enables retry, which its
     * click had disabled.
     */
    @SuppressLint("RestrictedApi")
    override fun showErrorView(message: String?) {
        errorView!!.visibility = View.VISIBLE
        errorSubtitleView!!.text = message
        mSearchFab.visibility = View.GONE
        retryButton!!.isEnabled = true
    }

    override fun hasRequiredPermissions(): Boolean {
        return PermissionUtils.hasAllPermissions(this, *PermissionConstants.REQUIRED_PERMISSIONS)
    }

    /**
     * Section 21 opens with edit mode 1; any other section, such as -1, with 0.
     */
    override fun openMyProfile(section: Int) {
        val editMode = if (section == 21) 1 else 0
        MyProfileActivity.startWithTab(this, section, editMode)
        ScreenTransition.overrideTransition(this, "next")
    }

    /**
     * A null checksum is ignored.
     */
    override fun performProfileAction(data: String?) {
        if (data != null) ProfileDetailsActivity.startWithChecksum(this, data, null, "MyJs")
    }

    override fun showWelcomeBand(item: WelcomeBand.WelcomeBandItem?) {
        super.showWelcomeBand(item)
    }

    /**
     * Tags the top banner view with 100 because the bottom banner's handlers read that tag. The
     * data must be non-null.
     */
    override fun showBottomBonusRecommendation(bonusRecommendationData: BonusRecommendationData?) {
        topRecommendationView.tag = 100
        bottomRecommendationView.showMessage(
            getString(R.string.bottom_new_recommendation, bonusRecommendationData!!.totalProfileCount)
        )
    }

    /**
     * Tag 200 routes the bottom banner's click, close and swipe to the daily callbacks.
     */
    override fun showBottomDailyRecommendation(count: Int) {
        topRecommendationView.tag = 200
        bottomRecommendationView.showMessage(getString(R.string.num_new_daily_recommendations, count.toString()))
    }

    /**
     * Takes state before position but hands them to the adapter the other way round.
     */
    override fun updateSectionState(state: Boolean, position: Int) {
        mHandler.post { mAdapter.setItemFlag(position, state) }
    }

    override fun openVideoProfileCal(calResponse: CalResponseVO?) {
        startActivity(Intent(this, VideoProfileCal::class.java).putExtra("intent_data_key", calResponse))
    }

    /**
     * Hides both banners at once; clearing the recycled view pool and the items is posted, so it
     * follows edits already queued and precedes later ones.
     */
    override fun resetMyJs() {
        topRecommendationView.visibility = View.GONE
        bottomRecommendationView.visibility = View.GONE
        mHandler.post {
            recyclerView.recycledViewPool.clear()
            mAdapter.clearItems()
        }
    }

    override fun startCall() {
        CallInitiateActivity.start(this, null, 1)
    }

    override fun replaceSection(component: MyJsNewModel.MyJsComponent?) {
        mHandler.post { mAdapter.replaceItem(component) }
    }

    override fun refreshSectionData(component: MyJsNewModel.MyJsComponent?, value: String?) {
        mHandler.post { mAdapter.addSubsectionData(component, value) }
    }

    /**
     * The positive button confirms the decline with the presenter, dismisses and opens privacy
     * settings; the negative one only dismisses.
     */
    override fun showCallDeclinedDialog() {
        val builder = AppDialog.Builder(this)
        builder.title(R.string.call_decline_title)
        builder.titleColorRes(R.color.color_font_title)
        builder.content(R.string.call_decline_content)
        builder.contentColorRes(R.color.color_font_subheader)
        builder.setTitleGravity(GravityEnum.START)
        builder.contentGravity(GravityEnum.START)
        builder.positiveText(R.string.ok)
        builder.positiveColorRes(R.color.colorAccent)
        builder.onPositive(object : AppDialog.ButtonClickListener {
            override fun onClick(dialog: AppDialog, which: DialogAction) {
                presenter!!.onCallDeclineConfirmed()
                dialog.dismiss()
                PrivacySettingsActivity.start(this@MyJsActivity)
            }
        })
        builder.negativeText(R.string.cancel)
        builder.onNegative(AppDialog.ButtonClickListener { dialog, _ -> dialog.dismiss() })
        builder.show()
    }

    /**
     * EventBus picks subscribers by parameter type, so this and the other onProfileClickEvent
     * overload receive different events. Jumps to the top without animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileClickEvent(event: ScrollMyJsToTopEvent?) {
        recyclerView.scrollToPosition(0)
    }

    /**
     * The subscribers from here on run on the main thread and hand each list event to the matching
     * presenter callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddVideoProfileClickEvent(event: AddVideoProfileClickEvent?) {
        presenter!!.onAddVideoProfileClicked(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAllAcceptancesClickEvent(event: AllAcceptancesClickEvent) {
        presenter!!.onAllAcceptancesClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMilanSamaraClickEvent(milanSamarohClickEvent: MilanSamarohClickEvent) {
        presenter!!.onMilanSamarohClicked(milanSamarohClickEvent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHangoutPromoStripClickEvent(event: HangoutPromoStripClickEvent) {
        presenter!!.onHangoutPromoStripClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onJustJoinedClickEvent(event: JustJoinedClickEvent) {
        presenter!!.onJustJoinedClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewAllClickEvent(event: ViewAllClickEvent) {
        presenter!!.onViewAllClicked(event.section)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewAllClickEventVideoListing(event: ViewAllVideoListingClickEvent) {
        presenter!!.onViewAllVideoListingClicked(event.section)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendInterestClickEvent(event: SendInterestClickEvent) {
        presenter!!.onSendInterestClicked(
            event.profile,
            event.buttonDetails,
            event.section
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAcceptClickEvent(event: AcceptClickEvent) {
        presenter!!.onAcceptClicked(
            event.profile,
            event.buttonDetails,
            event.section
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeclineClickEvent(event: DeclineClickEvent) {
        presenter!!.onDeclineClicked(
            event.profile,
            event.buttonDetails,
            event.section
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDynamicListingLoadMoreEvent(event: DynamicListingLoadMoreEvent) {
        presenter!!.onDynamicListingLoadMore(event.section, event.position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDuplicateProfileContactUsClickEvent(event: DuplicateProfileContactUsClickEvent) {
        presenter!!.onDuplicateProfileContactUsClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfferClickEvent(event: OfferClickEvent) {
        presenter!!.onOfferClicked(event.offer)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoSectionClickEvent(event: PhotoSectionClickEvent) {
        presenter!!.onPhotoSectionClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileSectionClickEvent(event: ProfileSectionClickEvent) {
        presenter!!.onProfileSectionClicked(event.section)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileCompletionTileClick(event: ProfileCompletionTileClickEvent) {
        presenter!!.onProfileCompletionTileClicked(event.tile)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileCompletionTileShow(event: ProfileCompletionTileShowEvent) {
        presenter!!.onProfileCompletionTileShown(event.tile)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOCBClick(event: OcbClickEvent) {
        presenter!!.onOcbClicked(event.item, event.isTimer)
    }

    /**
     * Declares the checked exception for Java callers; the body itself only forwards.
     */
    @Throws(UnsupportedEncodingException::class)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileClickEvent(event: ProfileClickEvent) {
        presenter!!.onProfileClicked(event.profile, event.section)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoClcikEvent(event: VideoClickEvent?) {
        presenter!!.onVideoClicked(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecentlyViewedProfileClickEvent(event: RecentlyViewedProfileClickEvent) {
        presenter!!.onRecentlyViewedProfileClicked(event.profile, event.position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecentlyViewedProfilesViewAllClickEvent(event: RecentlyViewedProfilesViewAllClickEvent) {
        presenter!!.onRecentlyViewedViewAllClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecentlyViewedProfilesMoreCountClickEvent(event: RecentlyViewedProfilesMoreCountClickEvent) {
        presenter!!.onRecentlyViewedMoreCountClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecentSearchClickEvent(event: RecentSearchClickEvent) {
        presenter!!.onRecentSearchClicked(event.search)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecentSearchesViewAllClickEvent(event: RecentSearchesViewAllClickEvent) {
        presenter!!.onRecentSearchesViewAllClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionCardSectionShowEvent(event: ActionCardSectionShowEvent) {
        presenter!!.onActionCardShown(event.layerId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionCardSectionCloseClickEvent(event: ActionCardSectionCloseClickEvent) {
        presenter!!.onActionCardClosed(event.component)
    }

    /**
     * The first line requires the component's data to be a CAL with a non-null first item, or it
     * throws before the presenter hears anything. Then the click and the section's list position
     * are reported, in that order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionCardSectionClickEvent(event: ActionCardSectionClickEvent) {
        val calResponse: CalResponseVO = (event.component.data as CAL).items!![0]!!
        presenter!!.onActionCardClicked(event.component)
        presenter!!.onSectionActioned(event.component.orderInList())
    }

    /**
     * Also declared by MyJsView2, hence override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onFetchNextEvent(event: FetchNextEvent) {
        presenter!!.onFetchNext(event.component, event.item)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFetchNextRecentSearchEvent(event: FetchNextRecentSearchEvent) {
        presenter!!.onFetchNextRecentSearch(event.search, event.component)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshMyJsEvent(event: RefreshMyJsEvent?) {
        LogUtils.d("HANGOUT CHANGES : ", "onRefreshMyJsEvent")
        presenter!!.refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewSyncMsgReceiveEvent(event: NewSyncMsgReceiveEvent?) {
        LogUtils.d("ChatIconRefreshEvent : ", " refreshEvent")
        updateChatUnreadBadge(chatActionView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRemoveSectionEvent(event: RemoveSectionEvent) {
        // orderInList is read when the posted block runs, so it reflects edits queued ahead of it.
        mHandler.post { mAdapter.removeItemAt(event.component.orderInList()) }
    }

    /**
     * Runs directly, not through mHandler, so it can apply before queued edits.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOcbRemoveMyJsEvent(event: OcbRemovedEvent?) {
        LogUtils.d("HANGOUT CHANGES : ", "onRefreshMyJsEvent")
        mAdapter.removeTimerFromOcb()
    }

    // MyJsView2's other names for the screen's calls: each one does what its counterpart above does.
    override fun scrollToSection() = recyclerView.smoothScrollToPosition(0)
    override fun showTemplateResults(item: TemplateSearchResult) = openTemplateSearchResult(item)
    override fun showRetry() {
        retryButton?.isEnabled = true
    }
    override fun showSearchResult(t: AddVideoProfileClickEvent, day: String) = sendVideoProfileInterest(t, day)
    override fun showCalResponse(calResponse: CalResponseVO, listener: ProfileVerificationLimitVO) =
        openProfileVerificationCal(calResponse, listener)
    override fun showFooterCard(footerComp: HeaderItem) = showHeader(footerComp)
    override fun updateComponent(section: MyJsNewModel.MyJsComponent, source: String) = updateSectionDelayed(section, source)
    /**
     * The tag is passed as the position.
     */
    override fun updateItemVisibility(tag: Int, b: Boolean) = updateSectionState(b, tag)
    override fun showCount(title: String, count: Int) = updateSectionCount(title, count)
    override fun showContactPicker() = openOnlineChats()
    override fun showComponent(comp: MyJsNewModel.MyJsComponent) = insertSection(comp)
    /**
     * Argument mapping: message becomes the photo URL, title the first name and matchCount the
     * count.
     */
    override fun showDialog(message: String, title: String, matchCount: Int) = showDailyRecommendationBanner(message, title, matchCount)
    override fun setRefreshing(value: Boolean) = setLoading(value)
    override fun showPopup(message: String, title: String) = showMessage(message)
    override fun showTodayPick(count: Int) = showBottomDailyRecommendation(count)
    /**
     * false does nothing; nothing in this method closes the page.
     */
    override fun setPaywallVisible(visible: Boolean) {
        if (visible) openMembershipPage()
    }
    override fun hideTitleBar() {
        supportActionBar?.hide()
    }
    /**
     * The count itself is ignored; the menu is re-prepared from hamburgerDetails.
     */
    override fun setTabCount(count: Int) = refreshOptionsMenu()
    override fun hideBanner() = hideTopRecommendation()
    override fun showToast(message: String) = showMessage(message)
    override fun showCategories() = openSearchForm()
    /**
     * Passes screenName as checksum, srcDrawable as link type, title as alert id, profileId as the
     * model, sourceView as origin and radius as the adapter position.
     */
    override fun showRecentlyVisited(screenName: String?, srcDrawable: String?, title: String?, profileId: RecentlyVisitedProfileModel, sourceView: String?, radius: Int) =
        openRecentlyVisitedProfile(screenName, srcDrawable, title, profileId, sourceView, radius)
    /**
     * Does nothing on this screen, like every other empty-bodied member in this block.
     */
    override fun showTooltip() {}
    override fun showTemplateSuccess() = hideErrorView()
    override fun updateSectionAt(section: MyJsSection, position: Int, enable: Boolean) = updateSectionState(enable, position)
    override fun showPaywall() = openMembershipPage()
    override fun removeItemAt(position: Int) = dropSection(position)
    override fun hideComponent() = hideChatBot()
    override fun enableRefresh() {}
    override fun restoreUserId() {}
    /**
     * orderInList is read at once, before the removal is posted, unlike onRemoveSectionEvent.
     */
    override fun removeSection(item: MyJsSection) = removeSection(item.orderInList())
    override fun showHamburgerMenu(resultData: MyJsHamburgerVO) = setHamburgerData(resultData)
    override fun showComponentTitle(comp: MyJsNewModel.MyJsComponent, name: String) = updateSectionData(comp, name)
    override fun showLeftCard(leftCardContentVo: BonusRecommendationData) = showBonusRecommendationBanner(leftCardContentVo)
    override fun removeComponent(component: MyJsNewModel.MyJsComponent) = removeSection(component.orderInList())
    override fun findChatContact(profile: TemplateProfile?): RealTimeChatContactModel? = createChatContact(profile)
    /**
     * name, profilePic, age and city become the four pending-interest layer arguments in that
     * order.
     */
    override fun showProfileDetails(name: String?, profilePic: String?, age: String?, city: String?) =
        openPendingInterestsCal(name, profilePic, age, city)
    override fun finishActivity() = closeScreen()
    /**
     * Goes straight to the presenter.
     */
    override fun refreshList() = presenter!!.refresh()
    override fun dismissDialog() = dismissBottomRecommendation()
    override fun showOnboarding() {}
    override fun openUrl(url: String) = openLink(url)
    override fun showChatContact(model: RealTimeChatContactModel) = openChatWindow(model)
    override fun showCalWidget(progressData: CalResponseVO) = openCal(progressData)
    /**
     * Opens the photo privacy layer with the response.
     */
    override fun updateCalWidget(calResponse: CalResponseVO) = openPhotoPrivacyCal(calResponse)
    override fun showComponentWithTag(item: MyJsNewModel.MyJsComponent, fragmentTag: String) = appendSectionData(item, fragmentTag)
    /**
     * Opens the pending-interests layer with message, title and ctaText as its three arguments.
     */
    override fun showAlert(message: String, title: String, ctaText: String?) = openPendingInterestsLayer(message, title, ctaText)
    override fun disableSwipe() {}
    override fun stopLoading() = hideProgress()
    override fun showOcbItem(ocbItem: OCBModel.OCBItem?) = openOcbLanding(ocbItem)
    override fun showErrorView() = showErrorView(null)
    override fun trackImpression() {}
    /**
     * Opens the video profile layer with the response.
     */
    override fun showCalError(calResponse: CalResponseVO) = openVideoProfileCal(calResponse)
    override fun showHamburgerDetails(resultData: HamburgerDetails) = setNotificationDropdownInfo(resultData)
    override fun showBottomSheet(calResponse: UserActionEvent) = openProfileDetails(calResponse)
    override fun hideSkeleton() = hideProgress()
    /**
     * Read from the session store on each call.
     */
    override fun isPaidUser(): Boolean = JS.getInstance().factory.userSessionStore.isPaidMember()
    override fun clearTracking() {}
    override fun hideTabs() {}
    override fun showSectionDetail(section: MyJsSection) = openViewAllSearchResult(section)
    /**
     * The tab position is used as an adapter position.
     */
    override fun setActiveTab(position: Int) = recyclerView.scrollToPosition(position)
    override fun isListEmpty(): Boolean = !hasSections()
    override fun scrollToPosition(tag: Int) = recyclerView.scrollToPosition(tag)
    override fun showLoadMore() {}
    override fun showSearchBar() = showSearchFab()
    override fun hideFooter() = hideSearchFab()
    override fun showShimmer() = showLoadingPlaceholder()
    /**
     * Jumps without animation, unlike scrollToSection, which scrolls smoothly.
     */
    override fun scrollToTop() = recyclerView.scrollToPosition(0)
    override fun setLoading(value: Boolean) {
        if (value) showProgress() else hideProgress()
    }
    override fun showContactOptions(options: ArrayList<String>, title: String, name: String?) = openConversationalCal(options, title, name)
    override fun resetList() = resetMyJs()
    override fun setSectionEnabled(enable: Boolean, position: Int) = updateSectionState(enable, position)
    override fun showNoInternet() = checkNoInternetDialog()
    override fun hideRefresh() = hideProgress()
    override fun showLoadFailed() = showErrorView(null)
    override fun hideSearchBar() = hideSearchFab()
    override fun toggleFilters() {}
    override fun showError(error: ErrorObject) = showErrorObject(error)
    override fun hideHeader() = hideTopRecommendation()
    override fun showComponentMessage(comp: MyJsNewModel.MyJsComponent, text: String) = refreshSectionData(comp, text)
    override fun hideCalLoader() = hideProgress()
    override fun openChat() = openAcceptedChats()
    override fun showSpinner() = showProgress()
    override fun showHeaderCard(headerData: HeaderItem) = showHeader(headerData)
    override fun showSkeleton() = showLoadingPlaceholder()
    /**
     * Hands the number to DialerHelper with its flag set to false.
     */
    override fun callNumber(phoneNumber: String?) = com.telmelia.android.call.DialerHelper().call(this, phoneNumber, false)
    override fun showSortOptions() {}
    override fun clearSelection() {}
    override fun hideSortOptions() {}
    override fun showWelcome() {}
    /**
     * Runs at once, not posted, so it rebinds the adapter's current items before any queued edits
     * apply.
     */
    override fun notifyDataChanged() = mAdapter.notifyDataSetChanged()
    override fun showVerificationLimit(listener: ProfileVerificationLimitVO, message: String) = openProfileVerification(listener, message)
    override fun showEmptyState() = showErrorView(null)
    override fun showSectionHeader(count: com.telmelia.android.myjs.countband.HamburgerCountComponent) = showSection(count)
    /**
     * Sets the activity title.
     */
    override fun showTitle(header: String) {
        title = header
    }
    override fun hideView() {}
    override fun showFilterBar() {}
    override fun showCallPrompt() = showCallDeclinedDialog()
    override fun hideSpinner() = hideProgress()
    override fun showNoData() = showErrorView(null)
}
