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
import com.telmelia.android.FreeTextSearch.ui.search.chip.FtsChip
import com.telmelia.android.FreeTextSearch.ui.searchfragment.FreeTextSearchListFragment
import com.telmelia.android.aadhaar.AadhaarActivity
import com.telmelia.android.activities.ActivityHelper
import com.telmelia.android.activities.FilterSettingsActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.activities.RequestCallBackAcitvity
import com.telmelia.android.activities.SavedSearchActivity
import com.telmelia.android.activities.SavedSearchListingActivity
import com.telmelia.android.mvp.BaseFragment
import com.telmelia.android.chat.chatwindow.view.ChatWindowConfig
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.base.view.HideOnScrollListener
import com.telmelia.android.contactVerification.ContactVerificationActivity
import com.telmelia.android.contactactions.ContactActionsBottomSheet
import com.telmelia.android.contactengine.ActionLogger
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.contactengine.CoachMarkTextProvider
import com.telmelia.android.contactengine.ContactActionData
import com.telmelia.android.contactengine.ContactLayerPopup
import com.telmelia.android.contactengine.SendInterestEvent
import com.telmelia.android.contactengine.ShowOtpEvent
import com.telmelia.android.core.model.KeyValueStore
import com.telmelia.android.core.model.ProfileDetailExtras
import com.telmelia.android.core.state.ListingState
import com.telmelia.android.di.managers.ApplicationPreferenceManager
import com.telmelia.android.di.managers.NetworkApiInterface
import com.telmelia.android.di.managers.ProfileUpdateItemApi
import com.telmelia.android.di.managers.Threads
import com.telmelia.android.dialog.AppDialog
import com.telmelia.android.dialog.DialogAction
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.errorhandling.ErrorHandler
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.SearchManagerImpl
import com.telmelia.android.filter.SearchResultFilterActivity
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.jsdialog.util.CoachMarkUtil
import com.telmelia.android.login.LoginActivity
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
import com.telmelia.android.searchresult.ProfileViewHolder
import com.telmelia.android.searchresult.SearchFilterStore
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.SearchResultAdapter
import com.telmelia.android.searchresult.SearchResultConfig
import com.telmelia.android.searchresult.SearchResultPresenter
import com.telmelia.android.searchresult.SearchResultPresenterImpl
import com.telmelia.android.searchresult.SearchResultView
import com.telmelia.android.searchresult.VerificationBadgeHandler
import com.telmelia.android.searchresult.chicklet.ui.ChickletConfig
import com.telmelia.android.searchresult.chicklet.ui.ChickletFragment
import com.telmelia.android.searchresult.chicklet.ui.ChickletListener
import com.telmelia.android.searchresult.events.AddVideoTouchPointClickedEvent
import com.telmelia.android.searchresult.events.AlbumCountClickEvent
import com.telmelia.android.searchresult.events.ButtonActionManagerAttachEvent
import com.telmelia.android.searchresult.events.ChatIconClickedEvent
import com.telmelia.android.searchresult.events.ChickletFilterClickedEvent
import com.telmelia.android.searchresult.events.ContactEngineButtonActionEvent
import com.telmelia.android.searchresult.events.FeaturedProfileClickedEvent
import com.telmelia.android.searchresult.events.FeaturedProfileSendInterestClickedEvent
import com.telmelia.android.searchresult.events.FullMessageButtonClickedEvent
import com.telmelia.android.searchresult.events.HeaderViewNegativeTextClickedEvent
import com.telmelia.android.searchresult.events.HeaderViewPositiveTextClickedEvent
import com.telmelia.android.searchresult.events.ImpressionTrackingEvent
import com.telmelia.android.searchresult.events.ListingRefreshEvent
import com.telmelia.android.searchresult.events.MemberShipPitchHeaderViewPositiveButtonClickedEvent
import com.telmelia.android.searchresult.events.MembershipTouchPointViewPlansClickedEvent
import com.telmelia.android.searchresult.events.PhoneBookContactButtonClickedEvent
import com.telmelia.android.searchresult.events.PhoneBookContactDetailClickedEvent
import com.telmelia.android.searchresult.events.ProfileChecksumEvent
import com.telmelia.android.searchresult.events.ProfileDescriptionClickedEvent
import com.telmelia.android.searchresult.events.ProfilePicClickedEvent
import com.telmelia.android.searchresult.events.RecommendationRatingDoneEvent
import com.telmelia.android.searchresult.events.RecommendationRatingSubmitEvent
import com.telmelia.android.searchresult.events.RequestPhotoButtonClickedEvent
import com.telmelia.android.searchresult.events.SearchResultFilterShowMoreClickEvent
import com.telmelia.android.searchresult.events.VerifiedProfileClickedEvent
import com.telmelia.android.searchresult.events.VideoProfileEvent
import com.telmelia.android.searchresult.events.ViewPlanClickEvent
import com.telmelia.android.searchresult.tracking.SrpCallTracker
import com.telmelia.android.transition.ActivityTransitions
import com.telmelia.android.ui.viewpager.Util
import com.telmelia.android.utils.ActivityCallbacks
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.ConnectionToken
import com.telmelia.android.utils.HamburgerHolder
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.ViewUtils
import com.telmelia.android.utils.spotlight.SpotlightFactory
import com.telmelia.android.utils.spotlight.SpotlightItem
import com.telmelia.android.utils.coachmark.SpotlightListener
import com.telmelia.android.utils.spotlight.SpotlightPopup
import com.telmelia.android.utils.spotlight.SpotlightTarget
import com.telmelia.android.videoCall.VideoCallConstants
import com.telmelia.android.videoCall.error.ContactErrorDialog
import com.telmelia.android.videoCall.dialog.ContactErrorEvent
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity
import com.telmelia.android.vprofile.data.JsVprofileInteractorImpl
import com.telmelia.android.vprofile.util.JsVprofileUtil
import com.telmelia.android.vprofile.util.OnVprofileUploadListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random

class ProfileListingFragment : BaseFragment<SearchResultView, SearchResultPresenter>(), EndlessPaginationListener,
        SearchResultView, View.OnClickListener, ActivityCallbacks, FreeTextSearchListFragment.Listener,
        SearchResultAdapter.Listener, ChickletListener {


    private var activityNavigator: ActivityHelper? = null
    private var connectionToken: ConnectionToken? = null
    private var unbinder: Unbinder? = null
    private var activeTabPos = 0
    private var store: KeyValueStore<String, String>? = null
    private var freeTextFragment : FreeTextSearchListFragment? = null
    private var hideOnScrollListener : HideOnScrollListener? = null
    private var queryParams : Map<String, String>? = null
    private var isAnyPdVisited = false
    private var actionPopup: SpotlightPopup? = null
    private var activityBridge: VerificationBadgeHandler? = null
    private var clusterType = 100
    private var firstLoad = true
    private var ftsQuery: String? = ""
    private var customLandingUrl: String? = ""

    private fun showContactError(model: ContactErrorModel, s: String) {
        val contactDialog = ContactErrorDialog.newInstance(model, s)
        contactDialog.show(parentFragmentManager, ContactErrorDialog::class.java.simpleName)
    }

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

    private var chickletContainer: FrameLayout?=null

    private var activity: AppCompatActivity? = null
    /**
     * The cast throws ClassCastException if the host is not an AppCompatActivity. The reference is
     * held only between attach and detach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.activity = context as AppCompatActivity
    }

    /**
     * Cleared before super so no callback after detach can use the old activity through this
     * field.
     */
    override fun onDetach() {
        this.activity = null
        super.onDetach()
    }

    private var adapter: SearchResultAdapter<TemplateProfile>? = null
    private var screenName: String? = ""
    private var trackingResponse: String? = ""
    private var searchResult: TemplateSearchResult? = null
    private var memTouchpoint: TemplateMemberShipTouchPointModel? = null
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


    private var position = 0
    private var inboxTabCount = 1
    private var hasChickletHeaderMargin = false
    private val filterRequestCode = 100
    private val saveSearchRequestCode = 101
    private val saveResultRequestCode = 102
    private var positionHolder = InterestPositionHolder()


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

    override fun showConnectionError(s: String?) {
        mEndlessRecyclerView!!.setFooterState(4, s)
    }

    override fun showPaginationError(s: String?) {
        mEndlessRecyclerView!!.setFooterState(1, s)
    }

    override fun onChickletSelected(z: Boolean) {}
    override fun showEndOfListMessage(s: String?) {
        mEndlessRecyclerView!!.setFooterState(5, s)
    }

    /**
     * An empty message keeps the text already shown.
     */
    override fun setErrorMessage(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            mErrorMessage!!.text = s
        }
    }

    override fun setBlankMessageLayoutClickable(value: Boolean) {
        Logger2.i("setBlankMessageLayoutClickable")
        mErrorMessageLayout!!.isClickable = value
    }

    /**
     * FLAG_NOT_TOUCHABLE blocks touches on the whole window while loading. A finishing activity is
     * left alone.
     */
    override fun hideProgress() {
        if (getActivity() != null && !getActivity()!!.isFinishing) {
            getActivity()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            mProgressBar!!.visibility = View.GONE
        }
    }

    override fun showProgress() {
        if (getActivity() != null && !getActivity()!!.isFinishing) {
            getActivity()!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            mProgressBar!!.visibility = View.VISIBLE
        }
    }

    /**
     * Clears the touch block even for a finishing activity, which hideProgress alone would skip.
     */
    override fun hideBlockingLoader() {
        if (getActivity() != null) getActivity()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        hideProgress()
    }

    /**
     * Sets the touch block even on a finishing activity. showProgress then also shows the spinner
     * unless the activity is finishing.
     */
    override fun showBlockingLoader() {
        if (getActivity() != null) getActivity()!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        showProgress()
    }

    override fun showBlockingProgress() {
        if (getActivity() != null) getActivity()!!.window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        showProgress()
    }

    /**
     * Same as hideBlockingLoader: clears the flag whenever an activity exists, then hides the
     * spinner.
     */
    override fun hideBlockingProgress() {
        if (getActivity() != null) getActivity()!!.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        hideProgress()
    }

    /**
     * Only the ids listed here are handled. Each button gets this listener when its show method
     * runs.
     */
    override fun onClick(view: View) {
        when(view.id) {
            R.id.bt_archive_interset_link -> presenter!!.onArchiveInterestClicked()
            R.id.bt_edit_dpp_link -> presenter!!.onEditDppClicked()
            R.id.bt_other_interest_link -> presenter!!.onOtherInterestClicked()
            R.id.bt_retry_load_more -> presenter!!.onRetryClicked()
            R.id.bt_upgrade_membership -> presenter!!.onUpgradeMembershipClicked()
            R.id.bt_verify_aadhar_link -> presenter!!.onVerifyAadharClicked()
            R.id.rl_error_message -> presenter!!.onErrorMessageClicked()
            else -> {
            }
        }
    }

    override fun onChickletsCleared() {}
    override fun showConnectionSnackbar(message: String?) {
        if (mRootView != null) {
            Snackbar.make(
                mRootView!!, "Check your connection and Tap to load more profiles", Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    override fun openMembershipWelcomeWithSource(flowSource: String?) {
        val intent = Intent(activity, MPWelcomeWebViewActivity::class.java)
        intent.putExtra("flowSource", flowSource)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * Any failure to start the screen is printed and swallowed.
     */
    override fun openActivity(activityClass: Class<*>?, extra: Int) {
        try {
            val intent = Intent(activity, activityClass)
            intent.putExtra("landingFromMyJs", extra)
            startActivity(intent)
            ActivityTransitions.apply(activity!!, "next")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * result must not be null. Its sType is kept for contact actions that carry none of their own.
     */
    override fun setSearchType(result: TemplateSearchResult?) {
        sType = result!!.sType
        adapter!!.bindSearchResult(activity, result.sType, null, null, null, 0, result)
    }

    override fun openFilterSettings(map: HashMap<String, String>?) {
        val intent = Intent(activity?.applicationContext,
                FilterSettingsActivity::class.java)
        intent.putExtra("filterFieldValues", map)
        activity!!.startActivity(intent)
        activity!!.overridePendingTransition(R.anim.push_up_in,
                R.anim.no_animation)
    }


    /**
     * Clears the list and rebuilds the whole presenter config from the fragment's current fields
     * before restarting. Any field changed since onCreateView is picked up here.
     */
    override fun reloadWithResult(result: TemplateSearchResult?) {
        resetListing()
        searchResult = result
        val builder = SearchResultConfig.Builder.create()
        builder.saveRecentSearchFrom(saveRecentSearchFrom)
        builder.showSaveSearch(showSaveSearch)
        builder.screenName(screenName)
        builder.screenType(screenType)
        builder.searchId(searchId)
        builder.mySaveSearchId(mySaveSearchId)
        builder.searchResult(searchResult)
        builder.memTouchpoint(memTouchpoint)
        builder.trackingResponse(trackingResponse)
        builder.responseTracking(responseTracking)
        builder.notificationKey(notificationKey)
        builder.messageId(messageId)
        builder.gcmTrackingParams(gcmTrackingParams)
        builder.linkType(linkType)
        builder.networkType(AppUtils2.getNetworkType(getActivity()))
        builder.myjsCal(myjsCal)
        builder.params(queryParams)
        builder.customLandingUrl(customLandingUrl)
        val config = builder.build()
        presenter!!.setConfig(config)
        presenter!!.start()
    }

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
     * noAutoDismiss means each button dismisses the dialog itself. Cancelling with back closes it
     * without reporting a result.
     */
    fun showSaveFilterDialog() {
        val builder = AppDialog.Builder(activity!!)
        builder.content(R.string.save_filtered_search_msg)
        builder.positiveText(R.string.yes_sure)
        builder.negativeText(R.string.no_thanks)
        builder.negativeColor(resources.getColor(R.color.grey6))
        builder.noAutoDismiss()
        builder.onPositive(object : AppDialog.SingleButtonCallback {
            override fun onClick(dialog: AppDialog, which: DialogAction) {
                dialog.dismiss()
                // The search id is refreshed before the result is reported, so a saved search uses
                // the newest id.
                requestSearchIdRefresh()
                presenter!!.onSaveFilterDialogResult(dialog.isPromptCheckBoxChecked, true)
            }
        })
        builder.onNegative(object : AppDialog.SingleButtonCallback {
            override fun onClick(dialog: AppDialog, which: DialogAction) {
                dialog.dismiss()
                presenter!!.onSaveFilterDialogResult(dialog.isPromptCheckBoxChecked, false)
                // Declining reports the choice and then leaves the screen.
                activity!!.onBackPressed()
            }
        })
        // Each checkbox toggle is reported right away with saved=false, separately from the button
        // choice.
        builder.checkBoxPromptRes(R.string.dont_ask_again, false, CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter!!.onSaveFilterDialogResult(isChecked, false)
        })
        val dialog = builder.build()
        dialog.setCancelable(true)
        dialog.show()
    }

    override fun exitScreen() {
        finish()
    }

    /**
     * Only hides the container. The button and blur image keep their visibility for the next time
     * it is shown.
     */
    override fun hideUpgradeMembershipLayout() {
        mUpgradeMemberShipRootLayout!!.visibility = View.GONE
    }

    override fun showRetryError(message: String?) {
        mEndlessRecyclerView!!.setFooterState(2, message)
    }

    override fun openMyProfile(screenType: Int, position: Int) {
        val myProfileIntent = Intent(activity,
                MyProfileActivity::class.java)
        myProfileIntent.putExtra("landingFromMyJs", screenType)
        myProfileIntent.putExtra("Tab_Position", position)
        startActivity(myProfileIntent)
    }

    override fun showFooterNotice(description: String?) {
        mEndlessRecyclerView!!.setFooterState(6, description)
    }

    override fun openProfileDetails(extras: ProfileDetailExtras) {
        try {
            ProfileDetailsActivity.start(activity!!, extras)
            activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } catch (ignored: Exception) {
        }
    }

    override fun openSingleProfileDetails(extras: ProfileDetailExtras) {
        ProfileDetailsActivity.startSingle(activity!!, extras)
        activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun openMembershipWelcome() {
        startActivity(Intent(activity, MPWelcomeWebViewActivity::class.java))
    }

    override fun openSaveSearch(searchId: String?) {
        val intent = Intent(activity, SavedSearchActivity::class.java)
        intent.putExtra("searchId", searchId)
        // Started through the host activity, so the result with saveSearchRequestCode goes to the
        // activity's onActivityResult, not this fragment's.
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
     * Only a gender starting with lowercase "f" picks the female image. Null or anything else
     * shows the male one.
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

    override fun onProfileViewBound(callBackDetails: ProfileViewHolder?) {
        // An empty spotlight key means no coach-mark tour is pending, so bound rows are not
        // inspected.
        if (TextUtils.isEmpty(mPresenter!!.spotlightKey)) return
        if (callBackDetails != null && mEndlessRecyclerView != null) {
            if (mEndlessRecyclerView!!.layoutManager is LinearLayoutManager) {
                val lm: LinearLayoutManager = mEndlessRecyclerView!!.layoutManager as LinearLayoutManager
                val pos: Int = callBackDetails.adapterPosition
                val headerView = lm.findViewByPosition(pos)
                if (headerView != null) {
                    // Posted to the row view so it runs after the row has been laid out. By then
                    // the fragment may have been removed, so the lifecycle check is repeated
                    // inside.
                    val runnable = Runnable {
                        val activity = getActivity()
                        if (isAdded && !isDetached &&
                                activity != null && !activity.isDestroyed) {
                            val view = callBackDetails.actionButtonLayout
                            if (view != null) {
                                val actionList: List<SpotlightItem>? = getContactActions(view)
                                if (actionList != null && actionList.size > 0) {
                                    // A negative offset pulls the row up by a tenth of its own
                                    // height. For example, a 400px row is scrolled so its top sits
                                    // 40px above the list top.
                                    lm.scrollToPositionWithOffset(pos, -(headerView.height * 10 / 100))
                                    val handler = Runnable {
                                        val activity = getActivity()
                                        if (isAdded && !isDetached &&
                                                activity != null && !activity.isDestroyed
                                        ) {
                                            setupContactTooltips(actionList)
                                        }
                                    }
                                    // The 500 ms delay lets the scroll settle before tooltips are
                                    // anchored to button positions. The fragment can detach during
                                    // the wait, so the lifecycle check runs again.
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
     * Builds one spotlight target per action in list order. Tapping a target advances the popup
     * through clickListener.
     */
    private fun setupContactTooltips(actionList: List<SpotlightItem>) {
        val spotlightList: ArrayList<SpotlightTarget> = ArrayList()
        for (action in actionList) {
            spotlightList.add(SpotlightFactory.createTarget(activity!!, action, clickListener))
        }
        actionPopup = SpotlightFactory.createPopup(activity!!, spotlightList, spotlightListener)
        actionPopup!!.show()
    }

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
     * Tapping any spotlight target steps to the next one instead of closing the popup.
     */
    private var clickListener: View.OnClickListener = View.OnClickListener {
        if (actionPopup != null) actionPopup!!.showNext()
    }

    private var spotlightListener: SpotlightListener = object : SpotlightListener {
        override fun onShown() {
            mPresenter!!.onSpotlightShown()
        }

        // Clearing the reference makes isActionPopupDismissed report true and lets a later tour
        // create a fresh popup.
        override fun onDismissed() {
            actionPopup = null
            mPresenter!!.onSpotlightDismissed()
        }
    }

    /**
     * Returns null when the layout carries no TemplateProfile tag, the profile has no buttons, or
     * the button row is missing or empty. Otherwise it returns a list, which may be empty.
     */
    private fun getContactActions(view: ViewGroup): List<SpotlightItem>? {
        val tagObject = view.getTag(R.id.tag_contact_engine_chat)
        if (tagObject is TemplateProfile) {
            val buttonDetails: TemplateButtonDetails? = tagObject.buttonDetails
            if (buttonDetails?.buttons != null && buttonDetails.buttons!!.isNotEmpty()) {
                val actions: LinearLayout? = view.findViewById(R.id.id_layout_btn)
                if (actions != null) {
                    if (actions.childCount == 0) {
                        return null
                    }
                    val actionList: MutableList<SpotlightItem> = ArrayList()
                    val childCount = actions.childCount
                    for (i in 0 until childCount) {
                        val actionView = actions.getChildAt(i)
                        val actionTag = actionView.getTag(R.id.id_action)
                        // Child views are paired with buttons by index. Children beyond the end of
                        // the button list get no details and are skipped.
                        val details: TemplateButtonViewDetails? = if (i < buttonDetails.buttons!!.size) buttonDetails.buttons!![i] else null
                        if (details != null && actionTag is String) {
                            // A button is highlighted only if it is visible, has a coach mark, and
                            // its tag still matches the action at the same index in the profile
                            // data.
                            if (actionView.visibility == View.VISIBLE
                                    && !TextUtils.isEmpty(actionTag)
                                    && CoachMarkUtil.hasCoachMark(actionTag)
                                    && actionTag == details.action) {
                                val actionTitle: String = view.resources.getString(CoachMarkTextProvider.getCoachMarkTitle(actionTag))
                                val description: String = view.resources.getString(CoachMarkTextProvider.getCoachMarkSubTitle(actionTag))
                                val contactAction = SpotlightItem(actionTag, actionTitle, description)
                                contactAction.setTargetView(actionView)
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
        mEndlessRecyclerView!!.setFooterState(0, error)
    }

    /**
     * Stores clusterType for the next filter screen intent and hands the result to the presenter.
     */
    fun setViewVisibility(result: TemplateSearchResult?, clusterType: Int) {
        presenter!!.setSearchResult(result)
        this.clusterType = clusterType
    }

    override fun showErrorLayout(type: Int) {
        mErrorMessageLayout!!.visibility = View.VISIBLE
        if (type == 0) mErrorIcon!!.setImageResource(
            R.drawable.ic_zero_result
        ) else mErrorIcon!!
            .setImageDrawable(
                JS.instance.appComponent.resourceProvider.errorIconDrawable
            )
    }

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
     * Code 4 shows the connection snackbar. Every other code goes through showError.
     */
    override fun onLoadError(error: Int) {
        if (error == 4) showConnectionSnackbar("Check your connection and Tap to load more profiles") else showError(
            error
        )
    }

    override fun onLoadMoreError(error: Int) {
        if (error == 4) showConnectionSnackbar("Check your connection and Tap to load more profiles") else showError(
            error
        )
    }

    /**
     * Error code 4 always goes to the connection snackbar. Any other code indexes
     * R.array.error_type and must be within its bounds.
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

    override fun showMessage(message: String) {
        if (mRootView != null) Snackbar.make(
            mRootView!!, message, Snackbar.LENGTH_LONG
        ).show()
    }

    /**
     * Finds the visible row whose converted position equals errorPosition. Rows off screen are
     * never touched. Any exception from missing views or casts is swallowed.
     */
    fun setErrorPosition(errorPosition: Int, message: String?) {
        try {
            val recyclerView = mEndlessRecyclerView
            if (recyclerView != null && errorPosition >= 0) {
                for (i in 0 until recyclerView.childCount) {
                    val view = mEndlessRecyclerView!!.getChildAt(i)
                    if (errorPosition == adapter!!.convertPosition(
                            view.getTag(R.id.pos_search_result) as Int, false
                        )
                    ) {
                        var errOrder: String? = null
                        // The first API button's action tag is passed to the presenter to decide
                        // whether this error animates. A missing tag passes null.
                        var errTextView = view.findViewById<View>(R.id.layoutAPIBtn)
                        errTextView = errTextView.findViewById(R.id.tvBtn1)
                        val tag = errTextView.getTag(R.id.id_action)
                        if (tag != null) {
                            errOrder = tag.toString()
                        }
                        errTextView = view.findViewById(R.id.sent_interest_cloud_tv)
                        val errorText = errTextView as TextView
                        // The message is applied even when no animation follows. Empty messages
                        // keep the text already in the cloud view.
                        if (!TextUtils.isEmpty(message)) {
                            errorText.text = message
                        }
                        // Stops here without showing the view, so the text may be updated while
                        // the cloud stays hidden.
                        if (!presenter!!.shouldAnimateError(errOrder)) return


                        ViewUtils.setViewVisibility(errorText, View.VISIBLE)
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
     * Reads the "networkInfo" and "noConnectivity" extras of the connectivity broadcast. A
     * disconnect without the noConnectivity flag is ignored.
     */
    override fun onNetworkChanged(intent: Intent?) {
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

    fun requestSearchIdRefresh() {
        presenter!!.refreshSearchId()
    }

    /**
     * Blank messages are dropped, and nothing shows before the root view is bound.
     */
    override fun showSnackbar(message: String?, duration: Int) {
        if (mRootView != null && CommonUtils.isNotBlank(message)) {
            Snackbar.make(
                    mRootView!!, message!!, duration
            ).show()
        }
    }

    override fun refreshList() {
        adapter!!.notifyDataSetChanged()
        adapter!!.refreshVisibleViews()
    }

    override fun openLoginWithMessage(filter: String?) {
        LoginActivity.start(activity, true, filter)
    }

    override fun openLogin() {
        LoginActivity.start(activity, false, null)
    }

    override fun showProfiles(profiles: List<TemplateProfile>, key: String?, screenType: Int, isInitialList: Boolean, adapterPos: Int) {
        val addScrollListener = hideOnScrollListener
        if (addScrollListener != null && !addScrollListener.isHidden) mEndlessRecyclerView!!.setPadding(
            0, 0, 0,
            0
        )
        if (freeTextFragment != null) {
            freeTextFragment!!.updateSearchId(key)
            freeTextFragment!!.notifyResultsLoaded()
        }
        adapter!!.addProfiles(profiles, screenType, isInitialList, adapterPos)
    }

    /**
     * A null FTS query hides the container. Otherwise the fragment tagged "FTS_LIST_FRAGMENT" is
     * reused if present. noResultFts must not be null.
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
                freeTextFragment!!.setListener(this)
                childFragmentManager.beginTransaction()
                        .replace(R.id.ftsFragmentContainer, freeTextFragment!!, "FTS_LIST_FRAGMENT")
                        .commit()
                // Padding and scroll-to-top run only when the FTS fragment is first added. A
                // reused fragment only gets the new search id.
                adjustListPadding(true)
            } else {
                freeTextFragment!!.updateSearchId(key)
            }
        } else {
            mFtsFragmentContainer!!.visibility = View.GONE
        }
    }

    /**
     * Waits for a layout pass so the FTS container's measured height is final before it is used as
     * top padding.
     */
    private fun adjustListPadding(scrollToTop: Boolean) {
        mFtsFragmentContainer!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Top padding equals the FTS container height, and clipToPadding false lets rows
                // scroll underneath it instead of being cut off.
                mEndlessRecyclerView!!.setPadding(0, mFtsFragmentContainer!!.measuredHeight, 0, 0)
                mEndlessRecyclerView!!.clipToPadding = false
                if (scrollToTop) {
                    mEndlessRecyclerView!!.scrollToPosition(0)
                }
                // The listener removes itself, so each call adjusts the padding on exactly one
                // layout pass.
                mFtsFragmentContainer!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Chip changes can change the FTS header height, so the padding is measured again without
     * jumping to the top.
     */
    override fun onFtsChipChanged(chip: FtsChip?, position: Int) {
        adjustListPadding(false)
    }

    override fun updateImageButton(data: TemplateImageButtonResponse?, url: String?) {
        adapter!!.updateImageButton(data!!, url!!)
    }

    fun getFilterVisibility(): Boolean {
        return presenter!!.isFilterVisible()
    }

    override fun showRcbPlanLayer(rcbPlanCategory: String?, rcbPlanCategoryText: String?) {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_rcb_membership_plan_layer_listing, null)
        // A header layer is added only when the adapter has no header, so at most one such layer
        // shows. The view is inflated even when it is then discarded.
        if (adapter!!.headerCount == 0 && view != null) {
            adapter!!.addRcbPlanHeader(view, rcbPlanCategory, rcbPlanCategoryText)
        }
    }

    /**
     * Same single-header rule as showRcbPlanLayer.
     */
    override fun showRelaxPreferencesLayer(relaxAgeEdViewId: String?, relaxHeightEdViewId: String?) {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_relax_preferences_srp, null)
        if (adapter!!.headerCount == 0 && view != null) {
            adapter!!.addRelaxPreferencesHeader(view, relaxAgeEdViewId, relaxHeightEdViewId)
        }
    }

    /**
     * Same single-header rule. The layout is shared with showRcbPlanLayer, but a different adapter
     * method binds it.
     */
    override fun showRcbMembershipLayer(rcbPlanCategory: String?, rcbPlanCategoryTxt: String?) {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_rcb_membership_plan_layer_listing, null)
        if (adapter!!.headerCount == 0 && view != null) {
            adapter!!.addRcbMembershipHeader(view, rcbPlanCategory, rcbPlanCategoryTxt)
        }
    }

    override fun showSendReminderText(text: String?) {
        mSendReminderText!!.visibility = View.VISIBLE
        mSendReminderText!!.text = text
    }

    override fun resumeAdapterUpdates() {
        if (isAdded) adapter!!.resumeUpdates()
    }

    override fun showFooterInfo(errorMsg: String?) {
        mEndlessRecyclerView!!.setFooterState(3, errorMsg)
    }

    /**
     * The built-in close control is hidden because the dialog supplies its own close button.
     */
    override fun showActionDetailsDialog(actionDetails: TemplateActionDetails?) {
        val view = ButtonActionManager.createActionView(
            getActivity(),
            ContactActionData(null, null, null, null),
            actionDetails, 1, positionHolder
        )
        val close = view.findViewById<View>(R.id.ivClose) as TextView
        close.visibility = View.GONE
        val builder: AlertDialog.Builder = AlertDialog.Builder(
            getActivity()!!
        ).setView(view)
        builder.h("CLOSE", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.m()
    }

    /**
     * actionLogger must be a non-null ContactActionData. Any other type fails the cast.
     */
    override fun showContactActions(buttonList: TemplateButtonsActions?, actionLogger: ActionLogger?) {
        ContactActionsBottomSheet.show(childFragmentManager, buttonList!!, (actionLogger as ContactActionData?)!!, VideoCallConstants.getDialRequestCode())
    }

    /**
     * FTS is enabled in the filter screen only when the caller allows it and an FTS query exists.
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
        // Result goes to the host activity because the activity starts it, and filterRequestCode
        // identifies it there.
        activity!!.startActivityForResult(
            intent,
            filterRequestCode
        )
    }

    override fun showMembershipTouchPoint(model: TemplateMemberShipTouchPointModel?) {
        adapter!!.addMembershipTouchPoint(model)
    }

    /**
     * Inbox hosts get a page title only with fewer than two tabs. With two tabs, updateTabTitle
     * sets the tab at this fragment's position instead.
     */
    override fun updatePageTitle(currentTab: String?) {
        Logger2.i("updatePageTitle")
        val activity = activity
        if (activity is InboxListingActivity && inboxTabCount < 2) activity.setPageTitle(
            currentTab
        ) else if (activity is SearchResultActivity) activity.setPageTitle(
            currentTab
        )
    }

    override fun setFilterOptions(optionsList: ArrayList<String>?, keys: ArrayList<String>?, type: String?) {
        adapter!!.setFilterOptions(optionsList, keys, type)
    }

    override fun refreshToolbar() {
        val activity = activity
        if (activity is SearchResultActivity) activity.refreshToolbar()
    }

    fun requestMoreProfiles() {
        presenter!!.loadMoreProfiles()
    }

    override fun removeMembershipTouchPoint() {
        adapter!!.removeMembershipTouchPoint()
    }

    override fun removeHeaders() {
        adapter!!.removeHeaders()
    }

    /**
     * Scrolls to the top only when items exist, then clears items and headers so a new result
     * starts from a blank list.
     */
    override fun resetListing() {
        if (adapter!!.itemCount > 0) mEndlessRecyclerView!!.scrollToPosition(0)
        adapter!!.clearItems()
        adapter!!.resetHeaders()
    }

    fun refreshListing() {
        presenter!!.refreshListing()
    }

    override fun removeRatingCard() {
        adapter!!.removeRatingCard()
    }

    /**
     * Unknown or null action types are ignored.
     */
    override fun performHeaderAction(actionType: String?) {
        if (actionType != null) {
            when (actionType) {
                "ARCHIVE_INTEREST" -> presenter!!.archiveInterests()
                "REPERFORM_SEARCH" -> presenter!!.reperformSearch()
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

    /**
     * Same single-header rule as the other layers.
     */
    override fun showChangeDppLayer(straight: String?, eb_non: String?, rb_straight: String?, dpp_list: String?) {
        val view = activity!!.layoutInflater.inflate(R.layout.layout_change_dpp_layer_srp, null)
        if (adapter!!.headerCount == 0 && view != null) {
            adapter!!.addChangeDppHeader(view, straight, eb_non, rb_straight, dpp_list)
        }
    }

    override fun removeProfileAt(position: Int) {
        adapter!!.removeItem(position)
    }

    override fun openAadhaarVerification(name: String?) {
        val intent = Intent(activity, AadhaarActivity::class.java)
        val response = CalResponseVO()
        response.nameOfUser = name
        intent.putExtra("intent_data_key", response)
        intent.putExtra("source", "From Listing")
        // Started through the host activity, so saveResultRequestCode is delivered to the activity
        // rather than this fragment.
        activity!!.startActivityForResult(intent, saveResultRequestCode)
    }


    /**
     * Same config as reloadWithResult, but it first re-measures the FTS header padding and scrolls
     * to the top.
     */
    override fun reloadFromFts(result: TemplateSearchResult?) {
        adjustListPadding(true)
        resetListing()
        searchResult = result
        val builder = SearchResultConfig.Builder.create()
        builder.saveRecentSearchFrom(saveRecentSearchFrom)
        builder.showSaveSearch(showSaveSearch)
        builder.screenName(screenName)
        builder.screenType(screenType)
        builder.searchId(searchId)
        builder.mySaveSearchId(mySaveSearchId)
        builder.searchResult(searchResult)
        builder.memTouchpoint(memTouchpoint)
        builder.trackingResponse(trackingResponse)
        builder.responseTracking(responseTracking)
        builder.notificationKey(notificationKey)
        builder.messageId(messageId)
        builder.gcmTrackingParams(gcmTrackingParams)
        builder.linkType(linkType)
        builder.networkType(AppUtils2.getNetworkType(getActivity()))
        builder.myjsCal(myjsCal)
        builder.params(queryParams)
        builder.customLandingUrl(customLandingUrl)
        val config = builder.build()
        presenter!!.setConfig(config)
        presenter!!.start()
    }

    /**
     * checkSum must not be null before it is posted.
     */
    override fun postProfileChecksum(checkSum: String?) {
        JS.instance.appComponent.eventBusManager.post(ProfileChecksumEvent(checkSum!!))
    }

    override fun postListingRefresh() {
        JS.instance.appComponent.eventBusManager.post(ListingRefreshEvent())
    }

    override fun setupChicklets(result: TemplateSearchResult?, searchQueryMap: HashMap<String, String>) {
        val activity = activity
        val chickletFragment: ChickletFragment? = childFragmentManager.findFragmentByTag(
            ChickletFragment.getFragmentTag()
        ) as ChickletFragment?
        val searchResult = result!!
        // The 57dp bottom margin is applied once per fragment. hasChickletHeaderMargin stops
        // repeated results from stacking it.
        if (searchResult.chickletClusters != null) {
            if (!hasChickletHeaderMargin) {
                val param = mEndlessRecyclerView!!
                    .layoutParams as RelativeLayout.LayoutParams
                param.setMargins(0, 0, 0, Util.dpToPx(resources, 57))
                mEndlessRecyclerView!!.layoutParams = param
                hasChickletHeaderMargin = true
            }
            if (activity is SearchResultActivity) activity.onChickletsShown()
        } else if (chickletFragment == null) view!!.findViewById<View>(R.id.chickletcontainer).visibility =
            View.GONE
        if (searchResult.chickletClusters != null) {
            // Looked up by tag, so a fragment restored by the FragmentManager is reused rather
            // than added twice.
            if (chickletFragment == null) {
                chickletContainer = view!!.findViewById<FrameLayout>(R.id.chickletcontainer)
                chickletContainer?.visibility = View.VISIBLE
                val nBuilder = ChickletConfig()
                nBuilder.setSearchId(searchResult.searchId)
                nBuilder.setNewTagJustJoinDate(searchResult.newTagJustJoinDate)
                nBuilder.setScreenType(screenType)
                nBuilder.setFtsEnabled(ftsQuery != null)
                val fragment: ChickletFragment =
                    ChickletFragment.newInstance(nBuilder, searchResult.chickletClusters)
                fragment.setSearchQueryMap(searchQueryMap)
                fragment.setListener(this)
                childFragmentManager.beginTransaction()
                    .replace(R.id.chickletcontainer, fragment, ChickletFragment.getFragmentTag())
                    .commitAllowingStateLoss()
            } else if (searchResult.searchId != chickletFragment.config
                    .searchId
            ) {
                chickletContainer = view!!.findViewById<FrameLayout>(R.id.chickletcontainer)
                chickletContainer?.visibility = View.VISIBLE
                val nBuilder = ChickletConfig()
                nBuilder.setSearchId(searchResult.searchId)
                nBuilder.setNewTagJustJoinDate(searchResult.newTagJustJoinDate)
                nBuilder.setScreenType(screenType)
                nBuilder.setFtsEnabled(ftsQuery != null)
                chickletFragment.setSearchQueryMap(searchQueryMap)
                chickletFragment.updateConfig(nBuilder, searchResult.chickletClusters)
                chickletFragment.refresh()
            }
        } else if (searchResult.profiles != null && searchResult.profiles.size > 0) {
            // Only the first page resets the chicklet margin. pageIndex must be a plain integer
            // string, because Integer.parseInt throws on anything else.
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
                            Util.dpToPx(resources, -57)
                        )
                        mEndlessRecyclerView!!.layoutParams = param
                        hasChickletHeaderMargin = false
                    }
                }
            } else if ((activity is SearchResultActivity) && JS.instance.appComponent.profileUpdateItemApi.isChickletHeaderEnabled()) {
                activity.onChickletsShown()
            }
        }
    }

    override fun onChickletsShown() {
        val activity = activity
        if (activity is SearchResultActivity) activity.onChickletsShown()
    }

    override fun onFtsDismissed() {}

    override fun showErrorObject(errorObject: ErrorObject?) {
        ErrorHandler.handle(errorObject!!, activity!!)
    }

    override fun onEndReached() {}

    /**
     * The target adds one to the position before conversion, then adds the header count. Positions
     * at or past the item count are ignored, and exceptions are swallowed.
     */
    fun scrollToPosition(position: Int) {
        try {
            val pos = adapter!!.convertPosition(position + 1, true) + adapter!!.headerCount
            val recyclerView = mEndlessRecyclerView
            if (recyclerView != null && recyclerView.adapter != null && pos < recyclerView.adapter!!.itemCount) recyclerView.smoothScrollToPosition(
                pos
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * The reverse slide animation matches the slide-in used when detail screens open.
     */
    fun finish() {
        activity!!.finish()
        activity!!.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Exceptions from the presenter are printed and otherwise ignored.
     */
    fun changeTitle(searchResultCount: Int) {
        try {
            presenter!!.updateResultCount(searchResultCount)
            // Page 1 is fetched from here at most once, and only if onViewCreated has not already
            // done it. The count is still updated on every call.
            if (firstLoad) {
                presenter!!.fetchPage(1)
                firstLoad = false
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun setSubtitle(countTitle: String?) {
        presenter!!.setSubtitle(countTitle)
    }

    fun onContactError(event: ContactErrorEvent?) {
        if (event != null && event.model != null && event.message != null) {
            showContactError(event.model!!, event.message!!)
        }
    }

    /**
     * Always fetches page 1 again, regardless of firstLoad.
     */
    fun resetPageFlag() {
        presenter!!.fetchPage(1)
    }

    /**
     * Needs store from onCreate. store!! throws if the presenter is created before onCreate has
     * run.
     */
    override fun createPresenter(): SearchResultPresenter {
        val appComponent = JS.instance.appComponent
        val searchRepository = appComponent.searchRepository
        val inboxRepository = appComponent.inboxRepository
        val contactRepository = appComponent.contactRepository
        val profileUpdateItemApi = appComponent.profileUpdateItemApi
        val localStore = appComponent.localStore
        val preferenceManager = appComponent.applicationPreferenceManager

        val context : AppCompatActivity? = activity
        val fs = SearchManagerImpl(context)
        // nextInt can be negative, so the tag may look like "SRP_CALL-1234". It only needs to
        // differ between tracker instances.
        val random: String = "SRP_CALL" + Random().nextInt()
        val impressionRunnable = SrpCallTracker(
            random
        )
        val jsCallManager = JS.instance.appComponent.jsCallManager
        val hamburgerStore = HamburgerHolder.getInstance()
        val hamburgerDetails = hamburgerStore?.hamburgerDetails
        val listingState = ListingState()
        val store = store!!
        val analyticsTracker = JS.instance.appComponent.analyticsTracker
        return SearchResultPresenterImpl(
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
        presenter!!.retry()
    }

    fun requestProfileUpdate() {

        presenter!!.applyFilters(screenType, screenName)
    }

    override fun showVerificationBadge(data: VerificationData?) {
        activityBridge = VerificationBadgeHandler(activity)
        activityBridge!!.show(
            data,
            "ListingBadge"
        )
    }

    fun markAnyPdVisited() {
        isAnyPdVisited = true
    }

    /**
     * Closes the edit box of the row from the previous send-interest event. The current position
     * is stored first, while the last position still holds the earlier row until the end of the
     * method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNewSendInterest(event: SendInterestEvent) {
        positionHolder.setCurrentPosition(event.data.position)
        val pos = event.data.position

        val containerPos = positionHolder.getLastPosition()
        val recyclerView = mEndlessRecyclerView
        // The first event after the holder starts has no earlier row (last position -1), so it
        // only records its position at the bottom.
        if (recyclerView != null && pos >= 0 && containerPos > -1) {
            val firstItem = recyclerView.firstVisibleItemPosition
            val lastItem = mEndlessRecyclerView!!.lastVisibleItemPosition

            if (firstItem != -1 && lastItem != -1) {
                if (firstItem <= lastItem) {
                    var i = firstItem
                    while (true) {
                        // Visible adapter positions map to child indexes by offset. For example,
                        // with firstItem 12, position 14 is child 2.
                        val view = mEndlessRecyclerView!!.getChildAt(i - firstItem)
                        // Every visible row other than the one just tapped clears showEditBox on
                        // the item at the earlier position. One mismatch is enough to close it.
                        if (pos != adapter!!.convertPosition(
                                    view.getTag(R.id.pos_search_result) as Int,
                                    false
                            ) && adapter!!.getItem(containerPos) is TemplateProfile) {
                            // hide views here
                            val item = adapter!!.getItem(containerPos)
                            item?.buttonDetails?.showEditBox = false

                        }

                        // The walk includes lastItem, so a single visible row (first equals last)
                        // is still checked once.
                        if (i == lastItem) break
                        i++

                    }
                }
                // Runs once after the walk so the cleared showEditBox flags are redrawn together.
                adapter!!.notifyDataSetChanged()
            }
        }
        // Recorded last, so the next send-interest event treats this row as the one to close.
        positionHolder.setLastPosition(pos)

    }

    private fun refreshVisibleItems() {
        if (adapter == null) return
        val firstItem = mEndlessRecyclerView!!.firstVisibleItemPosition
        val lastItem = mEndlessRecyclerView!!.lastVisibleItemPosition
        if (firstItem < 0 || lastItem < 0 || firstItem > lastItem) {
            adapter!!.refreshItem(firstItem - 1)
            adapter!!.refreshItem(firstItem)
            adapter!!.refreshItem(lastItem - 1)
            adapter!!.refreshItem(lastItem)
            return
        }
        for (i in firstItem - 1..lastItem) {
            adapter!!.refreshItem(i)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMembershipTouchPointViewPLansClickedEvent(membershipTouchPointViewPLansClickedEvent: MembershipTouchPointViewPlansClickedEvent) {
        mPresenter!!.openMembershipPlans("MemtouchpointSRP_JSAA")
    }

    /**
     * Always reports that more pages exist to the pagination listener.
     */
    override fun hasNext(): Boolean {
        return true
    }

    /**
     * profileChecksum must not be null.
     */
    override fun updateVerificationInfo(
        verificationInfo: VerificationData.VerificationInfo?,
        profileChecksum: String?
    ) {
        adapter!!.updateVerification(verificationInfo, profileChecksum!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnMemberShipPitchHeaderViewPositiveButtonClickedEvent(onMemberShipPitchHeaderViewPositiveButtonClickedEvent: MemberShipPitchHeaderViewPositiveButtonClickedEvent) {
        if (userVisibleHint) {
            presenter!!.onMembershipPitchPositiveClicked()
        }
    }

    companion object

    fun getCurrentSortBy(): String? {
        return presenter!!.currentSortBy
    }

    /**
     * A null popup instance is skipped.
     */
    override fun hideContactLayer() {
        val contactLayer = ContactLayerPopup.getInstance(activity)
        contactLayer?.hide()
    }

    /**
     * The shared popup is cleared before the new action view is shown, so views from earlier
     * actions are not kept.
     */
    override fun showContactLayer(actionLogger: ActionLogger?, details: TemplateActionDetails?) {
        val contactLayer = ContactLayerPopup.getInstance(activity)
        contactLayer?.clear()
        val layer = ContactLayerPopup.getInstance(activity)
        layer?.show(ButtonActionManager.createActionView(activity, actionLogger, details, 1, positionHolder))
    }

    override fun hideLoadMore() {
        if (adapter != null) {
            adapter!!.hideLoadMore()
        }
    }

    override fun openAlbumPreview(album: PhotoVideoAlbum?, position: Int, profileChecksum: String?, userName: String?, label: String?) {
        if (getActivity() != null) {
            AlbumPreviewActivity.start(getActivity()!!, album, label, position, false, profileChecksum, userName, 0, false, null)
        }
    }

    /**
     * Only the first profile is inserted, at index 0, after any earlier featured profile is
     * removed. An empty or null list throws.
     */
    override fun appendFeaturedProfile(list: List<TemplateProfile>?) {
        Logger2.i("appendFeaturedProfile" + list!!.size)
        adapter!!.removeFeaturedProfiles()
        adapter!!.addItem(0, list[0])
    }

    /**
     * Failures while reading the item at this position are logged and ignored. A null item is
     * skipped.
     */
    override fun onProfileClicked(position: Int) {
        try {
            val profile = adapter!!.getItem(position)
            if (profile != null) {
                presenter!!.onProfileSelected(profile)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * The chat name falls back to the user name when nameOfUser is empty. The contact counts as
     * online if either online flag is set.
     */
    override fun openChat(profile: TemplateProfile?) {
        val analyticsTracker = JS.instance.appComponent.analyticsTracker
        val userProfileId = JS.instance.appComponent.profileUpdateItemApi.userProfileId
        analyticsTracker.track(1, "Profile Listing", userProfileId!!)
        val chatId = CommonUtils.getChatId(profile!!.profileChecksum)
        val isOnline = profile.isOnline || profile.availForChat
        val name = if (!CommonUtils.isNullOrEmpty(profile.nameOfUser)) profile.nameOfUser else profile.userName
        val builder = ChatWindowConfig.Builder.create()
        builder.jid(chatId)
        builder.profileChecksum(profile.profileChecksum)
        builder.vCard(VCardSummary.prepareVCard(chatId, profile.thumbnailUrl, name,
                VCardSummary.getVcardSummaryText(profile.age, profile.height, profile.occupation, profile.caste,
                        profile.mTongue, profile.income, profile.mStatus)))
        builder.source(3.toByte())
        builder.online(isOnline)
        val config = builder.build()
        RealTimeChatWindowActivity.start(activity, config)
    }

    override fun openUpgradeFromListing() {
        ActivityHelper.launch(activity!!, null, "")
    }

    override fun showList() {
        mEndlessRecyclerView!!.visibility = View.VISIBLE
    }

    override fun hideList() {
        mEndlessRecyclerView!!.visibility = View.GONE
    }

    /**
     * Only the two-tab inbox shows per-tab titles. The title must not be null there.
     */
    override fun updateTabTitle(title: String?) {
        val activity = activity
        if (activity is InboxListingActivity && inboxTabCount == 2) {
            activity.setTabTitle(title!!, position)
        }
    }

    /**
     * Same two-tab rule as updateTabTitle. A null badge throws.
     */
    override fun updateTabBadge(badge: String?) {
        val activity = activity
        if (activity is InboxListingActivity && inboxTabCount == 2) {
            activity.setTabBadge(badge!!, position)
        }
    }

    override fun setToolbarSubtitle(subtitle: String?) {
        val activity = getActivity()
        if (activity is InboxListingActivity) {
            activity.setToolbarSubtitle(subtitle)
        } else if (activity is SearchResultActivity) {
            activity.setToolbarSubtitle(subtitle)
        }
    }

    /**
     * Toolbar actions are shown only for search results in a host with fewer than two tabs.
     */
    override fun showToolbarActions() {
        val activity = activity
        if (activity is SearchResultActivity && inboxTabCount < 2) {
            activity.showToolbarActions()
        }
    }

    /**
     * The message is rendered as HTML, so markup in it is interpreted.
     */
    override fun showPhoneBookError(message: String?) {
        mUpgradeMemberShipRootLayout!!.visibility = View.VISIBLE
        mPhoneBookErrorMessage!!.text = Html.fromHtml(message)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5001 matches the verification screen launched in onReceivedShowOTPEvent.
        // The returned "pos" extra picks which visible row to act on.
        if (requestCode == 5001 && resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
            val clickedPosition = data.extras!!.getInt("pos")
            if (mEndlessRecyclerView != null && clickedPosition >= 0) {
                val childCount = mEndlessRecyclerView!!.childCount
                for (i in 0 until childCount) {
                    val childView = mEndlessRecyclerView!!.getChildAt(i)
                    if (childView != null) {
                        val tag = childView.getTag(R.id.pos_search_result)
                        if (!CommonUtils.isNull(tag)) {
                            // Only the first visible row whose converted position matches is
                            // handled. Every path inside returns, so later rows are never checked.
                            if (clickedPosition == adapter!!.convertPosition(tag as Int, false)) {
                                val apiButtons = childView.findViewById<ViewGroup>(R.id.layoutAPIBtn)
                                val buttonLayout = apiButtons?.findViewById<ViewGroup>(R.id.id_layout_btn)
                                if (buttonLayout != null) {
                                    // Re-trigger the contact detail action once verification succeeded
                                    for (j in 0 until buttonLayout.childCount) {
                                        val button = buttonLayout.getChildAt(j)
                                        val action = button.getTag(R.id.id_action)
                                        // Case-insensitive match, so any casing of the
                                        // CONTACTDETAIL action tag re-fires the click.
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

    /**
     * Registered with the application context so the receiver outlives view recreation. onDestroy
     * unregisters it with the same token.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityNavigator = ActivityHelper()
        connectionToken = activityNavigator!!.registerNetworkReceiver(JS.instance.applicationContext, this)
        store = SearchFilterStore()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onButtonActionManagerAttachToSRViewholder(event: ButtonActionManagerAttachEvent) {
        // Index 1 of the user details is the gender. An unknown gender passes null.
        val userGender = ButtonActionManager.getUserDetails()[1]
        // Contact actions carry the opposite gender of the logged-in user
        val gender = if (userGender == null) null else if (!userGender.startsWith("m") && !userGender.startsWith("M")) "m" else "f"
        // A listing type carried by the event wins over the fragment's own sType.
        val listingType = if (CommonUtils.hasValue(event.sType)) event.sType else sType
        val enableTracking = if (arguments != null) arguments!!.getBoolean("enableTracking", false) else false
        val extras = ContactActionData(event.profile, event.actionSource, listingType, gender, event.pageSource, enableTracking)
        ButtonActionManager.attachButtons(activity, extras, event.buttonDetails, null, event.container, null, false, true,
                activity is SearchResultActivity, 1, event.position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumCountClickEvent(albumCountClickEvent: AlbumCountClickEvent) {
        if (userVisibleHint) {
            presenter!!.openAlbum(
                albumCountClickEvent.album,
                0,
                albumCountClickEvent.profileChecksum,
                albumCountClickEvent.userName,
                albumCountClickEvent.label
            )
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = albumCountClickEvent.userName
            trackingInfo.identifier = albumCountClickEvent.profileChecksum
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
            presenter!!.trackAlbumClick(albumCountClickEvent.userName, albumCountClickEvent.profileChecksum)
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
    fun onProfilePicClickedEvent(onProfilePicClickedEvent: ProfilePicClickedEvent) {
        if (userVisibleHint) {
            presenter!!.onProfilePicClicked(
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
     * Rating 0 means nothing was selected. It shows a prompt and submits nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecommendationsRatingSubmit(recommendationRatingSubmitEvent: RecommendationRatingSubmitEvent) {
        if (recommendationRatingSubmitEvent.rating == 0) {
            showSnackbar(
                getString(R.string.please_select_rating),
                0
            )
            return
        }

        presenter!!.submitRecommendationRating(recommendationRatingSubmitEvent.rating.toString(), null, null)
        // Ratings below 3 are submitted and also open the improve-recommendation screen.
        if (recommendationRatingSubmitEvent.rating < 3) {
            val context : AppCompatActivity? = activity
            if (context != null) {
                ImproveRecommendationActivity.start(
                    context,
                    recommendationRatingSubmitEvent.rating.toString(),
                    1
                )
            }

        }

    }

    /**
     * A finished rating removes the card both in the presenter and in the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecommendationsRatingSubmit(recommendationRatingSubmitEvent: RecommendationRatingDoneEvent) {
        presenter!!.onRecommendationRatingDone()
        removeRatingCard()

    }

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoProfile(videoProfileEvent: VideoProfileEvent) {
        if (userVisibleHint && getActivity() != null) {
            presenter!!.openAlbum(
                videoProfileEvent.album, 1,
                videoProfileEvent.profileChecksum, videoProfileEvent.userName, videoProfileEvent.label
            )
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = videoProfileEvent.userName
            trackingInfo.identifier = videoProfileEvent.profileChecksum
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatIconClickedEvent(chatIconClickedEvent: ChatIconClickedEvent) {
        if (userVisibleHint) {
            presenter!!.onChatIconClicked(chatIconClickedEvent.profile)
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = chatIconClickedEvent.profile?.userName
            trackingInfo.identifier = chatIconClickedEvent.profile?.profileChecksum
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChickletFilterClicked(chickletFilterClickedEvent: ChickletFilterClickedEvent) {
        requestProfileUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeaturedProfileClicked(featuredProfileClicked: FeaturedProfileClickedEvent) {
        presenter!!.onFeaturedProfileClicked(
            featuredProfileClicked.listingType,
            featuredProfileClicked.profileChecksum,
            featuredProfileClicked.position,
            adapter?.items
        )
        val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
        val trackingInfo = TrackingInfo()
        trackingInfo.userName = featuredProfileClicked.userName
        trackingInfo.identifier = featuredProfileClicked.profileChecksum
        trackingInfoMap[trackingInfo.userName] = trackingInfo
        trackImpression(trackingInfo)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVerifiedProfileClicked(verifiedProfileClicked: VerifiedProfileClickedEvent) {
        if (userVisibleHint) {
            presenter!!.onVerifiedProfileClicked(verifiedProfileClicked.profileChecksum, verifiedProfileClicked.verificationType)
            val trackingInfoMap: HashMap<String?, TrackingInfo> = HashMap()
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = verifiedProfileClicked.userName
            trackingInfo.identifier = verifiedProfileClicked.profileChecksum
            trackingInfoMap[trackingInfo.userName] = trackingInfo
            trackImpression(trackingInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFullMessageButtonClicked(fullMessageButtonClicked: FullMessageButtonClickedEvent) {
        if (userVisibleHint) {
            presenter!!.onFullMessageClicked(fullMessageButtonClicked.profile)
            val trackingInfo = TrackingInfo()
            trackingInfo.userName = fullMessageButtonClicked.profile?.userName
            trackingInfo.identifier = fullMessageButtonClicked.profile?.profileChecksum
            trackImpression(trackingInfo)
        }
    }

    /**
     * Scrolling is posted so it runs after the expanded filter header has been laid out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSearchResultFilterShowMoreClick(open: SearchResultFilterShowMoreClickEvent) {
        presenter!!.trackGaEvent("FilteredOnClick", "Listing")
        presenter!!.expandFilters()
        presenter!!.refreshFilterHeader()
        mEndlessRecyclerView!!.post { scrollPastHeader() }
    }

    /**
     * Scrolls a fixed 100px and skips when the fragment is no longer attached.
     */
    private fun scrollPastHeader() {
        if (getActivity() == null || !isAdded) return
        val scrollPx = 100
        mEndlessRecyclerView!!.smoothScrollBy(0, scrollPx)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddVideoTouchPointClicked(addVideoTouchPointClickedEvent: AddVideoTouchPointClickedEvent) {
        presenter!!.trackGaEvent(
            "VPTP_Belly_Click", "Video_Profile"
        )
        val api: ProfileUpdateItemApi =
            JS.instance.appComponent.profileUpdateItemApi
        // Each click builds a new uploader with fresh dependencies. Upload and in-progress notices
        // both appear as snackbars.
        val networkApiInterface: NetworkApiInterface =
            JS.instance.appComponent.networkApiInterface
        val videoApi = JsServiceFactory.getInstance()
            .getService(VideoProfileService::class.java, JS.instance.appComponent.retrofitProvider.defaultRetrofit)
        val retrofitInteractorImpl = JsVprofileInteractorImpl(videoApi)
        val preferenceManager: ApplicationPreferenceManager =
            JS.instance.appComponent.applicationPreferenceManager
        val threads: Threads = JS.instance.appComponent.threads
        JsVprofileUtil(api, networkApiInterface, retrofitInteractorImpl, preferenceManager, threads,
            activity!!,
            mRootView,
            "Belly_Card", object : OnVprofileUploadListener {
                override fun onUploadInitiated(message: String) {
                    showMessage(message)
                }

                override fun onUploadAlreadyInProgress(message: String) {
                   showMessage(message)
                }
            }).start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfileDescriptionClickedEvent(profileDescriptionClickedEvent: ProfileDescriptionClickedEvent) {
        if (userVisibleHint) {
            presenter!!.onProfileDescriptionClicked(
                profileDescriptionClickedEvent.listingType,
                profileDescriptionClickedEvent.profileChecksum,
                profileDescriptionClickedEvent.position!!,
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhoneBookContactButtonClickedEvent(phoneBookContactButtonClickedEvent: PhoneBookContactButtonClickedEvent) {
        val userGender = ButtonActionManager.getUserDetails()[1]
        // Same opposite-gender mapping as in onButtonActionManagerAttachToSRViewholder.
        val gender = if (userGender == null) null else if (!userGender.startsWith("m") && !userGender.startsWith("M")) "m" else "f"
        val extras = ContactActionData(
            phoneBookContactButtonClickedEvent.profile, phoneBookContactButtonClickedEvent.actionSource,
            null, gender,
            phoneBookContactButtonClickedEvent.pageSource, arguments != null && arguments!!.getBoolean(
                "enableTracking", false
            )
        )
        // Phone book contact buttons always run the CONTACTDETAIL action through the presenter.
        presenter!!.performContactAction("CONTACTDETAIL", extras)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewPlanClickEvent(
        viewPlanClickEvent: ViewPlanClickEvent
    ) {
        if (!userVisibleHint) return
        mPresenter!!.openMembershipPlans("MemtouchpointInterest_JSAA")

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPhotoButtonClickedEvent(
            requestPhotoButtonClickedEvent: RequestPhotoButtonClickedEvent
    ) {
        if (userVisibleHint) {
            presenter!!.onRequestPhotoClicked(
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
    fun onPhoneBookContactDeailClickedEvent(phoneBookContactButtonClickedEvent: PhoneBookContactDetailClickedEvent) {
        if (userVisibleHint) {
            presenter!!.onPhoneBookContactDetailClicked(
                phoneBookContactButtonClickedEvent.profileChecksum,
                phoneBookContactButtonClickedEvent.position,
                adapter?.items
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeaderViewNegativeTextClickedEvent(headerViewNegativeTextClickedEvent: HeaderViewNegativeTextClickedEvent) {
        if (userVisibleHint) {
            presenter!!.onHeaderNegativeClicked()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeaderViewPostiveTextClickedEvent(headerViewPositiveTextClickedEvent: HeaderViewPositiveTextClickedEvent) {
        if (userVisibleHint) {
            presenter!!.onHeaderPositiveClicked()
        }
    }

    /**
     * Several listing fragments can be subscribed at once. The consumed flag lets only the first
     * one launch verification for a given event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedShowOTPEvent(showOTPEvent: ShowOtpEvent) {
        if (!showOTPEvent.isConsumed) {
            showOTPEvent.isConsumed = true
            // Started from the fragment, not the host activity, so the result with request code
            // 5001 comes back to this fragment's onActivityResult.
            startActivityForResult(
                Intent(context, ContactVerificationActivity::class.java)
                    .putExtra("clickedPosition", showOTPEvent.clickedPosition),
                5001
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeaturedProfileSendInterestClicked(featuredProfileSendInterestClicked: FeaturedProfileSendInterestClickedEvent) {
        presenter!!.onFeaturedProfileSendInterest(
            featuredProfileSendInterestClicked.listingType,
            featuredProfileSendInterestClicked.profileChecksum,
            featuredProfileSendInterestClicked.position
        )
        val trackingInfoMap: HashMap<String?, TrackingInfo?> = HashMap()
        val trackingInfo = TrackingInfo()
        trackingInfo.userName = featuredProfileSendInterestClicked.userName
        trackingInfo.identifier = featuredProfileSendInterestClicked.profileChecksum
        trackingInfoMap[trackingInfo.userName] = trackingInfo
        trackImpression(trackingInfo)

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Event bus handlers receive events only between onStart and onStop. userVisibleHint checks
     * further narrow shared events to the tab the user sees.
     */
    override fun onStart() {
        super.onStart()
        JS.instance.appComponent.eventBusManager.register(this)
    }

    override fun onStop() {
        super.onStop()
        JS.instance.appComponent.eventBusManager.unregister(this)
    }

    /**
     * Stamps the current time in milliseconds as visibleBetweenTime. The presenter receives it
     * only when tracking is enabled for this fragment.
     */
    private fun trackImpression(trackingInfos: TrackingInfo) {
        trackingInfos.visibleBetweenTime = System.currentTimeMillis()
        val logMessage = "trackImpressionOnAction: $trackingInfos"

        if (isTrackingEnabled()) presenter!!.trackImpression(
           trackingInfos
        )
    }

    /**
     * Missing arguments count as tracking disabled.
     */
    private fun isTrackingEnabled(): Boolean {
        return arguments != null && arguments!!.getBoolean("enableTracking", false)
    }

    /**
     * Scroll is stopped before unbinding so no scroll callback touches views that are about to be
     * released.
     */
    override fun onDestroyView() {
        activityBridge?.dismiss()
        mEndlessRecyclerView!!.stopScroll()
        unbinder!!.unbind()
        mEndlessRecyclerView?.stopTracking()
        mEndlessRecyclerView = null
        // Detaching and cancelling here keeps in-flight responses from reaching a destroyed view.
        if (presenter != null) {
            presenter!!.detachView()
            presenter!!.cancelRequests()
        }
        // Requests tagged "gunaScoreMulti" are cancelled both here and in onDestroy, so none
        // outlive the view or the fragment.
        JsCall.getCallManager().cancel("gunaScoreMulti")
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        activityNavigator!!.unregisterNetworkReceiver(
            JS.instance.applicationContext,
            connectionToken
        )
        JsCall.getCallManager().cancel("gunaScoreMulti")
    }

    @OnClick
    fun onCreateHoroscopeClicked() {
        presenter!!.onCreateHoroscopeClicked()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val builder = SearchResultConfig.Builder.create()
        builder.saveRecentSearchFrom(saveRecentSearchFrom)
        builder.showSaveSearch(showSaveSearch)
        builder.screenName(screenName)
        builder.screenType(screenType)
        builder.searchId(searchId)
        builder.mySaveSearchId(mySaveSearchId)
        builder.searchResult(searchResult)
        builder.memTouchpoint(memTouchpoint)
        builder.trackingResponse(trackingResponse)
        builder.responseTracking(responseTracking)
        builder.notificationKey(notificationKey)
        builder.messageId(messageId)
        builder.gcmTrackingParams(gcmTrackingParams)
        builder.linkType(linkType)
        builder.networkType(AppUtils2.getNetworkType(getActivity()))
        builder.myjsCal(myjsCal)
        builder.params(queryParams)
        builder.customLandingUrl(customLandingUrl)
        val config = builder.build()
        presenter!!.setConfig(config)
        // Fetches page 1 only when no result was passed in and this fragment is the active tab.
        // Clearing firstLoad stops changeTitle from fetching page 1 again.
        if (searchResult == null && position == activeTabPos) {
            firstLoad = false
            presenter!!.fetchPage(1)
        }
        presenter!!.start()
    }

    /**
     * Every argument read uses arguments!!, so the fragment must be created with a Bundle or this
     * throws.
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
        if (arguments!!.getSerializable("params") != null) queryParams =
            arguments!!.getSerializable("params") as Map<String, String>?
        customLandingUrl = arguments!!.getString("custom_landing_url")
        // The adapter starts empty. Profiles arrive later through showProfiles, and the same
        // positionHolder is shared with button views.
        val list: ArrayList<TemplateProfile> = ArrayList()
        adapter = SearchResultAdapter(
            list, positionHolder,
            JS.instance.appComponent,
            screenType,
            store!!
        )
        adapter?.setListener(this)
        mEndlessRecyclerView!!.adapter = adapter
        mEndlessRecyclerView!!.setEndlessPaginationListener(this)
        mEndlessRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Visible rows are refreshed only once scrolling stops, and never while the
                // activity is finishing.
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
        // The same "enableTracking" argument also gates action impressions in isTrackingEnabled.
        mEndlessRecyclerView!!.setTrackingEnabled(arguments!!.getBoolean("enableTracking", false))
        // Visible-item impressions are forwarded only while a presenter exists.
        mEndlessRecyclerView!!.setonImpressionTrackingListener { visibleItemsImpressionData ->
            val presenter = presenter
            presenter?.trackImpressions(visibleItemsImpressionData)
        }
        return view
    }


}
