/*
 * Shows a vertically paged list of video profile cards and acts as the view for a
 * VideoListingPresenter, which does the loading, paging, tracking and contact logic. In
 * onCreateView the fragment reads the screen arguments and builds the adapter. In onViewCreated it
 * attaches that adapter to the VideoPlayerRecyclerView, wires the impression and pagination
 * listeners, and hands the arguments to the presenter before asking for the first page. The
 * presenter calls back through the VideoProfileView methods to append profiles, toggle error,
 * loader and empty layouts, and show snackbars. Row clicks and button binds arrive as @Subscribe
 * events while the fragment is registered with modelStore between onStart and onStop. hostActivity
 * is set in onAttach and cleared in onDetach; many calls go through it with ?., so they do nothing
 * once it is cleared.
 */
package com.telmelia.android.searchresult.videoprofilelisting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.NetworkInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import butterknife.ButterKnife
import butterknife.Unbinder
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.mvp.BaseFragment
import com.telmelia.android.contact.ContactBottomSheets
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.buttonaction.EmptyState
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.cache.PageData
import com.telmelia.android.contactengine.ContactLayerPopup
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.SpinnerFieldProvider
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache as ImageLoader
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.impressiontracking.models.PublishInfoMessageVPL
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.recyclerviewimpl.EndlessPaginationListener
import com.telmelia.android.recyclerviewimpl.ImpressionTrackingRecyclerView
import com.telmelia.android.recyclerviewimpl.PublishInfoListener
import com.telmelia.android.recyclerviewimpl.TrackingInfoListener
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.events.ClearEvent
import com.telmelia.android.searchresult.events.CountEvent
import com.telmelia.android.searchresult.events.DescriptionClickEvent
import com.telmelia.android.searchresult.events.ImpressionTrackingEvent as ImpressionEventHolder
import com.telmelia.android.searchresult.events.PhotoClickEvent
import com.telmelia.android.searchresult.events.ProfileTagEvent
import com.telmelia.android.searchresult.events.PlayToggleEvent
import com.telmelia.android.searchresult.events.SelectedTagsUpdate
import com.telmelia.android.searchresult.events.TemplateButtonBindEvent
import com.telmelia.android.searchresult.events.VolumeToggleEvent
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.ConnectionToken
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.mvp3.album.AlbumCallback
import com.telmelia.android.mvp3.album.VideoAlbumPresenter
import java.util.ArrayList
import java.util.HashMap
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides being the presenter's view, the fragment is the recycler's pagination listener
 * (loadNextPage, hasNext and the scroll hooks at the end of the class) and the ActivityCallbacks
 * target registered in onCreate.
 */
class VideoProfileListingFragment : BaseFragment<VideoProfileView, VideoProfilePresenter>(), EndlessPaginationListener, VideoProfileView, View.OnClickListener, ActivityCallbacks {
    /**
     * Set in onAttach and cleared in onDetach; every launch, popup, animation and UI-thread post
     * goes through it.
     */
    private var hostActivity: AppCompatActivity? = null
    private var params: Map<String, String>? = null
    private var hasUploadVideo = false
    /**
     * Row to scroll to on the first appendProfiles. It starts from the "key_position" argument (0
     * when absent), and the value -1 means the scroll has already been done.
     */
    private var keyPosition = 0
    private var autoPlayVideo = false
    private var screenType = 0
    private var saveRecentSearch = false
    private var showSaveSearch = false
    private var searchResultData: TemplateSearchResult? = null
    private var myjsCal = false
    /**
     * Created with an empty list in onCreateView and attached to the recycler in onViewCreated.
     * Profiles arrive only through appendProfiles.
     */
    private var adapter: VideoListingAdapter<TemplateProfile>? = null
    private var activityHelper: ActivityNavigator? = null
    /**
     * Token returned by registerActionReceiver in onCreate and handed back to
     * unregisterActionReceiver in onDestroy.
     */
    private var helperSubscription: ConnectionToken? = null
    private var unbinder: Unbinder? = null
    private val coroutineScope: CoroutineScope
    private var screenName: String? = ""
    private var trackingResponseNotification: String? = ""
    private var searchId: String? = ""
    private var mySaveSearchId: String? = ""
    private var responseTracking: String? = ""
    private var notificationKey: String? = ""
    private var messageId: String? = ""
    private var gcmTrackingParams: String? = ""
    /**
     * Listing type from the last showSearchResult. Button binding falls back to it when an event
     * has no subtitle.
     */
    private var sType: String? = ""
    private var linkType: String? = ""
    private var customLandingUrl: String? = ""
    private var selfVideoTags: ArrayList<String> = ArrayList<String>()
    /**
     * The same holder is passed to both the action popup and attachButtons, so both work against
     * one shared position state.
     */
    private val positionHolder = PositionHolder()

    init {
        coroutineScope = CoroutineScope(Dispatchers.Main)
    }

    /**
     * Each read builds a new RequestManager bound to this fragment, with placeholder and error
     * drawables as defaults. onCreateView reads it once for the adapter.
     */
    private val buildGlideRequest: RequestManager
        private get() {
            val options = RequestOptions()
                    .placeholder(R.drawable.white_circle_bg)
                    .error(R.drawable.white_round_rect_bg)
            return Glide.with(this).applyDefaultRequestOptions(options)
        }

    /**
     * False when there are no arguments or no "enableTracking" key.
     */
    private val isTrackingEnabled: Boolean
        private get() {
            val trackingEnabled = arguments?.getBoolean("enableTracking", false)
            return trackingEnabled != null && trackingEnabled
        }

    /**
     * The timestamp is written before the tracking check, so the TrackingInfo is changed even when
     * nothing is sent to the presenter.
     */
    private fun trackImpression(trackingInfo: TrackingInfo) {
        trackingInfo.visibleBetweenTime = System.currentTimeMillis()
        if (isTrackingEnabled) {
            presenter?.trackProfileView(trackingInfo)
        }
    }

    /**
     * Hides the shared ContactLayerPopup that showActionDialog fills.
     */
    override fun hideLoader() {
        ContactLayerPopup.getInstance(hostActivity)?.hide()
    }

    /**
     * Null or empty text leaves the error layout untouched. Otherwise the layout is shown with
     * that text. showTextMessage and showSearchIdExpired reuse this method.
     */
    override fun showErrorMessage(phone: String?) {
        if (!TextUtils.isEmpty(phone)) {
            view?.findViewById<View>(R.id.rl_error_message)?.visibility = View.VISIBLE
            val notificationAlertText: TextView = view!!.findViewById(R.id.tv_error_message)!!
            notificationAlertText.setText(phone)
        }
    }

    override fun showTextMessage(path: String?) {
        showErrorMessage(path)
    }

    /**
     * The popup is cleared before the new action view is shown, so views from an earlier action do
     * not stay in it.
     */
    override fun showActionDialog(dto: ContactInterface?, templateActionDetails: TemplateActionDetails?) {
        ContactLayerPopup.getInstance(hostActivity)?.clear()
        ContactLayerPopup.getInstance(hostActivity)?.show(ButtonActionManager.createActionView(hostActivity, dto, templateActionDetails, 1, positionHolder))
    }

    /**
     * Any exception thrown while starting the details screen or applying the slide animation is
     * caught, and the listing stays as it was.
     */
    override fun openProfilePage(dto: PageData) {
        try {
            if (hostActivity != null) {
                ProfileDetailsActivity.start(hostActivity!!, dto)
            }
            hostActivity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } catch (ex: Exception) {
        }
    }

    override fun openProfilePageForContact(extras: PageData?) {
        if (hostActivity != null) {
            // The profile page answers request 106 with the row position; see onContactResult.
            ProfileDetailsActivity.startForResult(hostActivity!!, extras)
        }
        hostActivity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * When the list has items, it scrolls to the top first so the reset adapter is not left at an
     * old offset. The adapter is reset either way.
     */
    override fun showEmptyView() {
        if ((adapter?.getItemCount() ?: 0) > 0) {
            val videoRecyclerView: VideoPlayerRecyclerView? = view?.findViewById(R.id.rv_endless_search_results)
            videoRecyclerView?.scrollToPosition(0)
        }
        adapter?.reset()
    }

    /**
     * Position 0 shows the zero-result image. Any other value shows the drawable provider's
     * default drawable in the same error layout.
     */
    override fun showErrorLayout(position: Int) {
        val constraintLayout: ConstraintLayout = view!!.findViewById(R.id.rl_error_message)!!
        constraintLayout.setVisibility(View.VISIBLE)
        if (position == 0) {
            val txtEmptyMsg: AppCompatImageView = view!!.findViewById(R.id.errorImage)!!
            txtEmptyMsg.setImageResource(R.drawable.ic_zero_result)
        } else {
            val txtEmptyMsg: AppCompatImageView = view!!.findViewById(R.id.errorImage)!!
            txtEmptyMsg.setImageDrawable(
                    JS.instance.factory.drawableProvider.getDefaultDrawable())
        }
    }

    /**
     * Anchored to rootLayout and always shows the fixed connection text for LENGTH_SHORT.
     */
    override fun showSnackbar(message: String?) {
        val viewGroup: ConstraintLayout = view!!.findViewById(R.id.rootLayout)!!
        val snackbar: Snackbar = Snackbar.make(
                viewGroup,
                "Check your connection and Tap to load more profiles", Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    /**
     * Reports the adapter item at index as viewed. A null adapter makes the cast fail, and a bad
     * index fails in getItem; both are printed and nothing reaches the presenter.
     */
    fun onProfileShown(index: Int) {
        try {
            val item = adapter?.getItem(index) as TemplateProfile
            presenter?.onProfileViewed(item)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the recycler's footer to state 0 with the message. showLoadingMore uses state 1 for the
     * same footer.
     */
    override fun setFooterState(message: String?) {
        val videoRecyclerView: VideoPlayerRecyclerView? = view?.findViewById(R.id.rv_endless_search_results)
        videoRecyclerView?.setState(0, message)
    }

    /**
     * Passes the prominent-filter lists and applied filter id to the adapter for its touch-point
     * card.
     */
    override fun showVideoBellyCard(
            unAppliedProminentFilters: ArrayList<String>?,
            appliedProminentFilters: ArrayList<String>?,
            appliedFilterId: String?) {
        adapter?.setTouchPointData(unAppliedProminentFilters, appliedProminentFilters, appliedFilterId)
    }

    /**
     * Tracks the render first, then shows the no-video layout with its title and thumbnail.
     * Tapping tvAddVideoProfile goes to onClick, which pauses playback before asking the
     * presenter.
     */
    override fun showEmptyVideoCard(profileCount: String?) {
        presenter?.trackEvent("VPL_0VideoPage_Render", "Video_Profile")
        val addVideoLayout: View = view!!.findViewById(R.id.noVideoView)!!
        addVideoLayout.visibility = View.VISIBLE
        val addVideoTitle: AppCompatTextView = view!!.findViewById(R.id.tvMainTitle)!!
        addVideoTitle.text = getString(R.string.no_video_add_video_title)
        loadVideoThumbnail(profileCount)
        view!!.findViewById<AppCompatTextView>(R.id.tvAddVideoProfile)!!.setOnClickListener(this)
    }

    /**
     * Reads the "networkInfo" and "noConnectivity" extras used by the platform connectivity
     * broadcast. A CONNECTED state notifies the presenter. Any other state acts only when
     * "noConnectivity" is true, so a disconnected info without that flag changes nothing.
     */
    override fun onConnectivityChanged(intent: Intent?) {
        if (intent != null && intent.getExtras() != null) {
            val info = intent.getExtras()!!["networkInfo"] as NetworkInfo?
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
                presenter?.onNetworkConnected()
            } else {
                if (intent.getBooleanExtra("noConnectivity", false)) {
                    showSnackbar("Check your connection and Tap to load more profiles")
                    presenter?.onNetworkDisconnected()
                }
            }
        }
    }

    /**
     * Example: keyPosition 5 with the adapter's card at 3 scrolls to 6. With the card at 7, or no
     * card (-1), it scrolls to 5. Later pages skip this block because keyPosition is then -1.
     */
    override fun appendProfiles(profiles: List<TemplateProfile>?, orderBy: String?, sortType: Int) {
        adapter?.addItems(profiles, sortType)
        // Restore the requested position once, shifted when the adapter's card sits at or before it
        if (keyPosition != -1) {
            if (adapter != null && adapter!!.addVideoPosition != -1 && adapter!!.addVideoPosition <= keyPosition) keyPosition++
            view?.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results)?.scrollToPosition(keyPosition)
            keyPosition = -1
        }
    }

    /**
     * Posted to the UI thread through hostActivity, so nothing happens after onDetach. Autoplay
     * stays off until something turns it back on.
     */
    override fun showNoInternet() {
        hostActivity?.runOnUiThread(Runnable {
            showSnackbar(null)
            view?.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results)?.setAutoPlay(false)
        })
    }

    /**
     * Undoes showRetryButton, which hides the recycler.
     */
    override fun hideNoInternet() {
        val videoRecyclerView: VideoPlayerRecyclerView? = view?.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results)
        videoRecyclerView?.visibility = View.VISIBLE
    }

    /**
     * Position 4 shows the connection snackbar. Other positions index R.array.error_type, and an
     * index outside the array falls back to the last entry. Example: with three entries, position
     * 7 shows the third.
     */
    override fun showErrorSnackbar(position: Int) {
        if (position == 4) {
            showSnackbar("")
        } else {
            val messages: Array<String> = getResources().getStringArray(R.array.error_type)
            val viewGroup: ConstraintLayout = view!!.findViewById(R.id.rootLayout)!!
            Snackbar.make(viewGroup, messages.getOrElse(position) { messages.last() }, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Skipped when the fragment has no activity or the activity is finishing. hideProgress applies
     * the same guard before hiding dummyView.
     */
    override fun showLoader() {
        if (activity != null && !activity!!.isFinishing) {
            val progressView: View = view!!.findViewById(R.id.dummyView)!!
            progressView.visibility = View.VISIBLE
        }
    }

    /**
     * Only the clickability of the error layout changes; the log tag text is fixed.
     */
    override fun setSwipeEnabled(isEnable: Boolean) {
        AppLogger.info("VideoProfileListingFragment", "setBlankMessageLayoutClickable")
        val constraintLayout: ConstraintLayout = view!!.findViewById(R.id.rl_error_message)!!
        constraintLayout.setClickable(isEnable)
    }

    /**
     * Hides the error, retry and no-video layouts together. The recycler's visibility is left as
     * it is.
     */
    override fun refreshView() {
        val emptyPage: ConstraintLayout = view!!.findViewById(R.id.rl_error_message)!!
        emptyPage.visibility = View.GONE
        val retryBtn: Button? = view?.findViewById(R.id.btn_retry)
        retryBtn?.visibility = View.GONE
        val addVideoLayout: View = view!!.findViewById(R.id.noVideoView)!!
        addVideoLayout.visibility = View.GONE
    }

    override fun showLoadingMore(message: String?) {
        val videoRecyclerView: VideoPlayerRecyclerView? = view?.findViewById(R.id.rv_endless_search_results)
        videoRecyclerView?.setState(1, message)
    }

    /**
     * status is used as the Snackbar duration; the -1 passed from openVideoUpload equals
     * Snackbar.LENGTH_SHORT. A null message shows empty text.
     */
    override fun showToast(message: String?, status: Int) {
        val viewGroup: ConstraintLayout = view!!.findViewById(R.id.rootLayout)!!
        Snackbar.make(viewGroup, message ?: "", status).show()
    }

    /**
     * Uses the reverse of the slide pair that the profile screens open with.
     */
    fun finish() {
        hostActivity?.finish()
        hostActivity?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Only InboxListingActivity and SearchResultActivity hosts receive the name; any other host
     * ignores it.
     */
    override fun setScreenName(path: String?) {
        val activity = activity
        if (activity is InboxListingActivity) {
            activity.setScreenName(path)
        } else if (activity is SearchResultActivity) {
            activity.setScreenName(path)
        }
    }

    /**
     * Only sType is kept from the result; the rest of data is not stored here.
     */
    override fun showSearchResult(data: TemplateSearchResult?) {
        sType = data?.sType
    }

    fun showRetryButton() {
        val videoRecyclerView: VideoPlayerRecyclerView? = view?.findViewById(R.id.rv_endless_search_results)
        videoRecyclerView?.visibility = View.GONE
    }

    override fun showDialog(path: String?) {
        LoginLauncher.launchWithChecksum(hostActivity, true, path)
    }

    /**
     * Needs hostActivity already set by onAttach, because TemplateAcceptChecker gets
     * hostActivity!!. The call id adds a random Int that may be negative, for example
     * "SRP_CALL-42".
     */
    override fun createPresenter(): VideoProfilePresenter {
        val factory: AppComponent = JS.instance.factory
        val eventTracker: EventTracker = factory.eventTracker
        val sessionStore: UserSessionStore = factory.userSessionStore
        val spinnerFieldProvider: SpinnerFieldProvider = factory.spinnerFieldProvider
        val stringResolver: StringResolver = factory.stringResolver
        val templateAcceptChecker = TemplateAcceptChecker(hostActivity!!)
        val callId = "SRP_CALL" + Random().nextInt()
        val resultRemoteSource = SearchResultRemoteSource(callId)
        return VideoListingPresenter(templateAcceptChecker,
                factory.tokenProvider,
                factory.crashReporter,
                sessionStore,
                eventTracker,
                resultRemoteSource,
                factory.recentHistoryStore,
                stringResolver,
                spinnerFieldProvider,
                null,
                factory.trackingLogger,
                screenResolution())
    }

    /**
     * Width by height in pixels, for example "1080x2340". Also passed to presenter.initialize.
     */
    private fun screenResolution(): String {
        val metrics = resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    /**
     * A null value counts as false and hides the addVideo button. Showing the button also sets
     * this fragment as its click listener.
     */
    override fun setProfileVisible(visible: Boolean?) {
        if (visible == true) {
            val textButton: AppCompatTextView? = view?.findViewById(R.id.addVideo)
            textButton?.setVisibility(View.VISIBLE)
            val addVideo: AppCompatTextView? = view?.findViewById(R.id.addVideo)
            addVideo?.setOnClickListener(this)
        } else {
            val textButton: AppCompatTextView? = view?.findViewById(R.id.addVideo)
            textButton?.setVisibility(View.GONE)
        }
    }

    /**
     * A user gender of "M" or "m" selects getDrawable(1, false). Any other gender, and a missing
     * user or gender, select getDrawable(1, true).
     */
    val defaultPlaceholder: Drawable?
        get() {
            val sessionStore: UserSessionStore = JS.instance.factory.userSessionStore
            @androidx.annotation.Nullable val userDetailBean: UserLoginInfo? = sessionStore.getUserLoginInfo()
            return if ((userDetailBean != null) && userDetailBean.gender != null) {
                if ("M".equals(userDetailBean.gender!!, ignoreCase = true)) {
                    JS.instance.factory
                            .glideDrawableCache.getDrawable(
                                    1, false)
                } else {
                    JS.instance.factory
                            .glideDrawableCache.getDrawable(
                                    1, true)
                }
            } else JS.instance.factory.glideDrawableCache.getDrawable(1, true)
        }

    /**
     * The profile page opened by openProfilePageForContact returns to the activity (request 106),
     * which hands the result here. A "pos" extra clicks the CONTACTDETAIL button of the
     * visible row whose adapter profile position equals pos. A missing "pos" reads as 0 from
     * getInt. Only rows currently laid out are searched, so a row scrolled off screen is not
     * clicked.
     */
    fun onContactResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            val pos: Int = data.getExtras()!!.getInt("pos")
            val videoRecyclerView: VideoPlayerRecyclerView? = getView()?.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results)
            // Negative positions are ignored; 0 from a missing extra still goes through the
            // search.
            if (videoRecyclerView != null && pos >= 0) {
                videoRecyclerView.getChildCount()
                for (i in 0 until videoRecyclerView.getChildCount()) {
                    val videoRecyclerView1: VideoPlayerRecyclerView = view?.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results)
                            ?: return
                    val childAt: View = videoRecyclerView1.getChildAt(i) ?: return
                    // Rows without an Int tag, such as non-profile cards, are skipped rather than
                    // ending the loop.
                    val rowPosition = childAt.getTag(R.id.pos_search_result) as? Int ?: continue
                    val positionValue: Int? = adapter?.adjustPosition(rowPosition, false)
                    if (positionValue != null && pos == positionValue) {
                        val layoutAPIBtn: ViewGroup = childAt.findViewById(R.id.layoutAPIBtn) ?: return
                        val contactEngine: ViewGroup? = layoutAPIBtn.findViewById(R.id.id_layout_btn)
                        if (contactEngine != null) {
                            val btnSize: Int = contactEngine.getChildCount()
                            for (z in 0 until btnSize) {
                                val v: View = contactEngine.getChildAt(z)
                                // Action tags are compared without case. A view without a tag
                                // never matches.
                                if (v.getTag(R.id.id_action)?.toString().equals("CONTACTDETAIL", ignoreCase = true)) {
                                    v.performClick()
                                    return
                                }
                            }
                        }
                        // Only the first row whose position matches is tried, whether or not it
                        // has a CONTACTDETAIL button.
                        return
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddVideoProfileClickedEvent(addVideoProfileClickedEvent: ClearEvent) {
        presenter?.onAddVideoClicked()
    }

    /**
     * Tracks the belly-card click, then opens the same upload flow as openVideoUpload with the
     * "Belly_Card" source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddVideoTouchPointClicked(event: SelectedTagsUpdate?) {
        presenter?.trackEvent("VPTP_Belly_Click", "Video_Profile")
        openVideoUpload("Belly_Card")
    }

    /**
     * Throws ClassCastException when the host is not an AppCompatActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as AppCompatActivity
    }

    /**
     * Sends the opposite of the user's gender: a value starting with "m" or "M" gives "f", and
     * anything else, null included, gives "m". Example: "Male" gives "f" and "female" gives "m". A
     * non-empty event subtitle replaces the stored sType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onButtonActionManagerAttachButtonActionManagerToVieoListingViewHolder(event: TemplateButtonBindEvent) {
        var gender = ButtonActionManager.getUserDetails()[1]
        gender = if ((gender?.startsWith("m") == true) || (gender?.startsWith("M") == true)) "f" else "m"
        val profileSType = if (CommonUtils.isNotNullOrEmpty(event.subtitle)) event.subtitle else sType
        val myInfo = ContactParams(
                event.profile,
                event.title,
                profileSType,
                gender,
                event.label,
                if (arguments != null) requireArguments().getBoolean("enableTracking", false) else false)
        // The flag tells the buttons they sit in a listing (SearchResultActivity or this feed).
        val isSRPort: Boolean = hostActivity is SearchResultActivity || hostActivity is VideoListingActivity
        ButtonActionManager.attachButtons(hostActivity, myInfo, event.container, null, event.buttonDetails,
                null, false, true, isSRPort, 1, positionHolder)
    }

    /**
     * Taps on the back icon, tvAddVideoProfile and addVideo go to three different actions; other
     * ids are ignored.
     */
    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.ivBack -> finish()
            R.id.tvAddVideoProfile -> {
                // Playback is paused before the presenter takes over the add-video flow, so the
                // card does not keep playing behind it.
                val videoRecyclerView: VideoPlayerRecyclerView? = view?.findViewById(R.id.rv_endless_search_results)
                videoRecyclerView?.pauseVideo()
                presenter?.onAddVideoProfileClicked()
            }
            R.id.addVideo -> {
                presenter?.onAddVideoClicked()
            }
        }
    }

    /**
     * Registers with the application context and this fragment as the callbacks. The token is kept
     * so onDestroy can unregister the same receiver.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityHelper = ActivityNavigator()
        helperSubscription = activityHelper!!.registerActionReceiver(JS.instance.applicationContext, this)
    }

    /**
     * Needs arguments; without them arguments!! throws. Only values read here reach the presenter
     * in onViewCreated, so the two methods must run in this order.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.layout_video_listing, container, false)
        unbinder = ButterKnife.bind(this, view)
        val args: Bundle = arguments!!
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
        if (args.getSerializable("params") != null)
            // Unchecked cast: whatever map was stored under "params" is taken as String to String.
            params = args.getSerializable("params") as Map<String, String>
        hasUploadVideo = searchResultData?.uploadVideoFlag ?: false
        selfVideoTags = searchResultData?.selfVideoTags ?: ArrayList<String>()
        customLandingUrl = args.getString("custom_landing_url")
        val profileImageTemplates = ArrayList<TemplateProfile>()
        // The upload flag and self tags are read again from searchResultData and default to false
        // and an empty list, the same defaults as the fields above.
        adapter = VideoListingAdapter(
                profileImageTemplates,
                JS.instance.factory,
                screenType,
                buildGlideRequest,
                searchResultData?.uploadVideoFlag ?: false,
                searchResultData?.selfVideoTags ?: ArrayList<String>())
        return view
    }

    /**
     * Cancels the "gunaScoreMulti" call group; onDestroyView cancels it too.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activityHelper != null) {
            activityHelper!!.unregisterActionReceiver(JS.instance.applicationContext, helperSubscription)
        }
        JsCall.callManager.cancel("gunaScoreMulti")
    }

    /**
     * Scrolling is stopped before the player is released, and the binding, impression tracker and
     * presenter are released before super.onDestroyView.
     */
    override fun onDestroyView() {
        val videoPlayerRecyclerView: VideoPlayerRecyclerView? = view?.findViewById(R.id.rv_endless_search_results)
        videoPlayerRecyclerView?.stopScroll()

        val videoRecyclerView: VideoPlayerRecyclerView? = view?.findViewById(R.id.rv_endless_search_results)
        videoRecyclerView?.releasePlayer()

        if (unbinder != null) unbinder!!.unbind()

        // The same recycler id is looked up again with the ImpressionTrackingRecyclerView type so
        // its release is called as well.
        val impressionTrackingRecyclerView: ImpressionTrackingRecyclerView? = view?.findViewById(R.id.rv_endless_search_results)
        impressionTrackingRecyclerView?.release()
        presenter?.release()
        JsCall.callManager.cancel("gunaScoreMulti")
        super.onDestroyView()
    }

    /**
     * Clearing hostActivity turns later hostActivity?. calls, such as finish, into no-ops.
     */
    override fun onDetach() {
        hostActivity = null
        super.onDetach()
    }

    /**
     * Only a visible fragment and a trackable event reach trackImpression, and it still sends only
     * when enableTracking is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImpressionTrackingEvent(impressionEvent: ImpressionEventHolder) {
        if (userVisibleHint && impressionEvent.isTrackable) {
            val trackingInfo = HashMap<String?, TrackingInfo?>()
            val commonTrackingInfo = TrackingInfo()
            commonTrackingInfo.userName = impressionEvent.userName
            commonTrackingInfo.identifier = impressionEvent.identifier
            trackingInfo[commonTrackingInfo.userName] = commonTrackingInfo
            trackImpression(commonTrackingInfo)
        }
    }

    /**
     * setPauseAll is called on the class, not on this view; onResume sets it back to false. The
     * current video is paused as well.
     */
    override fun onPause() {
        super.onPause()
        AppLogger.info("pause ", " from fragment")
        VideoPlayerRecyclerView.setPauseAll(true)
        view?.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results)?.pauseVideo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPauseVideoPlayEventEvent(pause: EmptyState) {
        view?.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results)?.pauseVideo()
    }

    /**
     * Same gender flip as the button-bind handler, but with no subtitle. The contact action is
     * keyed by the profile checksum, which is null when the event has no profile.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneBookContactButtonClickedEvent(event: ProfileTagEvent) {
        var gender = ButtonActionManager.getUserDetails()[1]
        gender = if ((gender?.startsWith("m") == true) || (gender?.startsWith("M") == true)) "f" else "m"
        val myInfo = ContactParams(
                event.profile,
                event.name,
                null,
                gender,
                event.tag,
                arguments?.getBoolean("enableTracking", false) ?: false)
        presenter?.performContactAction(event.profile?.profileChecksum, myInfo)
    }

    /**
     * Ignored while the fragment is not the visible page. The adapter's current profile list goes
     * with the click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneBookContactDeailClickedEvent(countEvent: CountEvent) {
        if (userVisibleHint && presenter != null)
            presenter!!.onContactDetailClicked(countEvent.text, countEvent.count, adapter?.getProfiles())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayClickedEvent(event: PlayToggleEvent) {
        presenter?.trackEvent("VPL_PlayCTA_Click", "Video_Profile")
    }

    /**
     * Unlike the photo click, this handler forwards and tracks without checking userVisibleHint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileDescriptionClickedEvent(descriptionEvent: DescriptionClickEvent) {
        if (presenter != null) {
            presenter!!.onProfileDescriptionClicked(descriptionEvent.listingType, descriptionEvent.profileChecksum, descriptionEvent.position, adapter?.getProfiles())
        }
        val trackingInfo = HashMap<String?, TrackingInfo?>()
        val commonTrackingInfo = TrackingInfo()
        commonTrackingInfo.userName = descriptionEvent.userName
        commonTrackingInfo.identifier = descriptionEvent.profileChecksum
        trackingInfo[commonTrackingInfo.userName] = commonTrackingInfo
        trackImpression(commonTrackingInfo)
    }

    /**
     * Forwarded and tracked only while the fragment is the visible page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfilePicClickedEvent(photoEvent: PhotoClickEvent) {
        if (userVisibleHint) {
            presenter?.onProfilePicClicked(photoEvent.listingType, photoEvent.profileChecksum, photoEvent.position, adapter?.getProfiles())
            val trackingInfo = HashMap<String?, TrackingInfo?>()
            val commonTrackingInfo = TrackingInfo()
            commonTrackingInfo.userName = photoEvent.userName
            commonTrackingInfo.identifier = photoEvent.profileChecksum
            trackingInfo[commonTrackingInfo.userName] = commonTrackingInfo
            trackImpression(commonTrackingInfo)
        }
    }

    override fun onResume() {
        super.onResume()
        VideoPlayerRecyclerView.setPauseAll(false)
    }

    /**
     * The fragment is registered with modelStore only between onStart and onStop.
     */
    override fun onStart() {
        super.onStart()
        JS.instance.factory.modelStore.register(this)
    }

    override fun onStop() {
        super.onStop()
        JS.instance.factory.modelStore.unregister(this)
    }

    /**
     * PagerSnapHelper snaps each swipe to one card. Autoplay and tracking are set from the
     * arguments before the adapter is attached. The presenter's setters run before initialize, and
     * page 1 is requested only when no search result came with the arguments. onViewReady is
     * called last.
     */
    override fun onViewCreated(view: View,
                               savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val helper: androidx.recyclerview.widget.SnapHelper = androidx.recyclerview.widget.PagerSnapHelper()
        helper.attachToRecyclerView(view.findViewById(R.id.rv_endless_search_results))
        val videoRecyclerView: VideoPlayerRecyclerView = view.findViewById(R.id.rv_endless_search_results)
        videoRecyclerView.setEnabled(true)
        view.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results).setAutoPlay(autoPlayVideo)
        view.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results).setTrackingEnabled(isTrackingEnabled)
        // Per-video impression messages from the recycler go to presenter.trackVideoImpression.
        view.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results).setonImpressionTrackingVPLListener(object : PublishInfoListener {
            override fun onPublishInfoAvailable(publishInfoMessageVPL: PublishInfoMessageVPL?) {
                presenter?.trackVideoImpression(publishInfoMessageVPL)
            }
        })
        // Batched row impressions from the recycler go to presenter.trackImpressions.
        view.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results).setonImpressionTrackingListener(object : TrackingInfoListener {
            override fun onTrackingInfoAvailable(list: List<TrackingInfo>) {
                presenter?.trackImpressions(list)
            }
        })
        view.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results).setAdapter(adapter)
        view.findViewById<VideoPlayerRecyclerView>(R.id.rv_endless_search_results).setEndlessPaginationListener(this)
        presenter?.setMyjsCall(myjsCal)
        presenter?.setParams(params)
        presenter?.setCustomLandingUrl(customLandingUrl)
        presenter?.initialize(saveRecentSearch, showSaveSearch, screenName, screenType, searchId, mySaveSearchId, searchResultData, trackingResponseNotification, responseTracking, notificationKey, messageId, gcmTrackingParams, linkType, screenResolution(), hasUploadVideo, selfVideoTags, keyPosition)
        if (searchResultData == null) {
            presenter?.loadPage(1)
        }
        val ivBack: AppCompatImageView = view.findViewById(R.id.ivBack)
        ivBack.setOnClickListener(this)
        presenter?.onViewReady()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVolumeClickedEvent(event: VolumeToggleEvent) {
        presenter?.trackEvent("VPL_Mute_Click", "Video_Profile")
    }

    /**
     * "REPERFORM_SEARCH" reruns the search and "ERROR_OCCURED" retries. Any other action is
     * ignored.
     */
    override fun onFooterButtonClicked(action: String) {
        if ("REPERFORM_SEARCH" == action) {
            presenter?.reperformSearch()
        } else if ("ERROR_OCCURED" == action) {
            presenter?.retry()
        }
    }

    /**
     * Needs the view to exist. profileCount goes as the first argument to
     * loadUrlWithDrawablePlaceholder, with the gender-based defaultPlaceholder.
     */
    fun loadVideoThumbnail(profileCount: String?) {
        val thumbnailImage: AppCompatImageView = view!!.findViewById(R.id.ivVideoProfile)!!
        ImageLoader.loadUrlWithDrawablePlaceholder(profileCount, thumbnailImage, defaultPlaceholder)
    }

    /**
     * Posted through hostActivity, so nothing runs after onDetach. If hostActivity is cleared
     * before the post runs, it returns before building the presenter. Album errors and messages
     * appear as short snackbars through showToast.
     */
    override fun openVideoUpload(flowSource: String) {
        hostActivity?.runOnUiThread(object : Runnable {
            override fun run() {
                val factory: AppComponent = JS.instance.factory
                val userSessionStore: UserSessionStore = factory.userSessionStore
                val videoTagStore: VideoProfileTagStore = factory.videoProfileTagStore
                val videoProfileService: VideoProfileService = JsServiceFactory.getInstance().getService(
                        VideoProfileService::class.java, factory.networkConfigHelper.defaultRetrofit)
                val videoProfileImpl = VideoProfileImpl(videoProfileService)
                val stringResolver: StringResolver = factory.stringResolver
                val appHelper: AppHelper = factory.appHelper
                val activity: AppCompatActivity = hostActivity ?: return
                val viewGroup: ConstraintLayout? = view?.findViewById(R.id.rootLayout)
                val callback: AlbumCallback = object : AlbumCallback {
                    override fun showErrorMessage(message: String) {
                        showToast(message, -1)
                    }

                    override fun showMessage(message: String) {
                        showToast(message, -1)
                    }
                }
                val albumPresenter: VideoAlbumPresenter = VideoAlbumPresenter(userSessionStore,
                        videoTagStore, videoProfileImpl, stringResolver, appHelper, activity,
                        viewGroup, flowSource, callback)
                albumPresenter.startTagSelection()
            }
        })
    }

    override fun hideProgress() {
        if (activity != null && !activity!!.isFinishing) {
            val progressView: View = view!!.findViewById(R.id.dummyView)!!
            progressView.visibility = View.GONE
        }
    }

    override fun showSearchIdExpired(path: String?) {
        showErrorMessage(path)
    }

    /**
     * Login, force-update and logout callbacks need no action in this listing.
     */
    override fun onLogin() {}

    override fun onForceUpdate() {}

    override fun onLogout() {}

    override fun handleButtonActions(templateButtonsActions: TemplateButtonsActions?, listener: ContactInterface?) {
        // Nothing is shown for null actions. The listener must be a ContactParams, or the cast
        // throws.
        if (templateButtonsActions != null) {
            val fragmentManager: FragmentManager = childFragmentManager
            ContactBottomSheets.show(
                    fragmentManager, templateButtonsActions, listener as ContactParams,
                    CallConstantsHolder.listingSource)
        }
    }

    /**
     * The recycler's pagination listener asks for the next page here; the presenter does the
     * loading.
     */
    override fun loadNextPage() {
        presenter?.loadNextPage()
    }

    /**
     * Another page is reported while the last result says there is one (or before any result).
     */
    override fun hasNext(): Boolean {
        return presenter?.hasNextPage() ?: false
    }

    /** The first visible row changed: its profile counts as seen. */
    override fun onFirstVisibleItemChanged(position: Int) {
        onProfileShown(position)
    }

    /**
     * The top, end-reached and resetState hooks need no action in this listing.
     */
    override fun onScrolledToTop() {}

    override fun onEndReached() {}

    fun resetState() {}

    companion object
}
