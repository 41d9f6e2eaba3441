/*
 * Shows a paged list of profiles for search results or inbox tabs, and acts as the view for a
 * SearchResultPresenter whose calls it turns into list states, dialogs, snackbars and activity
 * launches. onCreate creates the shared store before the base class builds the presenter.
 * onCreateView copies the fragment arguments into fields and connects the adapter to the endless
 * list. onViewCreated and both result callbacks pack those fields into an SrpBundles config for
 * the presenter. Row clicks arrive as event-bus events, handled only between onStart and onStop
 * and mostly only while the fragment is the visible tab.
 */
package com.telmelia.android.searchresult.inbox

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.di.model.GunaScoreFetcherImpl
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.verification.VerificationBottomSheet
import com.telmelia.android.FreeTextSearch.ui.search.suggestion.SearchTag
import com.telmelia.android.FreeTextSearch.ui.searchfragment.FreeTextSearchListFragment
import com.telmelia.android.aadhaar.AadhaarActivity
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.FilterSettingsActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.activities.RequestCallBackAcitvity
import com.telmelia.android.activities.SavedSearchActivity
import com.telmelia.android.activities.SavedSearchListingActivity
import com.telmelia.android.mvp.BaseFragment
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.base.view.HideOnScrollListener
import com.telmelia.android.contactVerification.ContactVerificationActivity
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactInterface
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.buttonaction.IntValueHolder
import com.telmelia.android.buttonaction.PositionStateHolder
import com.telmelia.android.buttonaction.ResourceMapping
import com.telmelia.android.cache.PageData
import com.telmelia.android.cache.Store
import com.telmelia.android.cal.abandonCart.AbandonCartCALActivity
import com.telmelia.android.contact.ContactBottomSheets
import com.telmelia.android.contactengine.ContactLayerPopup
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.filter.SearchResultFilterActivity
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.TemplateImageButtonResponse
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.contactbtnmanager.ErrorObject
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.recommendationrating.optioncategory.ImproveRecommendationActivity
import com.telmelia.android.recyclerviewimpl.EndlessPaginationListener
import com.telmelia.android.recyclerviewimpl.ImpressionTrackingRecyclerView
import com.telmelia.android.recyclerviewimpl.TrackingInfoListener
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.SearchResultAdapter
import com.telmelia.android.searchresult.SearchResultPresenter2
import com.telmelia.android.searchresult.SearchResultViewHolder
import com.telmelia.android.searchresult.SearchStore
import com.telmelia.android.searchresult.SrpBundles
import com.telmelia.android.searchresult.VerificationDialog
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.binding.ChickletsListFragment
import com.telmelia.android.searchresult.binding.ChickletsView
import com.telmelia.android.searchresult.binding.SearchFilterParams
import com.telmelia.android.searchresult.SearchResultPresenter
import com.telmelia.android.searchresult.SearchResultView
import com.telmelia.android.searchresult.events.SelectedTagsUpdate
import com.telmelia.android.searchresult.events.AlbumClickEvent
import com.telmelia.android.searchresult.events.TemplateProfileClickEvent
import com.telmelia.android.searchresult.events.ProfileShownEvent
import com.telmelia.android.searchresult.events.HideEvent
import com.telmelia.android.searchresult.events.ContactEngineButtonActionEvent
import com.telmelia.android.searchresult.events.ScrollEvent
import com.telmelia.android.searchresult.events.SortEvent
import com.telmelia.android.searchresult.events.ProfileEvent
import com.telmelia.android.searchresult.events.CancelEvent
import com.telmelia.android.searchresult.events.OpenEvent
import com.telmelia.android.searchresult.events.ImpressionTrackingEvent
import com.telmelia.android.searchresult.events.DismissEvent
import com.telmelia.android.searchresult.events.CloseEvent
import com.telmelia.android.searchresult.events.CollapseEvent
import com.telmelia.android.searchresult.events.ProfileTagEvent
import com.telmelia.android.searchresult.events.CountEvent
import com.telmelia.android.searchresult.events.UrlEvent
import com.telmelia.android.searchresult.events.DescriptionClickEvent
import com.telmelia.android.searchresult.events.PhotoClickEvent
import com.telmelia.android.searchresult.events.ResetEvent
import com.telmelia.android.searchresult.events.PositionValueEvent
import com.telmelia.android.searchresult.events.RequestPhotoClickEvent
import com.telmelia.android.searchresult.events.RefreshEvent
import com.telmelia.android.searchresult.events.SearchQueryEvent
import com.telmelia.android.searchresult.events.AlbumEvent
import com.telmelia.android.searchresult.events.BackEvent
import com.telmelia.android.animation.PageTransition
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.ConnectionToken
import com.telmelia.android.utils.HamburgerHolder
import com.telmelia.android.utils.Logger2
import com.telmelia.android.searchresult.SearchParamMapper
import com.telmelia.android.utils.coachmark.ActionPopup
import com.telmelia.android.utils.coachmark.CoachMark
import com.telmelia.android.utils.coachmark.CoachMarkFactory
import com.telmelia.android.utils.coachmark.SpotlightListener
import com.telmelia.android.utils.coachmark.Target
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.error.ContactErrorDialog
import com.telmelia.android.videoCall.error.ContactErrorEntry
import com.telmelia.android.mvp3.album.AlbumCallback
import com.telmelia.android.mvp3.album.VideoAlbumPresenter
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random

/**
 * Implements the presenter's view contract along with the pagination, activity-callback, free-text
 * tag, adapter-attach and chicklet listener interfaces. Most public overrides are therefore entry
 * points called from outside this class, and each one turns a single request into UI work here.
 */
class ProfileListingFragment : BaseFragment<SearchResultView, SearchResultPresenter>(), EndlessPaginationListener,
        SearchResultView, View.OnClickListener, ActivityCallbacks, FreeTextSearchListFragment.Listener,
        SearchResultAdapter.ProfileAttachListener, ChickletsView {


    private var activityNavigator: ActivityNavigator? = null
    /**
     * Returned when onCreate registers the action receiver on the application context. onDestroy
     * hands it back to unregister that receiver, so both calls must use the same context and this
     * token must not be replaced in between.
     */
    private var connectionToken: ConnectionToken? = null
    private var unbinder: Unbinder? = null
    /**
     * Index of the tab that loads on its own when its view is created. onViewCreated loads page 1
     * only when this equals position and no result came in the arguments, so every other tab waits
     * for changeTitle.
     */
    private var activeTabPos = 0
    /**
     * Set in onCreate before super.onCreate runs. createPresenter and the adapter built in
     * onCreateView both dereference it with !!, so it must exist before either of them runs.
     */
    private var store: Store<String?, String?>? = null
    /**
     * Child fragment kept under the tag FTS_LIST_FRAGMENT. setupFreeTextSearch finds or creates
     * it, and showProfiles gives it the new search id and resets its tags each time a page
     * arrives.
     */
    private var freeTextFragment : FreeTextSearchListFragment? = null
    /**
     * Created in setupFreeTextSearch and tied to the free-text container. showProfiles reads its
     * isToolbarVisible flag to decide whether to drop the list's top padding.
     */
    private var hideOnScrollListener : HideOnScrollListener? = null
    /**
     * Filled from the serializable "params" argument when present. Each config build substitutes
     * an empty map when it is null.
     */
    private var queryParams : Map<String, String>? = null
    /**
     * Becomes true only through markAnyPdVisited and is never cleared here. openSearchFilter
     * forwards it as is_any_pd_visited.
     */
    private var isAnyPdVisited = false
    /**
     * The coachmark spotlight while one is running. onSpotlightEnd sets it back to null, and
     * isActionPopupDismissed treats null as dismissed.
     */
    private var actionPopup: ActionPopup? = null
    /**
     * Holds the most recent verification dialog so that onDestroyView can dismiss it with the
     * view.
     */
    private var activityBridge: VerificationDialog? = null
    /**
     * Starts at 100 and is overwritten only by setViewVisibility. Its value is passed unchanged to
     * the filter screen as cluster_type.
     */
    private var clusterType = 100
    /**
     * Makes changeTitle load page 1 at most once. onViewCreated clears it when it loads the first
     * page itself, so a later changeTitle does not request page 1 again.
     */
    private var firstLoad = true
    /**
     * Only nullness is tested. setupFreeTextSearch, openSearchFilter and both chicklet parameter
     * builds treat any non-null value as an active free-text query. The value comes from the
     * fts_search_query argument.
     */
    private var ftsQuery: String? = ""
    /**
     * Read from custom_landing_url and sent as the source in every SrpBundles config.
     */
    private var customLandingUrl: String? = ""
    /** A filtered search not saved yet, offered for saving when the screen is left. */
    private var unsavedSearchId: String? = ""
    /**
     * Set as soon as showSaveFilterDialog runs and not cleared anywhere in this class. Callers use
     * isSaveSearchPromptShown to tell that the prompt has already been offered during this
     * fragment's life.
     */
    private var saveSearchPromptShown = false

    /**
     * Shows the contact error dialog on the parent fragment manager, tagged with the dialog
     * class's simple name.
     */
    private fun showContactError(model: ContactErrorModel, profileChecksum: String) {
        val contactDialog = ContactErrorDialog.newInstance(model, profileChecksum)
        contactDialog.show(parentFragmentManager, ContactErrorDialog::class.java.simpleName)
    }

    /**
     * ButterKnife fills this field and the bound fields below it in onCreateView, and
     * unbinder.unbind in onDestroyView releases them. The view methods dereference them with !!,
     * so calling those methods outside that window throws.
     */
    @BindView(R.id.progress_bar)
    @JvmField
    var mProgressBar: ProgressBar? = null

    @BindView(R.id.tv_error_message)
    @JvmField
    var mErrorMessage: TextView? = null

    @BindView(R.id.bt_retry_load_more)
    @JvmField
    var mRetryButton: Button? = null

    @BindView(R.id.rl_root_view)
    @JvmField
    var mRootView: RelativeLayout? = null

    @BindView(R.id.rl_error_message)
    @JvmField
    var mErrorMessageLayout: RelativeLayout? = null

    @BindView(R.id.iv_error_icon)
    @JvmField
    var mErrorIcon: ImageView? = null

    @BindView(R.id.tv_send_reminder)
    @JvmField
    var mSendReminderText: TextView? = null

    @BindView(R.id.bt_verify_aadhar_link)
    @JvmField
    var mVerifyAadhar: Button? = null

    @BindView(R.id.bt_other_interest_link)
    @JvmField
    var mOtherInterest: Button? = null

    /**
     * The endless list. Its setState codes carry footer states, for example 0 for the initial
     * error, 1 for a pagination error, 4 for a connection error and 5 for end of list.
     * onDestroyView also sets this field to null by hand after unbinding.
     */
    @BindView(R.id.rv_profile_listing)
    @JvmField
    var mEndlessRecyclerView: ImpressionTrackingRecyclerView? = null

    @BindView(R.id.bt_edit_dpp_link)
    @JvmField
    var mEditDPPDetail: Button? = null

    @BindView(R.id.bt_upgrade_membership)
    @JvmField
    var mUpgradeMembershipButton: Button? = null

    @BindView(R.id.rl_upgrade_membership)
    @JvmField
    var mUpgradeMemberShipRootLayout: RelativeLayout? = null

    @BindView(R.id.iv_blur_background)
    @JvmField
    var mBlurBackground: ImageView? = null

    @BindView(R.id.tv_phonebook_error_message)
    @JvmField
    var mPhoneBookErrorMessage: TextView? = null

    @BindView(R.id.ftsFragmentContainer)
    @JvmField
    var mFtsFragmentContainer: FrameLayout? = null

    @BindView(R.id.bt_archive_interset_link)
    @JvmField
    var mArchiveInterest: Button? = null

    @BindView(R.id.tv_create_horoscope)
    @JvmField
    var mCreateHoroscope: TextView? = null

    /**
     * Looked up in setupChicklets when the chicklet row is shown. The list's scroll listener sets
     * a shadow background on it once a scroll step moves more than 1 pixel horizontally.
     */
    private var chickletContainer: FrameLayout?=null

    /**
     * Host cached in onAttach and cleared in onDetach. It shadows Fragment.getActivity, so in this
     * class `activity` means this field, while getActivity() asks the framework.
     */
    private var activity: AppCompatActivity? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be an AppCompatActivity. Any other host throws a
        // ClassCastException while the fragment attaches.
        this.activity = context as AppCompatActivity
    }

    override fun onDetach() {
        this.activity = null
        super.onDetach()
    }

    /**
     * Created in onCreateView with an empty list, the shared positionHolder and the store. Almost
     * every list-changing view method goes through it.
     */
    private var adapter: SearchResultAdapter<TemplateProfile>? = null
    private var screenName: String? = ""
    private var trackingResponse: String? = ""
    private var searchResult: TemplateSearchResult? = null
    private var memTouchpoint: TemplateMemberShipTouchPointModel? = null
    /**
     * This field and the ones after it up to screenType are copied from the fragment arguments in
     * onCreateView. They are then packed into the SrpBundles config each time a config is built.
     */
    private var saveRecentSearchFrom = false
    private var showSaveSearch = false
    private var responseTracking: String? = ""
    private var notificationKey: String? = ""
    private var messageId: String? = ""
    private var gcmTrackingParams: String? = ""
    private var searchId: String? = ""
    private var mySaveSearchId: String? = ""
    private var sType: String? = ""
    private var linkType: String? = ""
    private var myjsCal = false
    private var screenType = 0


    /**
     * This tab's index, read from key_position. It is compared with activeTabPos for the first
     * load and passed to the inbox host when setting the tab title and badge.
     */
    private var position = 0
    /**
     * Defaults to 1. Tab titles and badges are pushed to the host only when it equals 2, while the
     * toolbar title and filter option are handled only when it is below 2.
     */
    private var inboxTabCount = 1
    private var hasChickletHeaderMargin = false
    /**
     * These codes are used with the host activity's startActivityForResult, so their results go to
     * the activity and not to onActivityResult here. That method only receives request 5001,
     * started through the fragment.
     */
    private val filterRequestCode = 100
    private val saveSearchRequestCode = 101
    private val saveResultRequestCode = 102
    /**
     * Shared by the adapter and by every action view that ButtonActionManager builds here.
     * onNewSendInterest updates primaryIndex and secondaryIndex as the user opens actions on
     * different rows.
     */
    private var positionHolder = PositionHolder()


    /**
     * Shows the link and sends its clicks to onClick, which forwards them to the presenter. The
     * archive, edit-DPP, Aadhaar and upgrade buttons below are wired the same way.
     */
    override fun showOtherInterestLink() {
        mOtherInterest!!.visibility = View.VISIBLE
        mOtherInterest!!.setOnClickListener(this)
    }

    override fun showArchiveInterestLink() {
        mArchiveInterest!!.visibility = View.VISIBLE
        mArchiveInterest!!.setOnClickListener(this)
    }

    override fun showEditDppLink() {
        mEditDPPDetail!!.visibility = View.VISIBLE
        mEditDPPDetail!!.setOnClickListener(this)
    }

    override fun hideSendReminderText() {
        mSendReminderText!!.visibility = View.GONE
    }

    override fun hideErrorLayout() {
        mErrorMessageLayout!!.visibility = View.GONE
        mRetryButton!!.visibility = View.GONE
    }

    /**
     * Code 4 is also the value that onStateChanged, onItemCountChanged and showError(Int) turn
     * into the connection snackbar.
     */
    override fun showConnectionError(message: String?) {
        mEndlessRecyclerView!!.setState(4, message)
    }

    override fun showPaginationError(message: String?) {
        mEndlessRecyclerView!!.setState(1, message)
    }

    fun onChickletSelected(selected: Boolean) {}
    override fun showEndOfListMessage(message: String?) {
        mEndlessRecyclerView!!.setState(5, message)
    }

    /**
     * A null or empty message keeps the text that is already shown, so a blank call never clears
     * an earlier error.
     */
    override fun setErrorMessage(message: String?) {
        if (!TextUtils.isEmpty(message)) {
            mErrorMessage!!.text = message
        }
    }

    override fun setBlankMessageLayoutClickable(value: Boolean) {
        Logger2.i("setBlankMessageLayoutClickable")
        mErrorMessageLayout!!.isClickable = value
    }

    /**
     * Clears FLAG_NOT_TOUCHABLE so the window takes touches again. It does nothing while the host
     * is finishing, which leaves the flag set on a closing window.
     */
    override fun hideProgress() {
        if (getActivity() != null && !getActivity()!!.isFinishing) {
            getActivity()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            mProgressBar!!.visibility = View.GONE
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches while the bar is visible. Every
     * show call needs a matching hide, or the screen stays frozen.
     */
    override fun showProgress() {
        if (getActivity() != null && !getActivity()!!.isFinishing) {
            getActivity()!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            mProgressBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the flag even when the host is finishing and then calls hideProgress, which skips the
     * bar in that case. The loader and onLoading pairs below follow the same pattern.
     */
    override fun hideBlockingLoader() {
        if (getActivity() != null) getActivity()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        hideProgress()
    }

    override fun showBlockingLoader() {
        if (getActivity() != null) getActivity()!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        showProgress()
    }

    override fun onLoadingStarted() {
        if (getActivity() != null) getActivity()!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        showProgress()
    }

    override fun onLoadingFinished() {
        if (getActivity() != null) getActivity()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        hideProgress()
    }

    /**
     * Only views registered with setOnClickListener(this) arrive here. Each known id maps to one
     * presenter call, and any other id falls into the empty branch.
     */
    override fun onClick(view: View) {
        when(view.id) {
            R.id.bt_archive_interset_link -> presenter!!.onArchiveInterestClicked()
            R.id.bt_edit_dpp_link -> presenter!!.onShowHeader()
            R.id.bt_other_interest_link -> presenter!!.onOtherInterestClicked()
            R.id.bt_retry_load_more -> presenter!!.onRetryLoad()
            R.id.bt_upgrade_membership -> presenter!!.onShowBanner()
            R.id.bt_verify_aadhar_link -> presenter!!.onNameRequested()
            R.id.rl_error_message -> presenter!!.onEmptyClick()
            else -> {
            }
        }
    }

    override fun onLoadStarted() {}
    /**
     * Shows the same fixed text whatever message is passed in. Nothing is shown once the root view
     * has been released.
     */
    override fun showConnectionSnackbar(message: String?) {
        if (mRootView != null) {
            Snackbar.make(
                mRootView!!, "Check your connection and Tap to load more profiles", Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing welcome screen instead of stacking a new
     * one, and flowSource goes with it as an extra.
     */
    override fun openMembershipWelcomeWithSource(flowSource: String?) {
        val intent = Intent(activity, MPWelcomeWebViewActivity::class.java)
        intent.putExtra("flowSource", flowSource)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Any exception from building or starting the intent is printed and swallowed, and in that
     * case the "next" page transition is skipped as well.
     */
    override fun openActivity(activityClass: Class<*>?, extra: Int) {
        try {
            val intent = Intent(activity, activityClass)
            intent.putExtra("landingFromMyJs", extra)
            startActivity(intent)
            PageTransition.overrideTransition(activity!!, "next")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The result must be non-null. Its sType is kept as the fallback listing type for contact
     * buttons and is also used to set up the adapter's recycler helper.
     */
    override fun setSearchType(result: TemplateSearchResult?) {
        sType = result!!.sType
        adapter!!.setupRecyclerHelper(activity, result.sType, null, null, null, 0, result)
    }

    /**
     * Builds the intent on the application context but starts it from the host, with a push-up
     * enter animation and no exit animation.
     */
    override fun openFilterSettings(map: HashMap<String, String>?) {
        val intent = Intent(activity?.applicationContext,
                FilterSettingsActivity::class.java)
        intent.putExtra("filterFieldValues", map)
        activity!!.startActivity(intent)
        activity!!.overridePendingTransition(R.anim.push_up_in,
                R.anim.no_animation)
    }


    /**
     * Clears the list, keeps the new result and rebuilds the SrpBundles config exactly as
     * onViewCreated does, then resumes the presenter so it renders from the new bundle. The three
     * config builds must stay field-for-field alike.
     */
    override fun onResultReceived(result: TemplateSearchResult?) {
        resetListing()
        searchResult = result
        val builder = SrpBundles.Builder.newBuilder()
        builder.setVerifiedUser(saveRecentSearchFrom)
        builder.setNewSearch(showSaveSearch)
        builder.setSourceType(screenName)
        builder.setMatchType(screenType)
        builder.setSearchId(searchId)
        builder.setMySaveSearchId(mySaveSearchId)
        builder.setSearchResult(searchResult)
        builder.setMembershipTouchPoint(memTouchpoint)
        builder.setStype(trackingResponse)
        builder.setRetainResponseType(responseTracking)
        builder.setNotificationKey(notificationKey)
        builder.setMessageId(messageId)
        builder.setTrackingParams(gcmTrackingParams)
        builder.setRetainSearchType(linkType)
        builder.setSearchSource(SearchParamMapper.networkType(getActivity()))
        builder.setPrivilegedFlag(myjsCal)
        builder.setExtraParams(queryParams ?: mapOf())
        builder.setSource(customLandingUrl)
        val config = builder.build()
        presenter!!.setSearchBundles(config)
        presenter!!.onResume()
    }

    /**
     * Opens the inbox listing with the fixed screen type 25 and passes on the current tracking
     * response. openAcceptances does the same with type 30.
     */
    override fun openShortlisted() {
        val intent = Intent(activity, InboxListingActivity::class.java)
        intent.putExtra("SCREEN_TYPE", 25)
        intent.putExtra("trackingResponseNotification", trackingResponse)
        activity!!.startActivity(intent)
    }

    override fun openAcceptances() {
        val intent = Intent(activity, InboxListingActivity::class.java)
        intent.putExtra("SCREEN_TYPE", 30)
        intent.putExtra("trackingResponseNotification", trackingResponse)
        activity!!.startActivity(intent)
    }

    /**
     * autoDismiss(false) means each button dismisses the dialog itself. Yes first refreshes the
     * search id through the presenter and then reports the checkbox state with true. No reports
     * false and then backs out of the host.
     */
    override fun showSaveFilterDialog() {
        saveSearchPromptShown = true
        val builder = ListDialog.Builder(activity!!)
        builder.content(R.string.save_filtered_search_msg)
        builder.positiveText(R.string.yes_sure)
        builder.negativeText(R.string.no_thanks)
        builder.negativeColor(resources.getColor(R.color.grey6))
        builder.autoDismiss(false)
        builder.positiveCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                requestSearchIdRefresh()
                presenter!!.onSaveSearchPrompt(dialog.isCheckBoxChecked(), true)
            }
        })
        builder.onNegative(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                presenter!!.onSaveSearchPrompt(dialog.isCheckBoxChecked(), false)
                activity!!.onBackPressed()
            }
        })
        // Every toggle of the "don't ask again" box is reported right away with false. The
        // presenter may therefore hear about one dialog several times, once per toggle and again
        // from the button that closes it.
        builder.checkBoxPromptRes(R.string.dont_ask_again, false, CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter!!.onSaveSearchPrompt(isChecked, false)
        })
        val dialog = builder.build()
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * exitScreen, closeScreen and closeListing all end in finish, which closes the host with a
     * slide-out transition.
     */
    override fun exitScreen() {
        finish()
    }

    override fun hideUpgradeMembershipLayout() {
        mUpgradeMemberShipRootLayout!!.visibility = View.GONE
    }

    override fun showRetryError(message: String?) {
        mEndlessRecyclerView!!.setState(2, message)
    }

    /**
     * Opens the user's own profile. The screen type goes in as landingFromMyJs and the tab to show
     * as Tab_Position.
     */
    override fun openMyProfile(screenType: Int, position: Int) {
        val myProfileIntent = Intent(activity,
                MyProfileActivity::class.java)
        myProfileIntent.putExtra("landingFromMyJs", screenType)
        myProfileIntent.putExtra("Tab_Position", position)
        startActivity(myProfileIntent)
    }

    override fun showFooterNotice(description: String?) {
        mEndlessRecyclerView!!.setState(6, description)
    }

    /**
     * Any failure to start the details screen is swallowed. openSingleProfileDetails below makes
     * the same calls but lets exceptions escape.
     */
    override fun openProfileDetails(extras: PageData) {
        try {
            ProfileDetailsActivity.start(activity!!, extras)
            activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } catch (ignored: Exception) {
        }
    }

    override fun openSingleProfileDetails(extras: PageData) {
        ProfileDetailsActivity.start(activity!!, extras)
        activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openMembershipWelcome() {
        startActivity(Intent(activity, MPWelcomeWebViewActivity::class.java))
    }

    /**
     * Started through the host with saveSearchRequestCode, so the result comes back to the
     * activity. openSavedSearchListing uses the same code and also sets ShowDelete.
     */
    override fun openSaveSearch(searchId: String?) {
        val intent = Intent(activity, SavedSearchActivity::class.java)
        intent.putExtra("searchId", searchId)
        activity!!.startActivityForResult(intent, saveSearchRequestCode)
        activity!!.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left)
    }

    override fun openSavedSearchListing(searchId: String?) {
        val intent = Intent(activity, SavedSearchListingActivity::class.java)
        intent.putExtra("ShowDelete", true)
        intent.putExtra("searchId", searchId)
        activity!!.startActivityForResult(intent, saveSearchRequestCode)
        activity!!.overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left)
    }

    /**
     * Entry 1 of the user details is read as gender. Only a value starting with lowercase "f"
     * picks the female artwork: "female" gets it, while "Female" or null gets the male one.
     */
    override fun showPhoneBookUpgradeLayer() {
        mUpgradeMemberShipRootLayout!!.visibility = View.VISIBLE
        mBlurBackground!!.visibility = View.VISIBLE
        val gender = ButtonActionManager.getUserDetails()[1]
        if (gender != null && gender.startsWith("f")) {
            mBlurBackground!!.setImageResource(R.drawable.ic_phonebook_female)
        } else {
            mBlurBackground!!.setImageResource(R.drawable.ic_phonebook_male)
        }
    }

    override fun showUpgradeMembershipButton() {
        mUpgradeMemberShipRootLayout!!.visibility = View.VISIBLE
        mUpgradeMembershipButton!!.visibility = View.VISIBLE
        mUpgradeMembershipButton!!.setOnClickListener(this)
    }

    /**
     * Returns at once when the presenter has no coachmarks to show. Otherwise it finds the
     * attached row, posts work to that row so it runs after layout, and checks again that the
     * fragment is still added and the host alive before collecting the row's action buttons.
     */
    override fun onViewAttached(callBackDetails: SearchResultViewHolder) {
        if (TextUtils.isEmpty(presenter!!.getCoachmarksToShow())) return
        if (mEndlessRecyclerView != null) {
            if (mEndlessRecyclerView!!.layoutManager is LinearLayoutManager) {
                val lm: LinearLayoutManager = mEndlessRecyclerView!!.layoutManager as LinearLayoutManager
                val pos: Int = callBackDetails.adapterPosition
                val headerView = lm.findViewByPosition(pos)
                if (headerView != null) {
                    val runnable = Runnable {
                        val activity = getActivity()
                        if (isAdded && !isDetached &&
                                activity != null && !activity.isDestroyed) {
                            val view = callBackDetails.apiButtonLayoutAccessor
                            if (view != null) {
                                val actionList: List<CoachMark>? = getContactActions(view)
                                if (actionList != null && actionList.size > 0) {
                                    // A negative offset pulls the row up by a tenth of its height.
                                    // For example, a 400 px row ends with its top 40 px above the
                                    // list's top edge.
                                    lm.scrollToPositionWithOffset(pos, -(headerView.height * 10 / 100))
                                    val handler = Runnable {
                                        val activity = getActivity()
                                        if (isAdded && !isDetached &&
                                                activity != null && !activity.isDestroyed
                                        ) {
                                            setupContactTooltips(actionList)
                                        }
                                    }
                                    // The 500 ms delay lets the scroll settle before the spotlight
                                    // measures its targets. The fragment's life is checked again
                                    // when the delayed work runs.
                                    Handler(Looper.getMainLooper()).postDelayed(
                                        handler,
                                        500
                                    )
                                }
                            }
                        }
                    }
                    headerView.post(runnable)
                }
            }
        }
    }

    /**
     * Builds one spotlight target per action, each wired to clickListener so a tap moves on to the
     * next one, then shows them in list order.
     */
    private fun setupContactTooltips(actionList: List<CoachMark>) {
        val spotlightList: ArrayList<Target> = ArrayList()
        for (action in actionList) {
            spotlightList.add(CoachMarkFactory.createCoachMark(activity!!, action, clickListener))
        }
        actionPopup = CoachMarkFactory.createSpotlight(activity!!, spotlightList, spotlightListener)
        actionPopup!!.show()
    }

    /**
     * Does nothing when no spotlight is running. onSpotlightEnd is what clears the reference
     * afterwards.
     */
    fun dismissActionPopup() {
        if (actionPopup != null) {
            actionPopup!!.dismiss()
        }
    }

    // True when there is no popup or it has already been dismissed.
    fun isActionPopupDismissed(): Boolean {
        return actionPopup == null || actionPopup!!.isDismissed()
    }

    fun isActionPopupActive() = !isActionPopupDismissed()

    /**
     * Each tap on a highlighted button moves the spotlight on to the next target. Taps after the
     * popup has been cleared are ignored.
     */
    private var clickListener: View.OnClickListener = View.OnClickListener {
        if (actionPopup != null) actionPopup!!.showNext()
    }

    /**
     * The start of a spotlight records the last visit. Its end clears actionPopup, so
     * isActionPopupDismissed turns true, and asks the presenter to save the coachmark state.
     */
    private var spotlightListener: SpotlightListener = object : SpotlightListener {
        override fun onSpotlightStart() {
            presenter!!.recordLastVisit()
        }

        override fun onSpotlightEnd() {
            actionPopup = null
            presenter!!.onSaveCoachmark()
        }
    }

    /**
     * The row's profile comes from a view tag, and each child button i is paired with buttons[i].
     * A button is kept only when it is visible, has a non-empty action tag, that tag has a coach
     * subtitle (not -1) and equals the paired action. Returns null when there is no profile,
     * button list, layout or child, and an empty list when nothing matches. For example, three
     * children but two button details leaves the third child unpaired and skipped.
     */
    private fun getContactActions(view: ViewGroup): List<CoachMark>? {
        val tagObject = view.getTag(R.id.tag_contact_engine_chat)
        if (tagObject is TemplateProfile) {
            val buttonDetails: TemplateButtonDetails? = tagObject.buttonDetails
            if (buttonDetails?.buttons != null && buttonDetails.buttons!!.isNotEmpty()) {
                val actions: LinearLayout? = view.findViewById(R.id.id_layout_btn)
                if (actions != null) {
                    if (actions.childCount == 0) {
                        return null
                    }
                    val actionList: MutableList<CoachMark> = ArrayList()
                    val childCount = actions.childCount
                    for (i in 0 until childCount) {
                        val actionView = actions.getChildAt(i)
                        val actionTag = actionView.getTag(R.id.id_action)
                        val details: TemplateButtonViewDetails? = if (i < buttonDetails.buttons!!.size) buttonDetails.buttons!![i] else null
                        if (details != null && actionTag is String) {
                            if (actionView.visibility == View.VISIBLE
                                    && !TextUtils.isEmpty(actionTag)
                                    && ResourceMapping.getCoachSubtitle(actionTag) != -1
                                    && actionTag == details.action) {
                                val actionTitle: String = view.resources.getString(ResourceMapping.getActionText(actionTag))
                                val description: String = view.resources.getString(ResourceMapping.getCoachSubtitle(actionTag))
                                val contactAction = CoachMark(actionTag, actionTitle, description)
                                contactAction.targetView = actionView
                                actionList.add(contactAction)
                            }
                        }
                    }
                    return actionList
                }
            }
        }
        return null
    }


    override fun showInitialError(error: String?) {
        mEndlessRecyclerView!!.setState(0, error)
    }

    /**
     * Hands the result to the presenter and keeps the cluster type for the next filter screen
     * launch.
     */
    fun setViewVisibility(result: TemplateSearchResult?, clusterType: Int) {
        presenter!!.onSearchResultUpdated(result)
        this.clusterType = clusterType
    }

    /**
     * Type 0 shows the zero-result icon. Any other type shows the factory's default drawable.
     */
    override fun showErrorLayout(type: Int) {
        mErrorMessageLayout!!.visibility = View.VISIBLE
        if (type == 0) mErrorIcon!!.setImageResource(
            R.drawable.ic_zero_result
        ) else mErrorIcon!!
            .setImageDrawable(
                JS.instance.factory.drawableProvider.getDefaultDrawable()
            )
    }

    /**
     * Started through the framework activity, so the callback result goes to the host's
     * onActivityResult.
     */
    override fun openRequestCallback(screenType: Int, errorString: String?) {
        val intent = Intent(activity, RequestCallBackAcitvity::class.java)
        intent.putExtra("SCREEN_TYPE", screenType)
        intent.putExtra("callbackSource", errorString)
        getActivity()!!.startActivityForResult(intent, 100)
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * Code 4 becomes the connection snackbar and every other code goes to showError(Int).
     * onItemCountChanged below behaves the same way.
     */
    override fun onStateChanged(error: Int) {
        if (error == 4) showConnectionSnackbar("Check your connection and Tap to load more profiles") else showError(
            error
        )
    }

    override fun onItemCountChanged(error: Int) {
        if (error == 4) showConnectionSnackbar("Check your connection and Tap to load more profiles") else showError(
            error
        )
    }

    /**
     * Codes other than 4 index R.array.error_type directly, so the code must be a valid index into
     * that array. For example, code 2 shows the third string, while a code past the end throws.
     */
    override fun showError(error: Int) {
        if (error == 4) {
            showConnectionSnackbar("")
            return
        }
        val errors = resources.getStringArray(R.array.error_type)
        if (mRootView != null) {
            Snackbar.make(
                mRootView!!, errors[error], Snackbar.LENGTH_LONG
            ).show()
        }
    }

    override fun closeListing() {
        finish()
    }

    override fun showError(message: String) {
        if (mRootView != null) Snackbar.make(
            mRootView!!, message, Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Finds the visible row whose tagged position, mapped through adjustPosition, equals
     * errorPosition. It reads the first button's action tag and puts the message in the
     * sent-interest cloud. The cloud only appears and bounces when the presenter says that action
     * is an initiate action. Any missing view or non-Int tag ends quietly in the catch.
     */
    fun setErrorPosition(errorPosition: Int, message: String?) {
        try {
            val recyclerView = mEndlessRecyclerView
            if (recyclerView != null && errorPosition >= 0) {
                for (i in 0 until recyclerView.childCount) {
                    val view = mEndlessRecyclerView!!.getChildAt(i)
                    if (errorPosition == adapter!!.adjustPosition(
                            view.getTag(R.id.pos_search_result) as Int, false
                        )
                    ) {
                        var errOrder: String? = null
                        var errTextView = view.findViewById<View>(R.id.layoutAPIBtn)
                        errTextView = errTextView.findViewById(R.id.tvBtn1)
                        val tag = errTextView.getTag(R.id.id_action)
                        if (tag != null) {
                            errOrder = tag.toString()
                        }
                        errTextView = view.findViewById(R.id.sent_interest_cloud_tv)
                        val errorText = errTextView as TextView
                        if (!TextUtils.isEmpty(message)) {
                            errorText.text = message
                        }
                        // On this early return the message has already been written into the cloud
                        // but it stays hidden.
                        if (!presenter!!.isInitiateAction(errOrder)) return


                        errorText.visibility = View.VISIBLE
                        val animation = AnimationUtils.loadAnimation(activity, R.anim.bounce)
                        errorText.startAnimation(animation)
                        return
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * A CONNECTED networkInfo extra tells the presenter the network is back. Otherwise only an
     * explicit noConnectivity=true triggers the snackbar and the disconnect call, and any other
     * broadcast is ignored.
     */
    override fun onConnectivityChanged(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val networkInfo = intent.extras!!["networkInfo"] as NetworkInfo?
            if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED) {
                presenter!!.onNetworkConnected()
            } else if (intent.getBooleanExtra("noConnectivity", false)) {
                showConnectionSnackbar("Check your connection and Tap to load more profiles")
                presenter!!.onNetworkDisconnected()
            }
        }
    }

    /**
     * Asks the presenter to start the save-search flow, which is also what gets a fresh search id.
     */
    fun requestSearchIdRefresh() {
        presenter!!.onSaveSearchClick()
    }

    /**
     * Null or blank messages are skipped. The duration is passed straight to Snackbar.
     */
    override fun showSnackbar(message: String?, duration: Int) {
        if (mRootView != null && CommonUtils.isNotBlank(message)) {
            Snackbar.make(
                    mRootView!!, message!!, duration
            ).show()
        }
    }

    /**
     * Both notifications are sent: the RecyclerView one rebinds the rows and the adapter's own
     * notifyDataChanged follows.
     */
    override fun refreshList() {
        adapter!!.notifyDataSetChanged()
        adapter!!.notifyDataChanged()
    }

    override fun openLoginWithMessage(filter: String?) {
        LoginLauncher.launchWithChecksum(activity, true, filter)
    }

    override fun openLogin() {
        LoginLauncher.launchWithChecksum(activity, false, null)
    }

    /**
     * When the free-text toolbar is showing, the top padding set by adjustListPadding is removed.
     * The free-text fragment gets the new search id and fresh tags before the rows are appended.
     */
    override fun showProfiles(profiles: List<TemplateProfile>, key: String?, screenType: Int, isInitialList: Boolean, adapterPos: Int) {
        val addScrollListener = hideOnScrollListener
        if (addScrollListener != null && addScrollListener.isToolbarVisible) mEndlessRecyclerView!!.setPadding(
            0, 0, 0,
            0
        )
        if (freeTextFragment != null) {
            freeTextFragment!!.profileSearchId = key
            freeTextFragment!!.resetTags()
        }
        adapter!!.addItems(profiles, screenType, isInitialList, adapterPos)
    }

    /**
     * The result must be non-null. With a query, the hide-on-scroll listener is tied to the
     * free-text container. An existing fragment found by tag, for example after recreation, only
     * gets the new search id. Otherwise a new fragment is made from the query, the result count
     * (toIntOrZero turns a bad count into 0) and the key. Without a query the container is hidden.
     */
    override fun setupFreeTextSearch(noResultFts: TemplateSearchResult?) {
        val key = noResultFts!!.searchId
        if (ftsQuery != null) {
            val resultCount =
                    CommonUtils.toIntOrZero(noResultFts.noOfResults)
            hideOnScrollListener = HideOnScrollListener(mFtsFragmentContainer!!)
            mEndlessRecyclerView!!.setOnScrollListener(hideOnScrollListener)
            mFtsFragmentContainer!!.visibility = View.VISIBLE
            freeTextFragment =
                    childFragmentManager.findFragmentByTag("FTS_LIST_FRAGMENT") as FreeTextSearchListFragment?
            if (freeTextFragment == null) {
                freeTextFragment =
                        FreeTextSearchListFragment.newInstance(
                            ftsQuery,
                            resultCount,
                            key
                        )
                // Only a newly created fragment gets this fragment as its listener here. A
                // fragment found by tag keeps whatever listener it already has.
                freeTextFragment!!.listener = this
                childFragmentManager.beginTransaction()
                        .replace(R.id.ftsFragmentContainer, freeTextFragment!!, "FTS_LIST_FRAGMENT")
                        .commit()
                adjustListPadding(true)
            } else {
                freeTextFragment!!.profileSearchId = key
            }
        } else {
            mFtsFragmentContainer!!.visibility = View.GONE
        }
    }

    /**
     * Waits for the next global layout so the container's measured height is known. It then uses
     * that height as the list's top padding and turns off clipToPadding so rows scroll under the
     * container. For example, a 120 px container gives 120 px of padding. The listener removes
     * itself, so each call applies once.
     */
    private fun adjustListPadding(scrollToTop: Boolean) {
        mFtsFragmentContainer!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                mEndlessRecyclerView!!.setPadding(0, mFtsFragmentContainer!!.measuredHeight, 0, 0)
                mEndlessRecyclerView!!.clipToPadding = false
                if (scrollToTop) {
                    mEndlessRecyclerView!!.scrollToPosition(0)
                }
                mFtsFragmentContainer!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * A chip change can alter the container's height, so the padding is measured again without
     * scrolling the list.
     */
    override fun onTagClicked(chip: SearchTag?, position: Int) {
        adjustListPadding(false)
    }

    override fun updateImageButton(data: TemplateImageButtonResponse?, url: String?) {
        adapter!!.updateImageButton(data!!, url!!)
    }

    /**
     * Reports whether free-text search is active, as the presenter decides.
     */
    fun getFilterVisibility(): Boolean {
        return presenter!!.isFreeTextSearchActive()
    }

    /**
     * Inflated without a parent. The layer is applied only when the adapter has no header yet, so
     * the first header set stays. The relax-preferences, membership and change-DPP layers follow
     * the same rule.
     */
    override fun showRcbPlanLayer(rcbPlanCategory: String?, rcbPlanCategoryText: String?) {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_rcb_membership_plan_layer_listing, null)
        if (adapter!!.headerCount == 0 && view != null) {
            adapter!!.setRcbHeaderData(view, rcbPlanCategory, rcbPlanCategoryText)
        }
    }

    override fun showRelaxPreferencesLayer(relaxAgeEdViewId: String?, relaxHeightEdViewId: String?) {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_relax_preferences_srp, null)
        if (adapter!!.headerCount == 0 && view != null) {
            adapter!!.setRelaxPreferencesHeader(view, relaxAgeEdViewId, relaxHeightEdViewId)
        }
    }

    override fun showRcbMembershipLayer(rcbPlanCategory: String?, rcbPlanCategoryTxt: String?) {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_rcb_membership_plan_layer_listing, null)
        if (adapter!!.headerCount == 0 && view != null) {
            adapter!!.setMembershipPitchHeader(view, rcbPlanCategory, rcbPlanCategoryTxt)
        }
    }

    override fun showSendReminderText(text: String?) {
        mSendReminderText!!.visibility = View.VISIBLE
        mSendReminderText!!.text = text
    }

    /**
     * Load-more is turned back on only while the fragment is added.
     */
    override fun resumeAdapterUpdates() {
        if (isAdded) adapter!!.enableLoadMoreFlag()
    }

    override fun showFooterInfo(errorMsg: String?) {
        mEndlessRecyclerView!!.setState(3, errorMsg)
    }

    /**
     * Builds the action view with empty contact parameters. The view's own close control must be a
     * TextView and is hidden, and the dialog's CLOSE button dismisses it instead.
     */
    override fun showActionDetailsDialog(actionDetails: TemplateActionDetails?) {
        val view = ButtonActionManager.createActionView(
            getActivity(),
            ContactParams(null, null, null, null),
            actionDetails, 1, positionHolder
        )
        val close = view.findViewById<View>(R.id.ivClose) as TextView
        close.visibility = View.GONE
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            getActivity()!!
        ).setView(view)
        builder.setNegativeButton("CLOSE", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.show()
    }

    /**
     * Both arguments must be non-null, and actionLogger must be a ContactParams or the cast fails.
     */
    override fun showContactActions(buttonList: TemplateButtonsActions?, actionLogger: ContactInterface?) {
        ContactBottomSheets.show(childFragmentManager, buttonList!!, (actionLogger as ContactParams?)!!, CallConstantsHolder.listingSource)
    }

    /**
     * fts_enabled is true only when the caller allows it and a free-text query exists. The result
     * comes back to the host under filterRequestCode.
     */
    override fun openSearchFilter(screenType: Int, gaScreenName: String?, result: TemplateSearchResult?, searchQuery: HashMap<String, String>?, action: Boolean) {
        val intent = Intent(activity,
            SearchResultFilterActivity::class.java)
        intent.putExtra("SCREEN_TYPE", screenType)
        intent.putExtra("key_ga_screen_name", gaScreenName)
        intent.putExtra("key_data", result)
        intent.putExtra("search_query_map", searchQuery)
        intent.putExtra("fts_enabled", action && ftsQuery != null)
        intent.putExtra("cluster_type", clusterType)
        intent.putExtra("is_any_pd_visited", isAnyPdVisited)
        activity!!.startActivityForResult(
            intent,
            filterRequestCode
        )
    }

    override fun showMembershipTouchPoint(model: TemplateMemberShipTouchPointModel?) {
        adapter!!.setTouchPointData(model)
    }

    /**
     * An inbox host gets the title only when it has fewer than two tabs, because with two tabs
     * updateTabTitle labels this tab instead. A search host always gets it as the action bar
     * title.
     */
    override fun updatePageTitle(currentTab: String?) {
        Logger2.i("updatePageTitle")
        val activity = activity
        if (activity is InboxListingActivity && inboxTabCount < 2) activity.setToolbarTitle(
            currentTab
        ) else if (activity is SearchResultActivity) activity.setActionBarTitle(
            currentTab
        )
    }

    override fun setFilterOptions(optionsList: ArrayList<String>?, keys: ArrayList<String>?, type: String?) {
        adapter!!.setTouchPointPositions(optionsList, keys, type)
    }

    override fun refreshToolbar() {
        val activity = activity
        if (activity is SearchResultActivity) activity.invalidateOptionsMenu()
    }

    /**
     * The endless list calls this near the end of its items, and the presenter decides which page
     * to fetch.
     */
    override fun loadNextPage() {
        presenter!!.onScrollEnd()
    }

    override fun removeMembershipTouchPoint() {
        adapter!!.clearVerifyTuple()
    }

    override fun removeHeaders() {
        adapter!!.removeHeader()
    }

    /**
     * Scrolls to the top only when there are items, then empties the adapter and drops the
     * featured header before new data arrives.
     */
    override fun resetListing() {
        if (adapter!!.itemCount > 0) mEndlessRecyclerView!!.scrollToPosition(0)
        adapter!!.clear()
        adapter!!.disableFeaturedHeader()
    }

    fun refreshListing() {
        presenter!!.onRefreshRequested()
    }

    override fun removeRatingCard() {
        adapter!!.removeRecommendationRating()
    }

    /**
     * The four known action types each map to one presenter call, and any other string is ignored.
     */
    override fun onFooterButtonClicked(actionType: String) {
        if (actionType != null) {
            when (actionType) {
                "ARCHIVE_INTEREST" -> presenter!!.onArchiveInterestClicked()
                "REPERFORM_SEARCH" -> presenter!!.buildRequestParams()
                "OTHER_FILTERED_INTEREST" -> presenter!!.onOtherInterestClicked()
                "OPEN_MY_MATCHES" -> presenter!!.openMyMatches()
            }
        }
    }

    override fun showVerifyAadharLink() {
        mVerifyAadhar!!.visibility = View.VISIBLE
        mVerifyAadhar!!.setOnClickListener(this)
    }

    override fun hideVerifyAadharLink() {
        mVerifyAadhar!!.visibility = View.GONE
    }

    override fun showChangeDppLayer(straight: String?, eb_non: String?, rb_straight: String?, dpp_list: String?) {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_change_dpp_layer_srp, null)
        if (adapter!!.headerCount == 0 && view != null) {
            adapter!!.setHeaderView(view, straight, eb_non, rb_straight, dpp_list)
        }
    }

    override fun removeProfileAt(position: Int) {
        adapter!!.removeItem(position)
    }

    /**
     * Wraps the user's name in a CalResponseVO, marks the source as "From Listing" and starts the
     * Aadhaar screen for a result through the host.
     */
    override fun openAadhaarVerification(name: String?) {
        val intent = Intent(activity, AadhaarActivity::class.java)
        val response = CalResponseVO()
        response.nameOfUser = name
        intent.putExtra("intent_data_key", response)
        intent.putExtra("source", "From Listing")
        activity!!.startActivityForResult(intent, saveResultRequestCode)
    }


    /**
     * Same as onResultReceived except that it first re-pads the list under the free-text container
     * and scrolls it to the top, which requires that container to be bound.
     */
    override fun onResultsReceived(result: TemplateSearchResult?) {
        adjustListPadding(true)
        resetListing()
        searchResult = result
        val builder = SrpBundles.Builder.newBuilder()
        builder.setVerifiedUser(saveRecentSearchFrom)
        builder.setNewSearch(showSaveSearch)
        builder.setSourceType(screenName)
        builder.setMatchType(screenType)
        builder.setSearchId(searchId)
        builder.setMySaveSearchId(mySaveSearchId)
        builder.setSearchResult(searchResult)
        builder.setMembershipTouchPoint(memTouchpoint)
        builder.setStype(trackingResponse)
        builder.setRetainResponseType(responseTracking)
        builder.setNotificationKey(notificationKey)
        builder.setMessageId(messageId)
        builder.setTrackingParams(gcmTrackingParams)
        builder.setRetainSearchType(linkType)
        builder.setSearchSource(SearchParamMapper.networkType(getActivity()))
        builder.setPrivilegedFlag(myjsCal)
        builder.setExtraParams(queryParams ?: mapOf())
        builder.setSource(customLandingUrl)
        val config = builder.build()
        presenter!!.setSearchBundles(config)
        presenter!!.onResume()
    }

    /**
     * Posts the checksum as a UrlEvent on the model store. The checksum must be non-null.
     */
    override fun postProfileChecksum(checkSum: String?) {
        JS.instance.factory.modelStore.postEvent(UrlEvent(checkSum!!))
    }

    override fun postListingRefresh(profileChecksum: String?) {
        JS.instance.factory.modelStore.postEvent(DismissEvent(profileChecksum))
    }

    /**
     * When clusters exist, a fixed 57 dp bottom margin is added once (tracked by
     * hasChickletHeaderMargin) and the save-search option is hidden. Without clusters and without
     * a chicklet fragment, the container is hidden.
     */
    override fun setupChicklets(result: TemplateSearchResult?, searchQueryMap: HashMap<String, String>) {
        val activity = activity
        val chickletFragment: ChickletsListFragment? = childFragmentManager.findFragmentByTag(
            ChickletsListFragment.fragmentTag
        ) as ChickletsListFragment?
        val searchResult = result!!
        if (searchResult.chickletClusters != null) {
            if (!hasChickletHeaderMargin) {
                val param = mEndlessRecyclerView!!
                    .layoutParams as RelativeLayout.LayoutParams
                param.setMargins(0, 0, 0, AppUtils.dpToPx(requireContext(), 57))
                mEndlessRecyclerView!!.layoutParams = param
                hasChickletHeaderMargin = true
            }
            if (activity is SearchResultActivity) activity.hideSaveSearchOption()
        } else if (chickletFragment == null) view!!.findViewById<View>(R.id.chickletcontainer).visibility =
            View.GONE
        // With clusters, the chicklet fragment is created if missing, or updated in place when the
        // result's searchId differs from the one stored in its sortBy. An equal id leaves it
        // untouched. Without clusters but with profiles, page 1 in a search host hides the row and
        // undoes the margin. Later pages only hide save-search when the chicklet header is
        // enabled. pageIndex must parse as an integer.
        if (searchResult.chickletClusters != null) {
            if (chickletFragment == null) {
                chickletContainer = view!!.findViewById<FrameLayout>(R.id.chickletcontainer)
                chickletContainer?.visibility = View.VISIBLE
                val nBuilder = SearchFilterParams()
                nBuilder.sortBy = searchResult.searchId
                nBuilder.searchText = searchResult.newTagJustJoinDate
                nBuilder.pageNumber = screenType
                nBuilder.filtered = ftsQuery != null
                val fragment: ChickletsListFragment =
                    ChickletsListFragment.newInstance(nBuilder, searchResult.chickletClusters)
                fragment.queryParams = searchQueryMap
                fragment.attachListener(this)
                // commitAllowingStateLoss lets the transaction run even after state has been
                // saved, at the cost of losing it if the state is later restored.
                childFragmentManager.beginTransaction()
                    .replace(R.id.chickletcontainer, fragment, ChickletsListFragment.fragmentTag)
                    .commitAllowingStateLoss()
            } else if (searchResult.searchId != chickletFragment.searchFilterParams
                    .sortBy
            ) {
                chickletContainer = view!!.findViewById<FrameLayout>(R.id.chickletcontainer)
                chickletContainer?.visibility = View.VISIBLE
                val nBuilder = SearchFilterParams()
                nBuilder.sortBy = searchResult.searchId
                nBuilder.searchText = searchResult.newTagJustJoinDate
                nBuilder.pageNumber = screenType
                nBuilder.filtered = ftsQuery != null
                chickletFragment.queryParams = searchQueryMap
                chickletFragment.updateSearchParams(nBuilder, searchResult.chickletClusters)
                chickletFragment.setupViews()
            }
        } else if (searchResult.profiles != null && searchResult.profiles!!.size > 0) {
            if (searchResult.pageIndex != null && Integer.parseInt(searchResult.pageIndex) == 1) {
                if (activity is SearchResultActivity) {
                    chickletContainer =
                        view!!.findViewById<FrameLayout>(R.id.chickletcontainer)
                    chickletContainer?.visibility = View.GONE
                    if (hasChickletHeaderMargin) {
                        val param = mEndlessRecyclerView!!
                            .layoutParams as RelativeLayout.LayoutParams
                        param.setMargins(
                            0,
                            0,
                            0,
                            0
                        )
                        mEndlessRecyclerView!!.layoutParams = param
                        hasChickletHeaderMargin = false
                    }
                }
            } else if ((activity is SearchResultActivity) && JS.instance.factory.userSessionStore.isChickletHeaderEnabled()) {
                activity.hideSaveSearchOption()
            }
        }
    }

    /**
     * Hides the save-search option once loading finishes, but only in a search host.
     */
    override fun onLoadFinished() {
        val activity = activity
        if (activity is SearchResultActivity) activity.hideSaveSearchOption()
    }

    override fun onFirstVisibleItemChanged(position: Int) {}

    override fun onScrolledToTop() {}

    override fun showErrorObject(errorObject: ErrorObject?) {
        VerificationBottomSheet.show(errorObject!!, activity!!)
    }

    override fun onEndReached() {}

    /**
     * Adds one to the position before adjustPosition maps it to the adapter, then adds the header
     * count. For example, position 4 with one header scrolls to adjustPosition(5, true) + 1.
     * Targets past the item count are skipped, and any exception is swallowed.
     */
    fun scrollToPosition(position: Int) {
        try {
            val pos = adapter!!.adjustPosition(position + 1, true) + adapter!!.headerCount
            val recyclerView = mEndlessRecyclerView
            if (recyclerView != null && recyclerView.adapter != null && pos < recyclerView.adapter!!.itemCount) recyclerView.smoothScrollToPosition(
                pos
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * Uses the cached host, so it requires the fragment to be attached. It closes with the reverse
     * slide transition.
     */
    fun finish() {
        activity!!.finish()
        activity!!.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Passes the count to the presenter on every call, but loads page 1 only on the first call and
     * only when onViewCreated has not already done so.
     */
    fun changeTitle(searchResultCount: Int) {
        try {
            presenter!!.onPageSelected(searchResultCount)
            if (firstLoad) {
                presenter!!.loadPage(1)
                firstLoad = false
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun setSubtitle(countTitle: String?) {
        presenter!!.onSaveFilter(countTitle)
    }

    /**
     * Shows the dialog only when both the error model and its tag are present.
     */
    fun onContactError(event: ContactErrorEntry?) {
        if (event != null && event.contactError != null && event.tag != null) {
            showContactError(event.contactError!!, event.tag!!)
        }
    }

    /**
     * Reloads page 1 every time, whatever firstLoad says.
     */
    fun resetPageFlag() {
        presenter!!.loadPage(1)
    }

    /**
     * Runs from the base class during onCreate, after store is set but before any view exists. The
     * local names do not match the factory members they read. What counts is their order in the
     * SearchResultPresenter2 constructor call.
     */
    override fun createPresenter(): SearchResultPresenter {
        val appComponent = JS.instance.factory
        val searchRepository = appComponent.tokenProvider
        val inboxRepository = appComponent.crashReporter
        val contactRepository = appComponent.eventTracker
        val profileUpdateItemApi = appComponent.userSessionStore
        val localStore = appComponent.spinnerFieldProvider
        val preferenceManager = appComponent.stringResolver

        val context : AppCompatActivity? = activity
        val fs = TemplateAcceptChecker(context)
        // Adds a random int to the call tag, for example "SRP_CALL-8123", so separate presenters
        // get separate tags for their remote source. Two equal random values are not ruled out.
        val random: String = "SRP_CALL" + Random().nextInt()
        val impressionRunnable = SearchResultRemoteSource(
            random
        )
        val jsCallManager = JS.instance.factory.recentHistoryStore
        val hamburgerStore = HamburgerHolder.getOrCreate()
        // Stays null when the hamburger holder cannot be obtained, and the presenter receives that
        // null.
        val hamburgerDetails = hamburgerStore?.hamburgerDetails
        val listingState = GunaScoreFetcherImpl()
        val store = store!!
        val analyticsTracker = JS.instance.factory.trackingLogger
        return SearchResultPresenter2(
            fs,
            searchRepository,
            inboxRepository,
            profileUpdateItemApi,
            contactRepository,
            impressionRunnable,
            jsCallManager,
            preferenceManager,
            localStore,
            hamburgerDetails,
            listingState,
            store,
            analyticsTracker
        )

    }

    override fun showCreateHoroscope() {
        mCreateHoroscope!!.visibility = View.VISIBLE
    }

    override fun retry() {
        presenter!!.onRetryLoad()
    }

    /**
     * Asks the presenter to refine using this tab's screen type and name. openFilter and HideEvent
     * both come through here.
     */
    fun requestProfileUpdate() {

        presenter!!.onRefineClick(screenType, screenName)
    }

    /**
     * Each call creates a new dialog and keeps only the latest one for onDestroyView to dismiss.
     */
    override fun showVerificationBadge(data: VerificationData?) {
        activityBridge = VerificationDialog(activity)
        activityBridge!!.showVerificationDialog(
            data,
            "ListingBadge"
        )
    }

    fun markAnyPdVisited() {
        isAnyPdVisited = true
    }

    override fun setScreenName(screenName: String?) {
        this.screenName = screenName
        val activity = activity
        if (activity is SearchResultActivity) activity.setScreenName(screenName)
    }

    override fun scrollToTop() {
        mEndlessRecyclerView?.scrollToPosition(0)
    }

    override fun openFilter() {
        requestProfileUpdate()
    }

    override fun onLogin() {}

    override fun onForceUpdate() {}

    override fun onLogout() {}

    /**
     * Read and written from outside this class. showSaveFilterDialog itself never touches it.
     */
    fun getUnsavedSearchId(): String? = unsavedSearchId

    fun setUnsavedSearchId(searchId: String?) {
        unsavedSearchId = searchId
    }

    fun isSaveSearchPromptShown(): Boolean = saveSearchPromptShown

    /**
     * The event's index becomes primaryIndex, and the index from the previous event
     * (secondaryIndex) is the row whose edit box may be open. For each visible row other than the
     * new one, the edit box flag of that previous item is cleared when it is a TemplateProfile.
     * The list then redraws. For example, events for 2 and then 5 close item 2's box. At the end
     * the new index is stored for the next event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewSendInterest(event: PositionStateHolder) {
        positionHolder.primaryIndex = event.positionState.primaryIndex
        val pos = event.positionState.primaryIndex

        val containerPos = positionHolder.secondaryIndex
        val recyclerView = mEndlessRecyclerView
        if (recyclerView != null && pos >= 0 && containerPos > -1) {
            val firstItem = recyclerView.getFirstVisibleItemPosition()
            val lastItem = mEndlessRecyclerView!!.getLastVisibleItemPosition()

            if (firstItem != -1 && lastItem != -1) {
                if (firstItem <= lastItem) {
                    var i = firstItem
                    while (true) {
                        // Children are indexed from the first visible item, so child i - firstItem
                        // is adapter item i. The row's tag must be an Int.
                        val view = mEndlessRecyclerView!!.getChildAt(i - firstItem)
                        if (pos != adapter!!.adjustPosition(
                                    view.getTag(R.id.pos_search_result) as Int,
                                    false
                            ) && adapter!!.getItem(containerPos) is TemplateProfile) {
                            // hide views here
                            val item = adapter!!.getItem(containerPos)
                            item?.buttonDetails?.showEditBox = false

                        }

                        if (i == lastItem) break
                        i++

                    }
                }
                adapter!!.notifyDataSetChanged()
            }
        }
        positionHolder.secondaryIndex = pos

    }

    /**
     * Runs when scrolling stops and refreshes layout variants from one item before the first
     * visible item through the last. For example, first 3 and last 6 covers 2 to 6. When positions
     * are unknown or inverted it still passes the four edge indices, so updateLayoutVariant must
     * accept negative values.
     */
    private fun refreshVisibleItems() {
        if (adapter == null) return
        val firstItem = mEndlessRecyclerView!!.getFirstVisibleItemPosition()
        val lastItem = mEndlessRecyclerView!!.getLastVisibleItemPosition()
        if (firstItem < 0 || lastItem < 0 || firstItem > lastItem) {
            adapter!!.updateLayoutVariant(firstItem - 1)
            adapter!!.updateLayoutVariant(firstItem)
            adapter!!.updateLayoutVariant(lastItem - 1)
            adapter!!.updateLayoutVariant(lastItem)
            return
        }
        for (i in firstItem - 1..lastItem) {
            adapter!!.updateLayoutVariant(i)
        }
    }

    /**
     * Reports a pitch tap with a fixed source string on every CollapseEvent, with no visible-tab
     * check, unlike the BackEvent handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMembershipTouchPointViewPLansClickedEvent(membershipTouchPointViewPLansClickedEvent: CollapseEvent) {
        presenter!!.onMembershipPitchTap("MemtouchpointSRP_JSAA")
    }

    override fun hasNext(): Boolean {
        return true
    }

    /**
     * The checksum must be non-null. The adapter stores the verification info against it.
     */
    override fun updateVerificationInfo(
        verificationInfo: VerificationData.VerificationInfo?,
        profileChecksum: String?
    ) {
        adapter!!.setVerifyTuple(verificationInfo, profileChecksum!!)
    }

    /**
     * Counts the pitch as shown only while this fragment is the visible tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnMemberShipPitchHeaderViewPositiveButtonClickedEvent(onMemberShipPitchHeaderViewPositiveButtonClickedEvent: CloseEvent) {
        if (userVisibleHint) {
            presenter!!.onMembershipPitchShown()
        }
    }

    companion object

    fun getCurrentSortBy(): String? {
        return presenter!!.getLastVisitedSearch()
    }

    override fun hideContactLayer() {
        val contactLayer = ContactLayerPopup.getInstance(activity)
        contactLayer?.hide()
    }

    /**
     * Clears the shared popup and then shows a new action view bound to positionHolder. Nothing is
     * shown when getInstance returns null.
     */
    override fun showContactLayer(actionLogger: ContactInterface?, details: TemplateActionDetails?) {
        val contactLayer = ContactLayerPopup.getInstance(activity)
        contactLayer?.clear()
        val layer = ContactLayerPopup.getInstance(activity)
        layer?.show(ButtonActionManager.createActionView(activity, actionLogger, details, 1, positionHolder))
    }

    /**
     * Calls setVerifyAtTop only when the adapter exists.
     */
    override fun hideLoadMore() {
        if (adapter != null) {
            adapter!!.setVerifyAtTop()
        }
    }

    override fun openAlbumPreview(album: PhotoVideoAlbum?, position: Int, profileChecksum: String?, userName: String?, label: String?) {
        if (getActivity() != null) {
            AlbumPreviewActivity.startPreviewWithSelfPhoto(getActivity()!!, album, label, position, false, profileChecksum, userName, 0, false, null)
        }
    }

    /**
     * The list must be non-null and non-empty. Only its first profile is inserted at index 0,
     * under the pinned featured header.
     */
    override fun appendFeaturedProfile(list: List<TemplateProfile>?) {
        Logger2.i("appendFeaturedProfile" + list!!.size)
        adapter!!.pinFeaturedHeader()
        adapter!!.insertItem(0, list[0])
    }

    /**
     * Positions with no item are ignored, and any exception from the lookup is printed and
     * swallowed.
     */
    override fun onProfileClicked(position: Int) {
        try {
            val profile = adapter!!.getItem(position)
            if (profile != null) {
                presenter!!.onProfileViewed(profile)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Logs the chat event, derives the chat id from the profile checksum and treats the contact as
     * online if either flag is set. The display name falls back to userName when nameOfUser is
     * empty. The VCard's read flag carries that online state. The profile and its checksum must be
     * non-null.
     */
    override fun openChat(profile: TemplateProfile?) {
        val analyticsTracker = JS.instance.factory.analyticsTracker
        val userProfileId = JS.instance.factory.userSessionStore.getProfileID()
        analyticsTracker.track(1, "Profile Listing", userProfileId)
        val chatId = ChatContactUtils.parseChecksumPart(profile!!.profileChecksum!!)
        val isOnline = profile.isOnline || profile.availForChat
        val name = if (!CommonUtils.isNullOrEmpty(profile.nameOfUser)) profile.nameOfUser else profile.userName
        val builder = VCardMessage.Builder.builder()
        builder.setMessageId(chatId)
        builder.setSender(profile.profileChecksum)
        builder.setSummary(VCardSummary.prepareVCard(chatId, profile.thumbnailUrl, name,
                VCardSummary.getVcardSummaryText(profile.age, profile.height, profile.occupation, profile.caste,
                        profile.mTongue, profile.income, profile.mStatus)))
        builder.setKind(3.toByte())
        builder.setRead(isOnline)
        val config = builder.build()
        RealTimeChatWindowActivity.start(activity, config)
    }

    override fun openUpgradeFromListing() {
        AbandonCartCALActivity.start(activity!!, null, "")
    }

    override fun showList() {
        mEndlessRecyclerView!!.visibility = View.VISIBLE
    }

    override fun hideList() {
        mEndlessRecyclerView!!.visibility = View.GONE
    }

    /**
     * Only an inbox host with exactly two tabs gets a per-tab title, keyed by this fragment's
     * position. updateTabBadge follows the same rule.
     */
    override fun updateTabTitle(title: String?) {
        val activity = activity
        if (activity is InboxListingActivity && inboxTabCount == 2) {
            activity.setTabTitle(title!!, position)
        }
    }

    override fun updateTabBadge(badge: String?) {
        val activity = activity
        if (activity is InboxListingActivity && inboxTabCount == 2) {
            activity.appendTabCount(badge!!, position)
        }
    }

    /**
     * Uses the framework activity rather than the cached field. Both host types expose the same
     * setter.
     */
    override fun setToolbarSubtitle(subtitle: String?) {
        val activity = getActivity()
        if (activity is InboxListingActivity) {
            activity.setToolbarSubtitle(subtitle)
        } else if (activity is SearchResultActivity) {
            activity.setToolbarSubtitle(subtitle)
        }
    }

    override fun showToolbarActions() {
        val activity = activity
        if (activity is SearchResultActivity && inboxTabCount < 2) {
            activity.showFilterOption()
        }
    }

    /**
     * The message is parsed as HTML, so markup in it is rendered as styled text.
     */
    override fun showPhoneBookError(message: String?) {
        mUpgradeMemberShipRootLayout!!.visibility = View.VISIBLE
        mPhoneBookErrorMessage!!.text = Html.fromHtml(message)
    }

    /**
     * Only request 5001, started through the fragment by onReceivedShowOTPEvent, reaches this
     * method. The row whose mapped position equals the "pos" extra has its CONTACTDETAIL button
     * (matched ignoring case) clicked again. getInt gives 0 when "pos" is absent. The method
     * returns after the first matching row, whether or not such a button was found.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5001 && resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
            val clickedPosition = data.extras!!.getInt("pos")
            if (mEndlessRecyclerView != null && clickedPosition >= 0) {
                val childCount = mEndlessRecyclerView!!.childCount
                for (i in 0 until childCount) {
                    val childView = mEndlessRecyclerView!!.getChildAt(i)
                    if (childView != null) {
                        val tag = childView.getTag(R.id.pos_search_result)
                        if (!CommonUtils.isNull(tag)) {
                            if (clickedPosition == adapter!!.adjustPosition(tag as Int, false)) {
                                val apiButtons = childView.findViewById<ViewGroup>(R.id.layoutAPIBtn)
                                val buttonLayout = apiButtons?.findViewById<ViewGroup>(R.id.id_layout_btn)
                                if (buttonLayout != null) {
                                    // Re-trigger the contact detail action once verification succeeded
                                    for (j in 0 until buttonLayout.childCount) {
                                        val button = buttonLayout.getChildAt(j)
                                        val action = button.getTag(R.id.id_action)
                                        if (action?.toString().equals("CONTACTDETAIL", true)) {
                                            button.performClick()
                                            return
                                        }
                                    }
                                    return
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // createPresenter, run by super.onCreate, reads the store.
        store = SearchStore()
        super.onCreate(savedInstanceState)
        // Registers the action receiver on the application context, so it is not tied to the host
        // activity. The token is kept for onDestroy.
        activityNavigator = ActivityNavigator()
        connectionToken = activityNavigator!!.registerActionReceiver(JS.instance.applicationContext, this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onButtonActionManagerAttachToSRViewholder(event: TemplateProfileClickEvent) {
        // Maps the user's gender to the other one: "Male" or "male" gives "f", "female" or any
        // other non-empty value not starting with m/M gives "m", and null stays null.
        val userGender = ButtonActionManager.getUserDetails()[1]
        // Contact actions carry the opposite gender of the logged-in user
        val gender = if (userGender == null) null else if (!userGender.startsWith("m") && !userGender.startsWith("M")) "m" else "f"
        // The event's subtitle is used as the listing type when it has a value. Otherwise the
        // sType from setSearchType is used.
        val listingType = if (CommonUtils.hasValue(event.subtitle)) event.subtitle else sType
        val enableTracking = if (arguments != null) arguments!!.getBoolean("enableTracking", false) else false
        val extras = ContactParams(event.profile, event.title, listingType, gender, event.label, enableTracking)
        // Runs for every attach event without checking the visible tab, so all started tabs attach
        // buttons to their rows.
        ButtonActionManager.attachButtons(activity, extras, event.container, null, event.buttonDetails, null, false, true,
                activity is SearchResultActivity, 1, event.inboxItem)
    }

    /**
     * Opens the album as media type 0 with the event's details, records an impression and asks the
     * presenter to open the album URL. All of this happens only on the visible tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumCountClickEvent(albumCountClickEvent: AlbumClickEvent) {
        if (userVisibleHint) {
            presenter!!.onAlbumClick(
                albumCountClickEvent.album,
                0,
                albumCountClickEvent.title,
                albumCountClickEvent.name,
                albumCountClickEvent.caption
            )
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = albumCountClickEvent.name
            trackingInfo.identifier = albumCountClickEvent.title
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
            presenter!!.openAlbumUrl(albumCountClickEvent.name, albumCountClickEvent.title)
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onContactEngineButtonActionEvent(contactEngineButtonActionEvent: ContactEngineButtonActionEvent) {
        if (!userVisibleHint) return
        presenter!!
        contactEngineButtonActionEvent.contactAction
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfilePicClickedEvent(onProfilePicClickedEvent: PhotoClickEvent) {
        if (userVisibleHint) {
            presenter!!.onPhotoProfileOpen(
                onProfilePicClickedEvent.listingType,
                onProfilePicClickedEvent.profileChecksum,
                onProfilePicClickedEvent.position,
                adapter?.items
            )
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = onProfilePicClickedEvent.userName
            trackingInfo.identifier = onProfilePicClickedEvent.profileChecksum
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    /**
     * A rating of 0 only shows a prompt snackbar. Any other rating is sent as text, and ratings
     * below 3 also open the improve-recommendation screen. For example, 2 sends "2" and opens it,
     * while 4 only sends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecommendationsRatingSubmit(recommendationRatingSubmitEvent: PositionValueEvent) {
        if (recommendationRatingSubmitEvent.position == 0) {
            showSnackbar(
                getString(R.string.please_select_rating),
                0
            )
            return
        }

        presenter!!.onRateProfile(recommendationRatingSubmitEvent.position.toString(), null, null)
        if (recommendationRatingSubmitEvent.position < 3) {
            val context : AppCompatActivity? = activity
            if (context != null) {
                ImproveRecommendationActivity.start(
                    context,
                    recommendationRatingSubmitEvent.position.toString(),
                    1
                )
            }

        }

    }

    /**
     * Refreshes through the presenter and removes the rating card from the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecommendationsRatingSubmit(recommendationRatingSubmitEvent: ResetEvent) {
        presenter!!.onRefreshTrigger()
        removeRatingCard()

    }

    /**
     * Tracks only trackable events on the visible tab. Publishing also depends on enableTracking
     * in trackImpression.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImpressionTrackingEvent(impressionEvent: ImpressionTrackingEvent) {
        if (userVisibleHint && impressionEvent.isTrackable) {
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = impressionEvent.userName
            trackingInfo.identifier = impressionEvent.identifier
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    /**
     * Same as the album click but with media type 1, and only while the host is attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoProfile(videoProfileEvent: AlbumEvent) {
        if (userVisibleHint && getActivity() != null) {
            presenter!!.onAlbumClick(
                videoProfileEvent.album, 1,
                videoProfileEvent.title, videoProfileEvent.caption, videoProfileEvent.url
            )
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = videoProfileEvent.caption
            trackingInfo.identifier = videoProfileEvent.title
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIconClickedEvent(chatIconClickedEvent: ProfileShownEvent) {
        if (userVisibleHint) {
            presenter!!.onProfileClick(chatIconClickedEvent.profile)
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = chatIconClickedEvent.profile?.userName
            trackingInfo.identifier = chatIconClickedEvent.profile?.profileChecksum
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChickletFilterClicked(chickletFilterClickedEvent: HideEvent) {
        requestProfileUpdate()
    }

    /**
     * Handled without a visible-tab check. Opens the featured profile with the current items and
     * records an impression keyed by the event's key and hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeaturedProfileClicked(featuredProfileClicked: ScrollEvent) {
        presenter!!.onPhotoProfileOpenAlt(
            featuredProfileClicked.label,
            featuredProfileClicked.hint,
            featuredProfileClicked.count,
            adapter?.items
        )
        val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
        val trackingInfo = TrackingInfo()
        trackingInfo.userName = featuredProfileClicked.key
        trackingInfo.identifier = featuredProfileClicked.hint
        trackingInfoMap[trackingInfo.userName] = trackingInfo
        trackImpression(trackingInfo)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerifiedProfileClicked(verifiedProfileClicked: SearchQueryEvent) {
        if (userVisibleHint) {
            presenter!!.onVerifiedIconClick(verifiedProfileClicked.third, verifiedProfileClicked.second)
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = verifiedProfileClicked.first
            trackingInfo.identifier = verifiedProfileClicked.third
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    /**
     * Treated as a long press on the profile, then tracked. No tracking map is built here, unlike
     * in the other handlers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFullMessageButtonClicked(fullMessageButtonClicked: ProfileEvent) {
        if (userVisibleHint) {
            presenter!!.onProfileLongPress(fullMessageButtonClicked.profile)
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = fullMessageButtonClicked.profile?.userName
            trackingInfo.identifier = fullMessageButtonClicked.profile?.profileChecksum
            trackImpression(trackingInfo)
        }
    }

    /**
     * Logs the click, shows the filtered profiles and turns filtering off. It posts the scroll so
     * it runs after the list has laid out the new rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchResultFilterShowMoreClick(open: RefreshEvent) {
        presenter!!.logTrackingEvent("FilteredOnClick", "Listing")
        presenter!!.showFilteredProfiles()
        presenter!!.disableFiltering()
        mEndlessRecyclerView!!.post { scrollPastHeader() }
    }

    /**
     * Scrolls a fixed 100 px down to move past the header, and does nothing once the fragment has
     * left its host.
     */
    private fun scrollPastHeader() {
        if (getActivity() == null || !isAdded) return
        val scrollPx = 100
        mEndlessRecyclerView!!.smoothScrollBy(0, scrollPx)
    }

    /**
     * Builds a new VideoAlbumPresenter on every event and starts tag selection with source
     * "Belly_Card". Both of its message callbacks end up as snackbars on the root view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddVideoTouchPointClicked(addVideoTouchPointClickedEvent: SelectedTagsUpdate) {
        presenter!!.logTrackingEvent(
            "VPTP_Belly_Click", "Video_Profile"
        )
        val api: UserSessionStore =
            JS.instance.factory.userSessionStore
        val networkApiInterface: VideoProfileTagStore =
            JS.instance.factory.videoProfileTagStore
        val videoApi = JsServiceFactory.getInstance()
            .getService(VideoProfileService::class.java, JS.instance.factory.networkConfigHelper.defaultRetrofit)
        val retrofitInteractorImpl = VideoProfileImpl(videoApi)
        val preferenceManager: StringResolver =
            JS.instance.factory.stringResolver
        val threads: AppHelper = JS.instance.factory.appHelper
        VideoAlbumPresenter(api, networkApiInterface, retrofitInteractorImpl, preferenceManager, threads,
            activity!!,
            mRootView,
            "Belly_Card", object : AlbumCallback {
                override fun showMessage(message: String) {
                    this@ProfileListingFragment.showError(message)
                }

                override fun showErrorMessage(message: String) {
                   this@ProfileListingFragment.showError(message)
                }
            }).startTagSelection()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileDescriptionClickedEvent(profileDescriptionClickedEvent: DescriptionClickEvent) {
        if (userVisibleHint) {
            presenter!!.onProfileOpen(
                profileDescriptionClickedEvent.listingType,
                profileDescriptionClickedEvent.profileChecksum,
                profileDescriptionClickedEvent.position,
                adapter?.items
            )
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = profileDescriptionClickedEvent.userName
            trackingInfo.identifier = profileDescriptionClickedEvent.profileChecksum
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    /**
     * Requests contact details for the tapped profile with no listing type, using the same gender
     * mapping as the contact buttons and the enableTracking argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneBookContactButtonClickedEvent(phoneBookContactButtonClickedEvent: ProfileTagEvent) {
        val userGender = ButtonActionManager.getUserDetails()[1]
        val gender = if (userGender == null) null else if (!userGender.startsWith("m") && !userGender.startsWith("M")) "m" else "f"
        val extras = ContactParams(
            phoneBookContactButtonClickedEvent.profile, phoneBookContactButtonClickedEvent.name,
            null, gender,
            phoneBookContactButtonClickedEvent.tag, arguments != null && arguments!!.getBoolean(
                "enableTracking", false
            )
        )
        presenter!!.onContactRequest("CONTACTDETAIL", extras)
    }

    /**
     * Reports a pitch tap with a second fixed source, only on the visible tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPlanClickEvent(
        viewPlanClickEvent: BackEvent
    ) {
        if (!userVisibleHint) return
        presenter!!.onMembershipPitchTap("MemtouchpointInterest_JSAA")

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPhotoButtonClickedEvent(
            requestPhotoButtonClickedEvent: RequestPhotoClickEvent
    ) {
        if (userVisibleHint) {
            presenter!!.onRequestPhoto(
                    requestPhotoButtonClickedEvent.profileChecksum,
                    requestPhotoButtonClickedEvent.action
            )
            val trackingInfoMap: HashMap<String?, TrackingInfo?> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = requestPhotoButtonClickedEvent.userName
            trackingInfo.identifier = requestPhotoButtonClickedEvent.profileChecksum
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneBookContactDeailClickedEvent(phoneBookContactButtonClickedEvent: CountEvent) {
        if (userVisibleHint) {
            presenter!!.onPhotoClick(
                phoneBookContactButtonClickedEvent.text,
                phoneBookContactButtonClickedEvent.count,
                adapter?.items
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeaderViewNegativeTextClickedEvent(headerViewNegativeTextClickedEvent: CancelEvent) {
        if (userVisibleHint) {
            presenter!!.onViewAcceptedMembers()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeaderViewPostiveTextClickedEvent(headerViewPositiveTextClickedEvent: OpenEvent) {
        if (userVisibleHint) {
            presenter!!.onAcceptMember()
        }
    }

    /**
     * isConsumed makes one event open the verification screen only once, even when several started
     * fragments receive it. Starting through the fragment with 5001 brings the result back to
     * onActivityResult here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedShowOTPEvent(showOTPEvent: IntValueHolder) {
        if (!showOTPEvent.isConsumed) {
            showOTPEvent.isConsumed = true
            startActivityForResult(
                Intent(context, ContactVerificationActivity::class.java)
                    .putExtra("clickedPosition", showOTPEvent.value),
                5001
            )
        }
    }

    /**
     * Handled on every tab without a visibility check. Forwards the featured profile's action and
     * records an impression.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeaturedProfileSendInterestClicked(featuredProfileSendInterestClicked: SortEvent) {
        presenter!!.onActionClick(
            featuredProfileSendInterestClicked.hint,
            featuredProfileSendInterestClicked.label,
            featuredProfileSendInterestClicked.count
        )
        val trackingInfoMap: HashMap<String?, TrackingInfo?> = HashMap()
        val trackingInfo = TrackingInfo()
        trackingInfo.userName = featuredProfileSendInterestClicked.key
        trackingInfo.identifier = featuredProfileSendInterestClicked.hint
        trackingInfoMap[trackingInfo.userName] = trackingInfo
        trackImpression(trackingInfo)

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Event-bus handlers run only between this registration and the unregister in onStop.
        JS.instance.factory.modelStore.register(this)
    }

    override fun onStop() {
        super.onStop()
        JS.instance.factory.modelStore.unregister(this)
    }

    /**
     * Stamps the current time on the info and publishes it through the presenter only when the
     * enableTracking argument is true.
     */
    private fun trackImpression(trackingInfos: TrackingInfo) {
        trackingInfos.visibleBetweenTime = System.currentTimeMillis()
        val logMessage = "trackImpressionOnAction: $trackingInfos"

        if (isTrackingEnabled()) presenter!!.onPublishInfo(
           trackingInfos
        )
    }

    private fun isTrackingEnabled(): Boolean {
        return arguments != null && arguments!!.getBoolean("enableTracking", false)
    }

    /**
     * The dialog is dismissed and the list stopped and released before unbind clears the bound
     * views. The list field is nulled, the view is detached from the presenter and pending
     * requests are cancelled, and the gunaScoreMulti call is cancelled before the base class
     * finishes.
     */
    override fun onDestroyView() {
        activityBridge?.dismiss()
        mEndlessRecyclerView!!.stopScroll()
        mEndlessRecyclerView?.release()
        unbinder!!.unbind()
        mEndlessRecyclerView = null
        if (presenter != null) {
            presenter!!.detachView(true)
            presenter!!.cancelPendingRequests()
        }
        JsCall.callManager.cancel("gunaScoreMulti")
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters with the token from onCreate, then cancels gunaScoreMulti again in case it
        // started after the view was destroyed.
        activityNavigator!!.unregisterActionReceiver(
            JS.instance.applicationContext,
            connectionToken
        )
        JsCall.callManager.cancel("gunaScoreMulti")
    }

    @OnClick(R.id.tv_create_horoscope)
    fun onCreateHoroscopeClicked() {
        presenter!!.onEditProfileRequested()
    }

    /**
     * Builds the SrpBundles config from the argument fields. For the active tab with no preloaded
     * result it clears firstLoad and loads page 1 now. For example, position 0 with active tab 0
     * loads here, while position 1 waits for changeTitle. The presenter is resumed in either case.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val builder = SrpBundles.Builder.newBuilder()
        builder.setVerifiedUser(saveRecentSearchFrom)
        builder.setNewSearch(showSaveSearch)
        builder.setSourceType(screenName)
        builder.setMatchType(screenType)
        builder.setSearchId(searchId)
        builder.setMySaveSearchId(mySaveSearchId)
        builder.setSearchResult(searchResult)
        builder.setMembershipTouchPoint(memTouchpoint)
        builder.setStype(trackingResponse)
        builder.setRetainResponseType(responseTracking)
        builder.setNotificationKey(notificationKey)
        builder.setMessageId(messageId)
        builder.setTrackingParams(gcmTrackingParams)
        builder.setRetainSearchType(linkType)
        builder.setSearchSource(SearchParamMapper.networkType(getActivity()))
        builder.setPrivilegedFlag(myjsCal)
        builder.setExtraParams(queryParams ?: mapOf())
        builder.setSource(customLandingUrl)
        val config = builder.build()
        presenter!!.setSearchBundles(config)
        if (searchResult == null && position == activeTabPos) {
            firstLoad = false
            presenter!!.loadPage(1)
        }
        presenter!!.onResume()
    }

    /**
     * Views are bound first so that the argument reads and list setup below can use them. The
     * arguments must be non-null, and missing string keys leave their fields null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.layout_search_and_inbox_listing, container, false)
        unbinder = ButterKnife.bind(this, view)
        screenName = arguments!!.getString("key_ga_screen_name")
        screenType = arguments!!.getInt("SCREEN_TYPE")
        saveRecentSearchFrom = arguments!!.getBoolean("key_save_recent_search_from")
        showSaveSearch = arguments!!.getBoolean("key_show_save_search")
        trackingResponse = arguments!!.getString("trackingResponseNotification")
        responseTracking = arguments!!.getString("responseTracking")
        notificationKey = arguments!!.getString("notificationKey")
        messageId = arguments!!.getString("messageId")
        gcmTrackingParams = arguments!!.getString("gcmTrackingParams")
        searchId = arguments!!.getString("searchId")
        mySaveSearchId = arguments!!.getString("mySaveSearchId")
        searchResult = arguments!!.getSerializable("key_data") as TemplateSearchResult?
        memTouchpoint = arguments!!.getSerializable("KEY_MEM_TOUCHPOINT_PROFILE") as TemplateMemberShipTouchPointModel?
        linkType = arguments!!.getString("linkType", "")
        inboxTabCount = arguments!!.getInt("INBOX_TAB_COUNT")
        position = arguments!!.getInt("key_position")
        activeTabPos = arguments!!.getInt("active_tab_pos")
        ftsQuery = arguments!!.getString("fts_search_query")
        arguments!!.getBoolean("key_fts_search", false)

        myjsCal = arguments!!.getBoolean("myjsCal", false)
        // The cast is unchecked, so entries that are not strings only fail when they are read.
        if (arguments!!.getSerializable("params") != null) queryParams =
            arguments!!.getSerializable("params") as Map<String, String>?
        customLandingUrl = arguments!!.getString("custom_landing_url")
        val list: ArrayList<TemplateProfile> = ArrayList()
        // Starts empty and shares positionHolder and store with the rest of this fragment. The
        // store must already be set by onCreate.
        adapter = SearchResultAdapter(
            list, positionHolder,
            JS.instance.factory,
            screenType,
            store!!
        )
        adapter?.setAttachListener(this)
        mEndlessRecyclerView!!.setAdapter(adapter)
        mEndlessRecyclerView!!.setEndlessPaginationListener(this)
        mEndlessRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Layout variants are refreshed only once scrolling stops, and not while the host
                // is finishing.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                if (activity!!.isFinishing) return
                refreshVisibleItems()

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (chickletContainer != null && dx > 1) {
                    chickletContainer!!.setBackgroundResource(R.drawable.shadow_chicklet)
                }
            }

        })


        mEndlessRecyclerView!!.isEnabled = true
        // Impression tracking follows the same enableTracking argument as trackImpression. Batches
        // reach the presenter only while it exists.
        mEndlessRecyclerView!!.setTrackingEnabled(arguments!!.getBoolean("enableTracking", false))
        mEndlessRecyclerView!!.setonImpressionTrackingListener(object : TrackingInfoListener {
            override fun onTrackingInfoAvailable(trackingInfoList: List<TrackingInfo>) {
                val presenter = presenter
                presenter?.sendImpressions(trackingInfoList)
            }
        })
        return view
    }


}
