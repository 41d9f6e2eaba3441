package com.telmelia.android.searchresult.videoprofilelisting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.PagerSnapHelper
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.buttonaction.EmptyState
import com.telmelia.android.cache.PageData
import com.telmelia.android.contact.ContactBottomSheets
import com.telmelia.android.contactengine.ContactLayerPopup
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.impressiontracking.models.PublishInfoMessageVPL
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.mvp.BaseFragment
import com.telmelia.android.mvp3.album.AlbumCallback
import com.telmelia.android.mvp3.album.VideoAlbumPresenter
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.recyclerviewimpl.EndlessPaginationListener
import com.telmelia.android.recyclerviewimpl.PublishInfoListener
import com.telmelia.android.recyclerviewimpl.TrackingInfoListener
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.events.ClearEvent
import com.telmelia.android.searchresult.events.CountEvent
import com.telmelia.android.searchresult.events.DescriptionClickEvent
import com.telmelia.android.searchresult.events.ImpressionTrackingEvent
import com.telmelia.android.searchresult.events.PhotoClickEvent
import com.telmelia.android.searchresult.events.PlayToggleEvent
import com.telmelia.android.searchresult.events.ProfileTagEvent
import com.telmelia.android.searchresult.events.SelectedTagsUpdate
import com.telmelia.android.searchresult.events.TemplateButtonBindEvent
import com.telmelia.android.searchresult.events.VolumeToggleEvent
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.ConnectionToken
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import java.util.Random
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Video profile feed: one profile per page (snap scrolling), the visible video plays. Arguments
 * are read in onCreateView and handed to the presenter in onViewCreated. Event bus subscriptions
 * are live only while the fragment is started, and the connectivity receiver lives from onCreate
 * to onDestroy.
 */
class VideoProfileListingFragment : BaseFragment<VideoProfileView, VideoProfilePresenter>(),
    EndlessPaginationListener, VideoProfileView, View.OnClickListener, ActivityCallbacks {
    private var hostActivity: AppCompatActivity? = null
    private var params: Map<String, String>? = null
    private var hasUploadVideo = false
    private var keyPosition = 0
    private var autoPlayVideo = false
    private var screenType = 0
    private var saveRecentSearch = false
    private var showSaveSearch = false
    private var searchResultData: TemplateSearchResult? = null
    private var myjsCal = false
    private var adapter: VideoListingAdapter<TemplateProfile>? = null
    private var activityNavigator: ActivityNavigator? = null
    private var connectionToken: ConnectionToken? = null
    private var screenName: String? = ""
    private var trackingResponseNotification: String? = ""
    private var searchId: String? = ""
    private var mySaveSearchId: String? = ""
    private var responseTracking: String? = ""
    private var notificationKey: String? = ""
    private var messageId: String? = ""
    private var gcmTrackingParams: String? = ""
    private var sType: String? = ""
    private var linkType: String? = ""
    private var customLandingUrl: String? = ""
    private var selfVideoTags: ArrayList<String> = ArrayList()
    private val positionHolder = PositionHolder()

    private val recyclerView: VideoPlayerRecyclerView?
        get() = view?.findViewById(R.id.rv_endless_search_results)

    /**
     * False when there are no arguments or the "enableTracking" flag is absent.
     */
    private val isTrackingEnabled: Boolean
        get() = arguments?.getBoolean("enableTracking", false) ?: false

    /**
     * The visibility time is stamped even when tracking is off; only the presenter call is gated.
     */
    private fun trackImpression(trackingInfo: TrackingInfo) {
        trackingInfo.visibleBetweenTime = System.currentTimeMillis()
        if (isTrackingEnabled) {
            presenter?.trackProfileView(trackingInfo)
        }
    }

    private fun oppositeGender(): String {
        val gender = ButtonActionManager.getUserDetails()[1]
        return if (gender?.startsWith("m") == true || gender?.startsWith("M") == true) "f" else "m"
    }

    // ---- VideoProfileView ----

    override fun showLoader() {
        if (activity != null && !activity!!.isFinishing) {
            view?.findViewById<View>(R.id.dummyView)?.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        if (activity != null && !activity!!.isFinishing) {
            view?.findViewById<View>(R.id.dummyView)?.visibility = View.GONE
        }
    }

    override fun hideLoader() {
        ContactLayerPopup.getInstance(hostActivity)?.hide()
    }

    override fun openVideoUpload(flowSource: String) {
        recyclerView?.pauseVideo()
        startVideoAlbumFlow(flowSource)
    }

    /**
     * duration is a Snackbar duration: -1 short, 0 long.
     */
    override fun showToast(message: String?, duration: Int) {
        val root: View = view?.findViewById(R.id.rootLayout) ?: return
        Snackbar.make(root, message ?: "", duration).show()
    }

    override fun showSnackbar(message: String?) {
        val root: View = view?.findViewById(R.id.rootLayout) ?: return
        Snackbar.make(root, "Check your connection and Tap to load more profiles", Snackbar.LENGTH_SHORT).show()
    }

    /**
     * 4 shows the connection snackbar. Every other value indexes R.array.error_type.
     */
    override fun showErrorSnackbar(errorCode: Int) {
        if (errorCode == 4) {
            showSnackbar("")
        } else {
            val messages: Array<String> = resources.getStringArray(R.array.error_type)
            val root: View = view?.findViewById(R.id.rootLayout) ?: return
            Snackbar.make(root, messages.getOrNull(errorCode) ?: messages.last(), Snackbar.LENGTH_LONG).show()
        }
    }

    /** Nothing is shown for null actions. */
    override fun handleButtonActions(buttonsActions: TemplateButtonsActions?, params: ContactInterface?) {
        val contactParams = params as? ContactParams ?: return
        if (buttonsActions != null) {
            ContactBottomSheets.show(childFragmentManager, buttonsActions, contactParams,
                CallConstantsHolder.CONSTANTS.getListingSource())
        }
    }

    override fun showActionDialog(params: ContactInterface?, actionDetails: TemplateActionDetails?) {
        val layer = ContactLayerPopup.getInstance(hostActivity) ?: return
        layer.clear()
        layer.show(ButtonActionManager.createActionView(hostActivity, params, actionDetails, 1, positionHolder))
    }

    override fun showSearchIdExpired(message: String?) {
        showMessageInList(message)
    }

    override fun showTextMessage(message: String?) {
        showMessageInList(message)
    }

    override fun showErrorMessage(message: String?) {
        showMessageInList(message)
    }

    /** The message goes on the error layout; a null or empty one keeps the current text. */
    private fun showMessageInList(message: String?) {
        if (TextUtils.isEmpty(message)) return
        val errorText: TextView = view?.findViewById(R.id.tv_error_message) ?: return
        errorText.text = message
        view?.findViewById<View>(R.id.rl_error_message)?.visibility = View.VISIBLE
    }

    override fun setFooterState(text: String?) {
        recyclerView?.setState(0, text)
    }

    override fun showLoadingMore(text: String?) {
        recyclerView?.setState(1, text)
    }

    /**
     * A null adapter counts as zero items. The scroll to the top happens only if there was
     * something to scroll before the reset.
     */
    override fun showEmptyView() {
        if ((adapter?.itemCount ?: 0) > 0) {
            recyclerView?.scrollToPosition(0)
        }
        adapter?.reset()
    }

    override fun showErrorLayout(type: Int) {
        view?.findViewById<View>(R.id.rl_error_message)?.visibility = View.VISIBLE
        val errorImage: AppCompatImageView = view?.findViewById(R.id.errorImage) ?: return
        if (type == 0) {
            errorImage.setImageResource(R.drawable.ic_zero_result)
        } else {
            errorImage.setImageDrawable(JS.instance.factory.drawableProvider.getDefaultDrawable())
        }
    }

    /**
     * Shows the add-video layout with the given thumbnail; its button starts the upload flow.
     */
    override fun showEmptyVideoCard(photoUrl: String?) {
        presenter?.trackEvent("VPL_0VideoPage_Render", "Video_Profile")
        val root = view ?: return
        root.findViewById<View>(R.id.noVideoView)?.visibility = View.VISIBLE
        root.findViewById<AppCompatTextView>(R.id.tvMainTitle)?.text = getString(R.string.no_video_add_video_title)
        loadVideoThumbnail(photoUrl)
        root.findViewById<AppCompatTextView>(R.id.tvAddVideoProfile)?.setOnClickListener(this)
    }

    override fun showVideoBellyCard(positions: ArrayList<String>?, selfVideoTags: ArrayList<String>?, photoUrl: String?) {
        adapter?.setTouchPointData(positions, selfVideoTags, photoUrl)
    }

    /** null is treated like false. */
    override fun setProfileVisible(visible: Boolean?) {
        val addVideo: AppCompatTextView = view?.findViewById(R.id.addVideo) ?: return
        if (visible == true) {
            addVideo.visibility = View.VISIBLE
            addVideo.setOnClickListener(this)
        } else {
            addVideo.visibility = View.GONE
        }
    }

    override fun appendProfiles(profiles: List<TemplateProfile>?, searchId: String?, page: Int) {
        adapter?.addItems(profiles, page)
        // The requested start position is restored once, shifted past the add-video row when that
        // row sits at or before it.
        if (keyPosition != -1) {
            val cardPosition = adapter?.addVideoPosition ?: -1
            if (cardPosition != -1 && cardPosition <= keyPosition) keyPosition++
            recyclerView?.scrollToPosition(keyPosition)
            keyPosition = -1
        }
    }

    override fun showSearchResult(result: TemplateSearchResult?) {
        // Later button events fall back to this stype.
        sType = result?.sType
    }

    override fun refreshView() {
        val root = view ?: return
        root.findViewById<View>(R.id.rl_error_message)?.visibility = View.GONE
        root.findViewById<View>(R.id.btn_retry)?.visibility = View.GONE
        root.findViewById<View>(R.id.noVideoView)?.visibility = View.GONE
    }

    override fun hideNoInternet() {
        recyclerView?.visibility = View.VISIBLE
    }

    override fun showNoInternet() {
        recyclerView?.setAutoPlay(false)
        showSnackbar(null)
    }

    override fun setSwipeEnabled(enabled: Boolean) {
        view?.findViewById<View>(R.id.rl_error_message)?.isClickable = enabled
    }

    override fun setScreenName(screenName: String?) {
        val host = activity
        if (host is InboxListingActivity) {
            host.setScreenName(screenName)
        } else if (host is SearchResultActivity) {
            host.setScreenName(screenName)
        }
    }

    override fun openProfilePage(pageData: PageData) {
        val host = hostActivity ?: return
        ProfileDetailsActivity.start(host, pageData)
        host.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openProfilePageForContact(pageData: PageData?) {
        val host = hostActivity ?: return
        ProfileDetailsActivity.startForResult(host, pageData)
        host.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun showDialog(profileChecksum: String?) {
        LoginLauncher.launchWithChecksum(hostActivity, true, profileChecksum)
    }

    // ---- presenter ----

    override fun createPresenter(): VideoProfilePresenter {
        val factory = JS.instance.factory
        // The random suffix gives each presenter's remote source its own call tag.
        val callId = "VPL_CALL" + Random().nextInt()
        return VideoListingPresenter(
            TemplateAcceptChecker(requireActivity()),
            factory.tokenProvider,
            factory.crashReporter,
            factory.userSessionStore,
            factory.eventTracker,
            SearchResultRemoteSource(callId),
            factory.recentHistoryStore,
            factory.stringResolver,
            factory.spinnerFieldProvider,
            null,
            factory.trackingLogger,
            screenResolution())
    }

    private fun screenResolution(): String {
        val metrics: DisplayMetrics = resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    /**
     * Logged-in gender "M" in any case selects the female placeholder (the profiles shown are of
     * the other gender).
     */
    val defaultPlaceholder: Drawable?
        get() {
            val sessionStore: UserSessionStore = JS.instance.factory.userSessionStore
            val gender = sessionStore.getUserLoginInfo()?.gender
            val cache = JS.instance.factory.glideDrawableCache
            return if (gender != null && "M".equals(gender, ignoreCase = true)) {
                cache.getDrawable(1, false)
            } else cache.getDrawable(1, true)
        }

    fun loadVideoThumbnail(url: String?) {
        val thumbnailImage: AppCompatImageView = view?.findViewById(R.id.ivVideoProfile) ?: return
        GlideDrawableCache.loadUrlWithDrawablePlaceholder(url, thumbnailImage, defaultPlaceholder)
    }

    /**
     * Starts the album flow that lets the member record or pick a video. Success and failure both
     * end as a short snackbar with the returned message.
     */
    private fun startVideoAlbumFlow(flowSource: String) {
        val host = hostActivity ?: return
        val factory = JS.instance.factory
        val userSessionStore: UserSessionStore = factory.userSessionStore
        val videoTagStore: VideoProfileTagStore = factory.videoProfileTagStore
        val videoProfileService: VideoProfileService = JsServiceFactory.getInstance().getService(
            VideoProfileService::class.java, factory.networkConfigHelper.defaultRetrofit)
        val stringResolver: StringResolver = factory.stringResolver
        val appHelper: AppHelper = factory.appHelper
        val root: ViewGroup? = view?.findViewById(R.id.rootLayout)
        val callback = object : AlbumCallback {
            override fun showMessage(message: String) {
                showToast(message, Snackbar.LENGTH_SHORT)
            }

            override fun showErrorMessage(message: String) {
                showToast(message, Snackbar.LENGTH_SHORT)
            }
        }
        VideoAlbumPresenter(userSessionStore, videoTagStore, VideoProfileImpl(videoProfileService),
            stringResolver, appHelper, host, root, flowSource, callback).startTagSelection()
    }

    /**
     * Result of the profile page opened for a contact-details click (request 106): the row whose
     * profile position equals the "pos" extra gets its CONTACTDETAIL button clicked. Only rows
     * currently laid out are searched.
     */
    fun onContactResult(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data?.extras == null) return
        val pos: Int = data.extras!!.getInt("pos")
        val list = recyclerView ?: return
        if (pos < 0) return
        for (i in 0 until list.childCount) {
            val child: View = list.getChildAt(i) ?: return
            val rowPosition = child.getTag(R.id.pos_search_result) as? Int ?: continue
            if (adapter?.adjustPosition(rowPosition, false) != pos) continue
            val buttons: ViewGroup? = child.findViewById<ViewGroup>(R.id.layoutAPIBtn)?.findViewById(R.id.id_layout_btn)
            if (buttons != null) {
                for (z in 0 until buttons.childCount) {
                    val button: View = buttons.getChildAt(z)
                    if ("CONTACTDETAIL".equals(button.getTag(R.id.id_action)?.toString(), ignoreCase = true)) {
                        button.performClick()
                        return
                    }
                }
            }
            // The first matching row ends the search.
            return
        }
    }

    // ---- lifecycle ----

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity, otherwise this cast throws.
        hostActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the application context and unregistered in onDestroy.
        activityNavigator = ActivityNavigator()
        connectionToken = activityNavigator!!.registerActionReceiver(JS.instance.applicationContext, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.layout_video_listing, container, false)
        val args: Bundle = arguments ?: Bundle()
        screenName = args.getString("key_ga_screen_name")
        screenType = args.getInt("SCREEN_TYPE")
        saveRecentSearch = args.getBoolean("key_save_recent_search_from")
        showSaveSearch = args.getBoolean("key_show_save_search")
        autoPlayVideo = args.getBoolean("AUTO_PLAY_VIDEO")
        trackingResponseNotification = args.getString("trackingResponseNotification")
        responseTracking = args.getString("responseTracking")
        notificationKey = args.getString("notificationKey")
        keyPosition = args.getInt("key_position", 0)
        messageId = args.getString("messageId")
        gcmTrackingParams = args.getString("gcmTrackingParams")
        searchId = args.getString("searchId")
        mySaveSearchId = args.getString("mySaveSearchId")
        searchResultData = args.getSerializable("key_data") as TemplateSearchResult?
        linkType = args.getString("linkType", "")
        myjsCal = args.getBoolean("myjsCal", false)
        @Suppress("UNCHECKED_CAST")
        params = args.getSerializable("params") as Map<String, String>?
        hasUploadVideo = searchResultData?.uploadVideoFlag ?: false
        selfVideoTags = searchResultData?.selfVideoTags ?: ArrayList()
        customLandingUrl = args.getString("custom_landing_url")
        adapter = VideoListingAdapter(
            ArrayList(),
            JS.instance.factory,
            screenType,
            com.bumptech.glide.Glide.with(this),
            hasUploadVideo,
            selfVideoTags)
        return view
    }

    /**
     * The adapter and both impression listeners are attached before the presenter is initialized,
     * so the first results can be appended as soon as the presenter produces them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list: VideoPlayerRecyclerView = view.findViewById(R.id.rv_endless_search_results)
        PagerSnapHelper().attachToRecyclerView(list)
        list.isEnabled = true
        list.setAutoPlay(autoPlayVideo)
        list.setTrackingEnabled(isTrackingEnabled)
        list.setonImpressionTrackingVPLListener(object : PublishInfoListener {
            override fun onPublishInfoAvailable(message: PublishInfoMessageVPL?) {
                presenter?.trackVideoImpression(message)
            }
        })
        list.setonImpressionTrackingListener(object : TrackingInfoListener {
            override fun onTrackingInfoAvailable(trackingInfoList: List<TrackingInfo>) {
                presenter?.trackImpressions(trackingInfoList)
            }
        })
        list.setAdapter(adapter)
        list.setEndlessPaginationListener(this)
        presenter?.setMyjsCall(myjsCal)
        presenter?.setParams(params)
        presenter?.setCustomLandingUrl(customLandingUrl)
        presenter?.initialize(saveRecentSearch, showSaveSearch, screenName, screenType, searchId, mySaveSearchId,
            searchResultData, trackingResponseNotification, responseTracking, notificationKey, messageId,
            gcmTrackingParams, linkType, screenResolution(), hasUploadVideo, selfVideoTags, keyPosition)
        // A page is requested only when no result came in through the arguments; otherwise
        // onViewReady shows the one passed in.
        if (searchResultData == null) {
            presenter?.loadPage(1)
        }
        view.findViewById<AppCompatImageView>(R.id.ivBack)?.setOnClickListener(this)
        view.findViewById<View>(R.id.btn_retry)?.setOnClickListener(this)
        presenter?.onViewReady()
    }

    override fun onStart() {
        super.onStart()
        JS.instance.factory.modelStore.register(this)
    }

    override fun onResume() {
        super.onResume()
        VideoPlayerRecyclerView.setPauseAll(false)
    }

    /**
     * The paused flag is shared by every VideoPlayerRecyclerView. onResume clears it but does not
     * restart playback itself.
     */
    override fun onPause() {
        super.onPause()
        VideoPlayerRecyclerView.setPauseAll(true)
        recyclerView?.pauseVideo()
    }

    override fun onStop() {
        super.onStop()
        JS.instance.factory.modelStore.unregister(this)
    }

    /**
     * Scrolling is stopped before the player is released; tracking stops before the presenter
     * lets go of its subscriptions.
     */
    override fun onDestroyView() {
        val list = recyclerView
        list?.stopScroll()
        list?.releasePlayer()
        list?.release()
        presenter?.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityNavigator?.unregisterActionReceiver(JS.instance.applicationContext, connectionToken)
    }

    override fun onDetach() {
        hostActivity = null
        super.onDetach()
    }

    fun finish() {
        hostActivity?.finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.tvAddVideoProfile -> {
                recyclerView?.pauseVideo()
                presenter?.onAddVideoProfileClicked()
            }
            R.id.addVideo -> presenter?.onAddVideoClicked()
            R.id.btn_retry -> presenter?.retry()
        }
    }

    // ---- EndlessPaginationListener ----

    override fun hasNext(): Boolean = presenter?.hasNextPage() ?: false

    override fun loadNextPage() {
        presenter?.loadNextPage()
    }

    override fun onFirstVisibleItemChanged(position: Int) {
        val profile = adapter?.getItem(position) as? TemplateProfile
        presenter?.onProfileViewed(profile)
    }

    override fun onScrolledToTop() {}

    override fun onEndReached() {}

    /** Footer buttons: REPERFORM_SEARCH runs the search again, ERROR_OCCURED retries the page. */
    override fun onFooterButtonClicked(tag: String) {
        when (tag) {
            "REPERFORM_SEARCH" -> presenter?.reperformSearch()
            "ERROR_OCCURED" -> presenter?.retry()
        }
    }

    // ---- ActivityCallbacks ----

    /**
     * A connected state always notifies the presenter. A state that is not connected reaches the
     * presenter only when the noConnectivity extra is true.
     */
    override fun onConnectivityChanged(intent: Intent?) {
        val extras = intent?.extras ?: return
        @Suppress("DEPRECATION")
        val info = extras["networkInfo"] as NetworkInfo?
        @Suppress("DEPRECATION")
        if (info != null && info.state == NetworkInfo.State.CONNECTED) {
            presenter?.onNetworkConnected()
        } else if (intent.getBooleanExtra("noConnectivity", false)) {
            showNoInternet()
            presenter?.onNetworkDisconnected()
        }
    }

    override fun onLogin() {}

    override fun onForceUpdate() {}

    override fun onLogout() {}

    // ---- bus events posted by the rows ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImpressionTrackingEvent(event: ImpressionTrackingEvent) {
        // Tracks only when this page is visible and the event asks for it.
        if (userVisibleHint && event.isTrackable) {
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = event.userName
            trackingInfo.identifier = event.identifier
            trackImpression(trackingInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseVideoEvent(event: EmptyState) {
        recyclerView?.pauseVideo()
    }

    /** The phone-book contact button runs CONTACTDETAIL directly, without stype. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneBookContactButtonClickedEvent(event: ProfileTagEvent) {
        val contactParams = ContactParams(event.profile, event.name, null, oppositeGender(), event.tag, isTrackingEnabled)
        presenter?.performContactAction(event.profile?.profileChecksum, contactParams)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneBookContactDetailClickedEvent(event: CountEvent) {
        if (userVisibleHint)
            presenter?.onContactDetailClicked(event.text, event.count, adapter?.getProfiles())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayClickedEvent(event: PlayToggleEvent) {
        presenter?.trackEvent("VPL_PlayCTA_Click", "Video_Profile")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVolumeClickedEvent(event: VolumeToggleEvent) {
        presenter?.trackEvent("VPL_Mute_Click", "Video_Profile")
    }

    /**
     * The impression is recorded in every case, and unlike photo clicks it does not depend on
     * userVisibleHint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileDescriptionClickedEvent(event: DescriptionClickEvent) {
        presenter?.onProfileDescriptionClicked(event.listingType, event.profileChecksum, event.position, adapter?.getProfiles())
        val trackingInfo = TrackingInfo()
        trackingInfo.userName = event.userName
        trackingInfo.identifier = event.profileChecksum
        trackImpression(trackingInfo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfilePicClickedEvent(event: PhotoClickEvent) {
        if (userVisibleHint) {
            presenter?.onProfilePicClicked(event.listingType, event.profileChecksum, event.position, adapter?.getProfiles())
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = event.userName
            trackingInfo.identifier = event.profileChecksum
            trackImpression(trackingInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddVideoProfileClickedEvent(event: ClearEvent) {
        presenter?.onAddVideoClicked()
    }

    /** The add-video row of the list: starts the album flow with "Belly_Card" as its source. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddVideoTouchPointClicked(event: SelectedTagsUpdate) {
        presenter?.trackEvent("VPTP_Belly_Click", "Video_Profile")
        startVideoAlbumFlow("Belly_Card")
    }

    /**
     * Each bound video row asks for its contact buttons. The gender sent with them is the opposite
     * of the logged-in member's; an empty stype on the event falls back to the listing's.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateButtonBindEvent(event: TemplateButtonBindEvent) {
        val profileSType = if (CommonUtils.isNotNullOrEmpty(event.subtitle)) event.subtitle else sType
        val contactParams = ContactParams(event.profile, event.title, profileSType, oppositeGender(), event.label, isTrackingEnabled)
        ButtonActionManager.attachButtons(hostActivity, contactParams, event.buttonDetails, null, event.container,
            null, false, true, hostActivity is VideoListingActivity, 1, positionHolder)
    }

    companion object {
        @JvmStatic
        fun newInstance(arguments: Bundle): VideoProfileListingFragment {
            val fragment = VideoProfileListingFragment()
            fragment.arguments = arguments
            return fragment
        }
    }
}
