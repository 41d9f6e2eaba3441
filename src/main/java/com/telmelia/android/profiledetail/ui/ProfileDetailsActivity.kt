/*
 * Hosts a swipeable pager of profile detail pages and acts as the view for
 * ProfileDetailsPresenter. Screen data arrives in the launch Intent as a Serializable extra, a
 * serialized byte array or a deep-link Uri, and is passed to the presenter in onCreate. The
 * presenter then calls back through the ProfileDetailView methods to build the pager, toolbar,
 * dialogs and page updates. Most page updates go to ProfilePagerAdapter by page position. Taps
 * inside pages reach this class as EventBus events on the main thread, and most are passed
 * straight on to the presenter, which owns the screen's logic and state.
 */
package com.telmelia.android.profiledetail.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.telmelia.android.R
import com.telmelia.android.activities.CommunicationHistoryActivity
import com.telmelia.android.activities.CreateHoroscopeWebActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.contactVerification.ContactVerificationActivity
import com.telmelia.android.buttonaction.ButtonActionManager
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.buttonaction.DivergenceFilterHolder
import com.telmelia.android.buttonaction.IntValueHolder
import com.telmelia.android.profilepage.events.ReloadEvent
import com.telmelia.android.contextualdpp.DppSheetLauncher
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.TemplateImageButton
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.network.RetrofitUtils
import com.telmelia.android.call.DialerAware
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.profiledetail.adapterandholder.ProfilePagerAdapter
import com.telmelia.android.profiledetail.model.Buttons
import com.telmelia.android.profiledetail.model.OptionsMenu
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.profiledetail.model.ProfileDetailsSection
import com.telmelia.android.profilepage.events.BlockEvent
import com.telmelia.android.profilepage.events.ChatStartedEvent
import com.telmelia.android.profiledetailv2.events.ComHistoryActionEvent
import com.telmelia.android.profilepage.events.ContactEngineEvent
import com.telmelia.android.profilepage.events.ContactEvent
import com.telmelia.android.profilepage.events.ErrorEvent
import com.telmelia.android.profilepage.events.LoginEvent
import com.telmelia.android.profilepage.events.ViewProfileEvent
import com.telmelia.android.buttonaction.TemplateButtonsHolder
import com.telmelia.android.profilepage.events.CountEvent
import com.telmelia.android.profilepage.events.FilterEvent
import com.telmelia.android.profilepage.events.InterestSentEvent
import com.telmelia.android.profilepage.events.LogoutEvent
import com.telmelia.android.profilepage.events.MessagesEvent
import com.telmelia.android.profilepage.events.NetworkEvent
import com.telmelia.android.profilepage.events.PhotoUploadEvent
import com.telmelia.android.profilepage.events.ProfileLoadedEvent
import com.telmelia.android.profilepage.events.RefreshEvent
import com.telmelia.android.profilepage.events.RefreshTimerEvent
import com.telmelia.android.profilepage.events.ReportEvent
import com.telmelia.android.profilepage.events.ScrollEvent
import com.telmelia.android.profilepage.events.SearchEvent
import com.telmelia.android.profilepage.events.SimilarProfileEvent
import com.telmelia.android.profilepage.events.ToggleEvent
import com.telmelia.android.profiledetailv2.events.UndoBlockEvent
import com.telmelia.android.profiledetailv2.events.UndoUnblockEvent
import com.telmelia.android.profilepage.events.UrlEvent
import com.telmelia.android.cache.Action
import com.telmelia.android.cache.PageData
import com.telmelia.android.cache.ProfileScreenState
import com.telmelia.android.profiledetail.presenter.ProfileDetailView
import com.telmelia.android.profiledetail.presenter.ProfileDetailsPresenter
import com.telmelia.android.reportabuse.ReportAbuseActivity
import com.telmelia.android.searchresult.VerificationDialog
import com.telmelia.android.searchresult.ProfilePogMapper
import com.telmelia.android.ui.CustomViewPagerPD
import com.telmelia.android.ui.SwipeDirection
import com.telmelia.android.utils.AppActivityUtils
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoCall.error.ContactErrorDialog
import com.telmelia.android.videoCall.error.ContactErrorHolder
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity

import dagger.android.AndroidInjection

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ProfileDetailView for the presenter, the adapter's PageListener for page actions, the
 * pager's page-change listener for swipe rules, and DialerAware, whose callbacks are empty here.
 * The presenter is injected, so every lifecycle path that uses pdPresenter depends on onCreate
 * having run AndroidInjection first.
 */
class ProfileDetailsActivity : PresenterActivity<ProfileDetailView, ProfileDetailsPresenter>(), ProfileDetailView, ProfilePagerAdapter.PageListener, ViewPager.OnPageChangeListener,
        DialerAware {

    /**
     * Returns the same injected instance that createPresenter returns, so there is one presenter
     * per activity.
     */
    override fun getPresenter(): ProfileDetailsPresenter {
        return pdPresenter
    }

    /**
     * Hands back the injected presenter instead of building a new one; it must not be read before
     * injection in onCreate or the lateinit access throws.
     */
    override fun createPresenter(): ProfileDetailsPresenter = pdPresenter

    /**
     * Launch helpers used by other screens; all of them funnel into createIntent or
     * createByteIntent, so receiving code in parseIntentExtras has to understand both extra
     * formats.
     */
    companion object {
        private val TAG: String = ProfileDetailsActivity::class.java.simpleName

        /**
         * Puts PageData under the "extras" key as a Serializable, which parseIntentExtras reads
         * first; a null pageData just leaves the extra null and the screen starts with an empty
         * PageData.
         */
        fun createIntent(activity: Activity?, pageData: PageData?): Intent {
            val intent = Intent(activity, ProfileDetailsActivity::class.java)
            intent.putExtra("extras", pageData)
            return intent
        }

        /**
         * Stores PageData as bytes produced by AppUtils.serializeProfileExtras under
         * "intent_data_key_byte"; parseIntentExtras only falls back to this key when the "extras"
         * Serializable is missing.
         */
        fun createByteIntent(context: Context?, pageData: PageData?): Intent {
            val intent = Intent(context, ProfileDetailsActivity::class.java)
            val bytes = AppUtils.serializeProfileExtras(pageData)
            intent.putExtra("intent_data_key_byte", bytes)
            return intent
        }

        /**
         * Uses the byte form so it can start from any Context, not only an Activity.
         */
        fun startFromContext(context: Context, pageData: PageData?) {
            val intent = createByteIntent(context, pageData)
            context.startActivity(intent)
        }

        fun start(activity: Activity, pageData: PageData?) {
            activity.startActivity(createIntent(activity, pageData))
        }

        /**
         * Starts with request code 106, so the caller receives this screen's result in its own
         * onActivityResult under that code.
         */
        fun startForResult(activity: Activity, pageData: PageData?) {
            val intent = createIntent(activity, pageData)
            activity.startActivityForResult(intent, 106)
        }

        /**
         * Opens a single-page pager: the list holds one PogDataHolder built from the checksum and
         * stype, and position keeps the PageData default.
         */
        fun startWithChecksum(activity: Activity, profileChecksum: String, stype: String?, source: String?) {
            val pageData = PageData()
            pageData.pogDataList = mutableListOf(PogDataHolder(profileChecksum, stype))
            start(activity, pageData)
        }

        /**
         * Any exception while building the data, starting the screen or setting the slide
         * transition is logged to the crash reporter rather than thrown to the caller.
         */
        fun startWithPogData(activity: Activity, index: Int, position: Int, contactId: String?, pogDataList: List<PogDataHolder>?) {
            try {
                val pageData = PageData()
                pageData.contactId = contactId
                pageData.position = position
                pageData.pogDataList = pogDataList
                start(activity, pageData)
                // Overrides the transition of the caller's startActivity just made, so the new
                // screen slides in from the right.
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            } catch (e: Exception) {
                JS.getInstance().factory.crashReporter.logException(e)
            }
        }

        val callTag = "PD_CALL"

        // The names the other screens open the pager by.
        fun startSingle(activity: Activity, pageData: PageData?) = start(activity, pageData)

        fun open(activity: Activity, pageData: PageData?) = start(activity, pageData)

        /**
         * Alias that forwards every argument unchanged to startWithPogData.
         */
        fun startWithProfiles(activity: Activity, index: Int, position: Int, contactId: String?, pogDataList: List<PogDataHolder>?) =
            startWithPogData(activity, index, position, contactId, pogDataList)
    }

    /**
     * Overlay shown while loading; JvmField exposes a plain field so ButterKnife can assign it in
     * onCreate after setContentView.
     */
    @JvmField
    @BindView(R.id.progress_bar_container) var mProgressBarContainer: FrameLayout? = null

    /**
     * Created in setupViewPager when the presenter calls setupPager; until then every
     * pagerAdapter?.… forwarder is a no-op.
     */
    private var pagerAdapter: ProfilePagerAdapter? = null

    @JvmField
    @BindView(R.id.viewpager) var mViewPager: CustomViewPagerPD? = null
    /**
     * Chooses the exit animation in finish; copied from PageData.exitDown in handleIntentData.
     */
    private var exitDownAnimation: Boolean = false

    @Inject
    lateinit var pdPresenter: ProfileDetailsPresenter

    /**
     * Main-looper handler created in onCreate and shared with the pager adapter; onDestroy clears
     * its queue and nulls it.
     */
    private var mainHandler: Handler? = null
    /**
     * Kept so onDestroy can dismiss a badge dialog that is still open.
     */
    private var badgeDialog: VerificationDialog? = null
    /**
     * Last menu flags from the presenter; while it is null, onPrepareOptionsMenu leaves the
     * inflated menu items as the menu resource defines them.
     */
    private var optionsMenu: OptionsMenu? = null

    /**
     * Detaches the current toolbar; it stays detached until setupToolbar installs a page's toolbar
     * again.
     */
    private fun clearActionBar() {
        setSupportActionBar(null)
    }

    /**
     * Tries the "extras" Serializable first and only then the byte-array key, so an Intent
     * carrying both uses the Serializable. Any exception from either path, such as a class cast or
     * failed deserialization, yields null, which handleIntentData replaces with an empty PageData.
     */
    private fun parseIntentExtras(intent: Intent): PageData? {
        var pageData: PageData?
        try {
            // Sets the class loader that the extras bundle uses when it is unpacked, so PageData's
            // own loader is used when the Serializable is read.
            intent.setExtrasClassLoader(PageData::class.java.getClassLoader())
            pageData = intent.getSerializableExtra("extras") as PageData?
            if (pageData == null) {
                val bytesData = intent.getByteArrayExtra("intent_data_key_byte")
                if (bytesData != null) {
                    pageData = AppUtils.deserializeProfileExtras(bytesData)
                }
            }
        } catch (e: Exception) {
            pageData = null
        }

        return pageData
    }

    /**
     * Sets linkType from the Uri's "linkType" query parameter when CommonUtils.isValid accepts it;
     * otherwise, or if reading it throws, linkType becomes "M". A null Uri leaves linkType
     * untouched.
     */
    private fun applyLinkType(pageData: PageData, uri: Uri?) {
        if (uri != null) {
            try {
                if (CommonUtils.isValid(uri.getQueryParameter("linkType"))) {
                    pageData.linkType = uri.getQueryParameter("linkType")
                } else {
                    pageData.linkType = "M"
                }
            } catch (e: Exception) {
                pageData.linkType = "M"
                e.printStackTrace()
            }
        }
    }

    /**
     * Installs the toolbar that the adapter provides for the given page as the action bar. With no
     * adapter, or no toolbar for that page, the action bar is cleared instead, and the null check
     * on supportActionBar skips the title and up-button setup.
     */
    private fun setupToolbar(position: Int) {
        val toolbar = if (pagerAdapter != null) pagerAdapter!!.getToolbar(position) else null
        Logger2.debug(TAG, "setupToolbar toolbar : $toolbar")
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Shows the contact error sheet with the given model and message, tagged by the dialog's class
     * name in the fragment manager.
     */
    private fun showContactError(model: ContactErrorModel?, message: String?) {
        val dialog = ContactErrorDialog.newInstance(model, message)
        dialog.show(supportFragmentManager, ContactErrorDialog::class.java.simpleName)
    }

    /**
     * Builds the PageData for this launch and gives it to the presenter. A Uri overrides the
     * profile list with the deep-linked profile and sets fromDeepLink. initialPosition is copied
     * only for lists longer than one: with three holders and position 2 it becomes 2, while a
     * single holder leaves it unchanged.
     */
    private fun handleIntentData(intent: Intent) {
        var pageData = parseIntentExtras(intent)
        // Falls back to an empty PageData so the presenter never receives null, even when both
        // extras are absent or fail to parse.
        if(pageData == null)
            pageData = PageData()
        val data = intent.data
        var fromDeepLink = false
        if (data != null) {
            // Deep-link parsing runs after the extras are read, so the Uri's profile replaces any
            // pogDataList the extras carried.
            parseDeepLinkData(pageData, data)
            applyLinkType(pageData, data)
            fromDeepLink = true
        }
        exitDownAnimation = pageData.exitDown
        pageData.fromDeepLink = fromDeepLink
        if ((pageData.pogDataList?.size ?: 0) > 1) {
            pageData.initialPosition = pageData.position
        }
        pdPresenter.setPageData(pageData)
    }

    /**
     * Creates the adapter for pageCount pages, attaches this activity as the page listener and
     * change listener, then jumps to the start page. The listener is added before setCurrentItem,
     * so that jump can already reach onPageSelected.
     */
    private fun setupViewPager(pageCount: Int, position: Int) {
        pagerAdapter = ProfilePagerAdapter(pageCount, this, mainHandler)
        mViewPager?.setAdapter(pagerAdapter)
        mViewPager?.addOnPageChangeListener(this)
        mViewPager?.setCurrentItem(position)
        // Resets swipe to both directions; onPageSelected narrows it later for restricted pages.
        mViewPager?.setAllowedSwipeDirection(SwipeDirection.ALL)
    }

    /**
     * Makes the deep link a one-profile list: a non-empty "profilechecksum" parameter wins,
     * otherwise "username" is used, which may be null. Errors are logged and leave pageData as it
     * was.
     */
    private fun parseDeepLinkData(pageData: PageData, uri: Uri?) {
        if (uri != null) {
            try {
                val stype = AppUtils.getStypeFromUri(uri)
                val queryParameter = uri.getQueryParameter("profilechecksum")
                if (!queryParameter.isNullOrEmpty()) {
                    pageData.pogDataList = mutableListOf(PogDataHolder(queryParameter, stype))
                } else {
                    pageData.pogDataList = mutableListOf(PogDataHolder(uri.getQueryParameter("username"), stype))
                }
                AppUtils.trackDeepLinkLaunch(stype)
            } catch (e: Exception) {
                JS.getInstance().factory.crashReporter.logException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds a two-button ListDialog. The negative slot gets PositiveClickListener, which calls
     * onDismiss, and the positive slot gets NegativeClickListener, which calls onConfirm. So the
     * positive button confirms and the negative button dismisses. A null callback turns both
     * buttons into no-ops.
     */
    private fun showConfirmDialog(title: String?, text: String?, positiveText: String?, negativeText: String?, callback: DialogCallback?) {
        val builder = ListDialog.Builder(this)
        builder.title(title)
        builder.content(text)
        builder.contentColor(R.color.color_font_subheader).titleColor(R.color.color_font_title)
        builder.positiveText(positiveText).positiveColor(R.color.colorAccent)
        builder.negativeText(negativeText).negativeColor(R.color.color_font_subtitle)
        builder.onNegative(PositiveClickListener(callback))
        builder.onPositive(NegativeClickListener(callback))
        builder.show()
    }

    /**
     * Reads the stored count, adds one and writes it back; the read and the write are two separate
     * store calls.
     */
    override fun incrementProfileViewCount() {
        JS.getInstance().factory.userSessionStore.setProfileViewCount(JS.getInstance().factory.userSessionStore.getProfileViewCount() + 1)
    }

    override fun openHomeScreen() {
        MyJsActivity.start(this)
    }

    /**
     * Passes 0 as the fixed extra argument of startPreviewWithSelfPhoto; every other value comes
     * from the caller.
     */
    override fun openAlbumPreview(album: PhotoVideoAlbum?, position: Int, showVideo: Boolean, profileChecksum: String?, username: String?, isOwnProfile: Boolean, source: String?, card: VideoBellyCard?) {
        AlbumPreviewActivity.startPreviewWithSelfPhoto(this, album, source, position, showVideo, profileChecksum, username, 0, isOwnProfile, card)
    }

    /**
     * Confirming calls onActionDialogConfirmed on the presenter; dismissing does nothing.
     */
    override fun showActionDialog(title: String?, text: String?, positiveText: String?, negativeText: String?) {
        showConfirmDialog(title,text, positiveText, negativeText, object : DialogCallback {
            override fun onConfirm() {
                pdPresenter.onActionDialogConfirmed()
            }

            override fun onDismiss() {}
        })
    }

    override fun bindProfileResponse(position: Int, response: ProfileScreenState) {
        pagerAdapter?.bindProfileResponse(position, response)
    }

    /**
     * Opens the web screen with the fixed source "PD_KundliReport_JSA" and the presenter's current
     * web-view bundle.
     */
    override fun openKundliReport() {
        val bundle = pdPresenter.getWebViewBundle()
        MPWelcomeWebViewActivity.startWithCart(this, "PD_KundliReport_JSA", bundle)
    }

    override fun updateButtonState(position: Int, isEnabled: Boolean, isVisible: Boolean) {
        pagerAdapter?.updateButtonState(position, isEnabled, isVisible)
    }

    /**
     * Expects at least two buttons: index 0 fills the negative slot and index 1 the positive slot,
     * and each click reports that button's name together with source. A null array, or one with
     * fewer than two entries, throws before the dialog is shown.
     */
    override fun showTwoButtonDialog(source: String?, title: String?, message: String?, buttons: Array<Buttons>?) {
        val builder = ListDialog.Builder(this)
        builder.title(title)
        builder.content(message)
        builder.contentColor(R.color.color_font_subheader).titleColor(R.color.color_font_title)
        builder.positiveText(buttons!![1].label).positiveColor(R.color.colorAccent)
        builder.negativeText(buttons[0].label).negativeColor(R.color.colorAccent)
        builder.onNegative(object: ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                pdPresenter.onDialogButtonClicked(buttons[0].name, source)
            }

        })
        builder.onPositive(object: ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                pdPresenter.onDialogButtonClicked(buttons[1].name, source)
            }

        })
        builder.show()
    }

    override fun refreshPage(position: Int) {
        pagerAdapter?.refreshPage(position)
    }

    override fun updateActionButton(position: Int, buttonName: String?, action: Action?) {
        pagerAdapter?.updateActionButton(position, buttonName, action)
    }

    /**
     * Builds the action-details view with only the profile filled in ContactParams. The view's own
     * close icon is hidden because the AlertDialog's CLOSE button dismisses instead. findViewById
     * is force-unwrapped, so the view must contain ivClose.
     */
    override fun showActionDetails(details: TemplateActionDetails?, profile: TemplateProfile?) {
        val actionDetailsView = ButtonActionManager.createActionDetailsView(this, ContactParams(profile, null, null, null), details, 0, null)
        actionDetailsView.findViewById<View>(R.id.ivClose)!!.visibility = View.GONE
        AlertDialog.Builder(this).setView(actionDetailsView)
                .setNegativeButton("CLOSE", DismissClickListener).show()

    }

    override fun resetPage(position: Int) {
        pagerAdapter?.resetPage(position)
    }

    override fun openMyProfile() {
        // Opens the user's own profile editor with fixed int arguments 0, 1 and 1.
        startActivity(MyProfileActivity.createIntent(this, 0, 1, 1))
    }

    /**
     * Uses the no-op callback, so either button just closes the dialog.
     */
    override fun showAlertDialog(title: String?, text: String?, positiveText: String?, negativeText: String?) {
        showConfirmDialog(title,text, positiveText, negativeText,
                NoOpDialogCallback())
    }

    override fun updatePageHeader(position: Int) {
        pagerAdapter?.updatePageHeader(position)
    }

    /**
     * Posts the page change on the pager's own message queue after delayMillis. mViewPager is read
     * again when the runnable runs, so a pager that has become null by then is skipped.
     */
    override fun setCurrentPageDelayed(position: Int, delayMillis: Int) {
        mViewPager?.postDelayed(object : Runnable {
            override fun run() {
                mViewPager?.setCurrentItem(position)
            }
        }, delayMillis.toLong())
    }
    /**
     * Replaces the default transition so the history screen pushes up from below.
     */
    override fun openCommunicationHistory(profileChecksum: String?) {
        CommunicationHistoryActivity.start(this, profileChecksum)
        overridePendingTransition(R.anim.push_up_in, R.anim.no_animation)
    }

    /**
     * Passes null as the negative text, and only the confirm path is acted on, by calling
     * onCreateHoroscopeClicked.
     */
    override fun showCreateHoroscopeDialog() {
        showConfirmDialog(getString(R.string.view_astro_compatability),getString(R.string.to_view_astro_compatibility_enter_birth_details), getString(R.string.create_horoscope), null,
                object : DialogCallback {
            override fun onConfirm() {
                pdPresenter.onCreateHoroscopeClicked()
            }

            override fun onDismiss() {
            }

        })
    }

    override fun updatePageFooter(position: Int) {
        pagerAdapter?.updatePageFooter(position)
    }

    /**
     * Not part of the view interface; both the adapter and the pager are force-unwrapped, so it
     * may only be called after setupPager.
     */
    fun updateCurrentPage(text: String?) {
        pagerAdapter!!.updatePage(mViewPager!!.getCurrentItem(), text)
    }

    override fun updatePageButtons(position: Int) {
        pagerAdapter?.updatePageButtons(position)
    }

    override fun openMyJs() {
        MyJsActivity.start(this)
    }

    /**
     * Called by the adapter as PageListener and passed on unchanged to the presenter.
     */
    override fun onPageAction(position: Int) {
        pdPresenter.onPageAction(position)
    }

    /**
     * Disables the pager and shows the overlay; hideLoading reverses both. onProgressBarClick
     * keeps taps on the overlay from reaching the page below.
     */
    override fun showLoading() {
        mViewPager?.setEnabled(false)
        mProgressBarContainer?.setVisibility(View.VISIBLE)
    }

    /**
     * Starts a new instance of this screen for the similar-profiles list. hasProfileList is true
     * only for a non-null, non-empty list; for example, an empty list gives false while
     * ProfilePogMapper still maps it.
     */
    override fun openSimilarProfiles(list: List<TemplateProfile>?, position: Int, stype: String?) {
        val pageData = PageData()
        pageData.hasProfileList = !(list == null || list.isEmpty())
        pageData.position = position
        pageData.pogDataList = ProfilePogMapper.toPogDataHolders(list, stype)
        start(this, pageData)
    }

    /**
     * Calls the base back handling directly, because this class's onBackPressed sends control back
     * to the presenter and would never close the screen.
     */
    override fun closeScreen() {
        super.onBackPressed()
    }

    override fun updateImageButton(position: Int, text: String?, button: TemplateImageButton?, isEnabled: Boolean, isVisible: Boolean) {
        pagerAdapter?.updateImageButton(position, text, button, isEnabled, isVisible)
    }

    override fun updatePageTitle(position: Int, text: String?) {
        pagerAdapter?.updatePageTitle(position, text)
    }

    /**
     * Reports the notification open both to the API and to local launch tracking, with the same
     * type.
     */
    override fun trackNotificationOpen(notificationType: String?, notificationId: String?) {
        RetrofitUtils.trackOpenNotificationToApi(notificationType, notificationId)
        AppUtils.trackNotificationLaunch(notificationType)
    }

    override fun openCreateHoroscope() {
        CreateHoroscopeWebActivity.launch(this)
    }

    /**
     * The transition is overridden after super.finish so it replaces the default exit animation:
     * push down when exitDownAnimation is set, otherwise slide right.
     */
    override fun finish() {
        super.finish()
        if (exitDownAnimation) {
            overridePendingTransition(R.anim.no_animation, R.anim.push_down_out)
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    override fun setSections(position: Int, sections: List<ProfileDetailsSection>?) {
        pagerAdapter?.setSections(position, sections)
    }

    /**
     * Confirming calls onProceedDialogConfirmed on the presenter; dismissing does nothing.
     */
    override fun showProceedDialog(title: String?, text: String?, positiveText: String?, negativeText: String?) {
        showConfirmDialog(title,text, positiveText, negativeText, object : DialogCallback {
            override fun onConfirm() {
                pdPresenter.onProceedDialogConfirmed()
            }

            override fun onDismiss() {
            }
        })
    }


    override fun openReportAbuse(title: String?, profileChecksum: String?, username: String?, photoUrl: String?) {
        ReportAbuseActivity.startReportAbuse(this, profileChecksum, username, photoUrl)
    }

    override fun openLogin(isForced: Boolean) {
        LoginLauncher.launchIntermediate(this, false)
    }

    override fun openChat(extras: VCardMessage) {
        RealTimeChatWindowActivity.start(this, extras)
    }

    /**
     * Shows the permission dialog with the storage settings text and the storage icon.
     */
    override fun showStoragePermissionSettings() {
        showPermissionDialog(getString(R.string.allow_permission_storage_text_setting), R.drawable.ic_storage_red_24dp)
    }

    override fun bindSectionResponse(position: Int, response: ProfileScreenState) {
        pagerAdapter?.bindSectionResponse(position, response)
    }

    /**
     * Handles only request 5001, the code onReceivedShowOTPEvent uses to launch contact
     * verification, and only on RESULT_OK with extras. It searches the focused page's button row
     * for the first child whose id_action tag matches "CONTACTDETAIL" in any case, such as
     * "ContactDetail", and clicks it once. A child without that tag gives the string "null" and is
     * skipped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // After contact verification succeeds, re-trigger the contact detail button on the visible page
        if (requestCode == 5001 && resultCode == Activity.RESULT_OK && intent != null && intent.extras != null) {
            val focusedChild = mViewPager?.getFocusedChild()
            if (focusedChild != null) {
                val apiButtonLayout = focusedChild.findViewById<ViewGroup>(R.id.layoutAPIBtn)
                if (apiButtonLayout != null) {
                    val buttonLayout = apiButtonLayout.findViewById<ViewGroup>(R.id.id_layout_btn)
                    if (buttonLayout != null && buttonLayout.childCount > 0) {
                        for (index in 0 until buttonLayout.childCount) {
                            val childAt = buttonLayout.getChildAt(index)
                            if (childAt != null && childAt.getTag(R.id.id_action).toString().equals("CONTACTDETAIL", ignoreCase = true)) {
                                childAt.performClick()
                                return
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Every back press, including the toolbar home item, goes to the presenter, which decides
     * whether to close the screen through closeScreen.
     */
    override fun onBackPressed() {
        pdPresenter.handleBackPress()
    }

    /**
     * Order matters. Injection comes before super.onCreate so pdPresenter exists when the base
     * class asks for it. bind follows setContentView so the views exist. The handler is created
     * before the intent is handed to the presenter, so setupViewPager can pass it to the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_detail)
        ButterKnife.bind(this)
        mainHandler = Handler(Looper.getMainLooper())
        handleIntentData(intent)
        Logger2.debug("PD_V2: ", " pdPresenter -> " + pdPresenter)
    }

    /**
     * Inflates every item; onPrepareOptionsMenu then hides or shows them from optionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_profile_details, menu)
        return true
    }

    /**
     * Dismisses the badge dialog, drops pending handler work and releases the adapter before the
     * base teardown, so queued callbacks do not run against a destroyed screen.
     */
    override fun onDestroy() {
        badgeDialog?.dismiss()
        mainHandler?.removeCallbacksAndMessages(null)
        mainHandler = null
        pagerAdapter?.release()
        super.onDestroy()
    }

    /**
     * Each item maps to one presenter action and reports it as handled; unknown ids return false
     * so other handlers can consume them.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.menu_block -> {
                pdPresenter.blockProfile()
                return true
            }
            R.id.menu_communication_history -> {
                pdPresenter.openCommunicationHistory()
                return true
            }
            R.id.menu_download_horoscope -> {
                pdPresenter.downloadHoroscope()
                return true
            }
            R.id.menu_get_astro_report -> {
                pdPresenter.getAstroReport()
                return true
            }
            R.id.menu_report_abuse -> {
                pdPresenter.reportAbuse()
                return true
            }
            R.id.menu_request_horoscope -> {
                pdPresenter.requestHoroscope()
                return true
            }
            R.id.menu_share -> {
                pdPresenter.shareProfile()
                return true
            }
            R.id.menu_unblock -> {
                pdPresenter.unblockProfile()
                return true
            }
            R.id.menu_view_astro_compatibility -> {
                pdPresenter.viewAstroCompatibility()
                return true
            }
            else -> return false
        }
    }

    /**
     * Visibility comes from the presenter's OptionsMenu flags, one per item. Before setOptionsMenu
     * has been called, the menu is left as inflated. Returning true keeps the menu displayed.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (optionsMenu != null && menu != null) {
            val shareItem = menu.findItem(R.id.menu_share)
            shareItem.isVisible = optionsMenu!!.share
            val blockItem = menu.findItem(R.id.menu_block)
            blockItem.isVisible = optionsMenu!!.isBlock
            val unblockItem = menu.findItem(R.id.menu_unblock)
            unblockItem.isVisible = optionsMenu!!.isUnblock
            val reportAbuseItem = menu.findItem(R.id.menu_report_abuse)
            reportAbuseItem.isVisible = optionsMenu!!.reportAbuse
            val communicationHistoryItem = menu.findItem(R.id.menu_communication_history)
            communicationHistoryItem.isVisible = optionsMenu!!.communicationHistory
            val downloadHoroscopeItem = menu.findItem(R.id.menu_download_horoscope)
            downloadHoroscopeItem.isVisible = optionsMenu!!.downloadHoroscope
            val astroCompatibilityItem = menu.findItem(R.id.menu_view_astro_compatibility)
            astroCompatibilityItem.isVisible = optionsMenu!!.viewAstroCompatibility
            val requestHoroscopeItem = menu.findItem(R.id.menu_request_horoscope)
            requestHoroscopeItem.isVisible = optionsMenu!!.requestHoroscope
            val astroReportItem = menu.findItem(R.id.menu_get_astro_report)
            astroReportItem.isVisible = optionsMenu!!.getAstroReport
        }
        return true
    }

    /**
     * No action is taken when call permission is granted.
     */
    override fun onCallPermissionGranted() {

    }

    /**
     * The DialerHelper passed here is not stored.
     */
    override fun setPermissionCallUtils(permissionCallUtils: DialerHelper) {
    }

    // Swallows taps on the progress overlay
    @OnClick(R.id.progress_bar_container)
    fun onProgressBarClick() {
    }

    /**
     * Two-step callback for showConfirmDialog: onConfirm for the positive button and onDismiss for
     * the negative one.
     */
    interface DialogCallback {
        abstract fun onConfirm()
        abstract fun onDismiss()
    }

    /**
     * Used where neither button needs to act, as in showAlertDialog.
     */
    private class NoOpDialogCallback : DialogCallback {
        override fun onConfirm() {}
        override fun onDismiss() {}
    }

    /**
     * Attached to the positive button in showConfirmDialog; it calls onConfirm.
     */
    private class NegativeClickListener(val callback : DialogCallback?) : ListDialog.ButtonClickListener {
        override fun onClick(dialog : ListDialog, which : ButtonType) {
            callback?.onConfirm()
        }
    }

    /**
     * Attached to the negative button in showConfirmDialog; it calls onDismiss.
     */
    private class PositiveClickListener(val callback : DialogCallback?) :  ListDialog.ButtonClickListener{
        override fun onClick(dialog : ListDialog, which : ButtonType) {
            callback?.onDismiss()
        }
    }

    /**
     * Stateless singleton that just dismisses the AlertDialog in showActionDetails.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Binds the section's contact buttons and its response object into the event's container. It
     * then tags the container with the section's profile under tag_contact_engine_chat, so later
     * click handling can find the profile. A null event throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedContactEngineBindViewEvent(event: ContactEngineEvent?) {
        val section = event!!.section

        ButtonActionManager.bindButtons(this, section.getParamsHelper(), event.container, null, section.getButtonDetails(), section.getButtonDetailsResponseObject(), false, 0, null)
        event.container.setTag(R.id.tag_contact_engine_chat, section.getProfile())

    }

    /**
     * No action is taken when call permission is refused permanently.
     */
    override fun onCallPermissionNeverAsk() {
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    /**
     * Runs on every scroll frame, so the action bar is detached while pages move; setupToolbar has
     * to reinstall one afterwards.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        clearActionBar()
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * On a page the presenter marks restricted, only left swipes are allowed and the presenter is
     * not told of the selection. Otherwise both directions are allowed again and the presenter
     * loads the page.
     */
    override fun onPageSelected(position: Int) {
        if (pdPresenter.isSwipeRestricted(position)) {
            mViewPager!!.setAllowedSwipeDirection(SwipeDirection.LEFT)
        } else {
            mViewPager!!.setAllowedSwipeDirection(SwipeDirection.ALL)
            pdPresenter.onPageSelected(position)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun updatePageMessage(position: Int, text: String?) {
        pagerAdapter?.updatePageMessage(position, text)
    }

    /**
     * Replaces any earlier badge dialog reference with a new one, shown with the "PdBadge" source;
     * onDestroy dismisses only the latest.
     */
    override fun showVerificationBadge(data: VerificationData?) {
        badgeDialog = VerificationDialog(this)
        badgeDialog!!.showVerificationDialog(data, "PdBadge")
    }

    /**
     * No action is taken when call permission is denied.
     */
    override fun onCallPermissionDenied() {
    }

    /**
     * Tracks the share first, then offers plain text through the system share chooser; the text
     * may be null.
     */
    override fun shareProfile(shareText: String?) {
        pdPresenter.trackEvent("share_profile")
        val intent = Intent("android.intent.action.SEND")
        intent.setType("text/plain")
        intent.putExtra("android.intent.extra.TEXT", shareText)
        startActivity(Intent.createChooser(intent, "Share Via"))
    }

    /**
     * Only request code 1 reaches the presenter; results for other codes stop at the base class.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1) {
            pdPresenter.onPermissionsResult(requestCode, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }


    /**
     * Re-enables swiping and hides the overlay that showLoading showed.
     */
    override fun hideLoading() {
        mViewPager?.setEnabled(true)
        mProgressBarContainer?.setVisibility(View.GONE)
    }

    /**
     * Opens the web screen for the given source with the presenter's current web-view bundle.
     */
    override fun openWebPage(source: String?) {
        val bundle = pdPresenter.getWebViewBundle()
        MPWelcomeWebViewActivity.startWithCart(this, source, bundle)
    }

    /**
     * Stores the flags used by onPrepareOptionsMenu and installs the toolbar of the given page.
     */
    override fun setOptionsMenu(position: Int, optionsMenu: OptionsMenu?) {
        this.optionsMenu = optionsMenu
        setupToolbar(position)
    }

    /**
     * The presenter calls this once it knows the page count; until then the adapter forwarders do
     * nothing.
     */
    override fun setupPager(pageCount: Int, position: Int) {
        Logger2.log("View Pager Profile Details Activity")
        setupViewPager(pageCount, position)
    }

    override fun updateActionStatus(position: Int, buttonName: String?, action: Action?) {
        pagerAdapter?.updateActionStatus(position, buttonName, action)
    }

    override fun updatePagePhoto(position: Int) {
        pagerAdapter?.updatePagePhoto(position)
    }

    /**
     * Uses only buttons[0], as the positive button, and reports its name with source; a null or
     * empty array throws.
     */
    override fun showSingleButtonDialog(source: String?, title: String?, message: String?, buttons: Array<Buttons>?) {
        val builder = ListDialog.Builder(this)
        builder.title(title)
        builder.content(message)
        builder.contentColor(R.color.color_font_subheader).titleColor(R.color.color_font_title)
        builder.positiveText(buttons!![0].label).positiveColor(R.color.colorAccent)
        builder.onPositive(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                pdPresenter.onDialogButtonClicked(buttons[0].name, source)
            }

        })
        builder.show()
    }

    /**
     * Passes the tapped contact on to the presenter; a null event throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactIconClickEvent(event: ContactEvent?) {
        pdPresenter.onContactIconClicked(event!!.contact)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onContactMemberShipTouchPointClickEvent(event: RefreshEvent?) {
        pdPresenter.onContactMembershipTouchPointClicked()
    }

    /**
     * Hands the checksum, its override and the new template buttons to the presenter after a
     * button action succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedActionSuccessEvent(event: TemplateButtonsHolder?) {
        pdPresenter.onActionSuccess(event!!.profileChecksum, event.checksumOverride, event.templateButtons)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedChatNowClickEvent(event: ProfileLoadedEvent?) {
        pdPresenter.onChatNowClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedCreateHoroscopeClickEvent(event: ReloadEvent?) {
        pdPresenter.onCreateHoroscopeClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedDownloadAstroClickEvent(event: InterestSentEvent?) {
        pdPresenter.getAstroReport()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedDownloadHoroscopeClickEvent(event: ChatStartedEvent?) {
        pdPresenter.downloadHoroscope()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedGetAstroClickEvent(event: ReportEvent?) {
        pdPresenter.getAstroReport()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedLockIconClickEvent(event: MessagesEvent?) {
        // The lock messages go to the presenter, then their name part (title, message and buttons)
        // feeds a membership dialog keyed "MEM_NAME"; any missing part reaches the presenter as
        // null.
        pdPresenter.onLockIconClicked(event!!.messages)
        pdPresenter.showMembershipDialog("MEM_NAME", event?.messages?.name?.title, event?.messages?.name?.msg, event?.messages?.name?.buttons)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedMembershipTouchPointKundaliEvent(event: FilterEvent?) {
        pdPresenter.onMembershipTouchPointKundali()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedPhotoClickEvent(event: ToggleEvent?) {
        pdPresenter.onPhotoClicked(event!!.enabled)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedPhotoErrorMessageEvent(event: ScrollEvent?) {
        pdPresenter.onPhotoErrorMessage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedProfileVerifiedIconClickEvent(event: ErrorEvent?) {
        pdPresenter.onProfileVerifiedIconClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedRequestHoroscopeClickEvent(event: PhotoUploadEvent?) {
        pdPresenter.requestHoroscope()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedRetryClickEvent(event: LoginEvent?) {
        pdPresenter.retry()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedVideoProfileIconClickEvent(event: UrlEvent?) {
        // Passes the event's url with the fixed argument 1.
        pdPresenter.onVideoProfileIconClicked(event!!.url, 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedViewAstroCompatibilityClickEvent(event: RefreshTimerEvent?) {
        pdPresenter.viewAstroCompatibility()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedStorageAllowClickEvent(event: ViewProfileEvent?) {
        pdPresenter.onStorageAllowClicked()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedFetchSimilarProfilesEvent(event: LogoutEvent?) {
        pdPresenter.fetchSimilarProfiles()
    }

    /**
     * Binds buttons from the profile's buttonDetails with no response object and the boolean flag
     * set to true. It tags the container with the profile for chat lookups. A null event or
     * profile throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedSimilarProfileContactEngineBindViewEvent(
        event: SimilarProfileEvent?
    ) {
        val section = event!!.section
        ButtonActionManager.bindButtons(
            this,
            section.paramsHelper,
            event.container,
            null,
            section.profile!!.buttonDetails,
            null,
            true,
            0,
            null
        )
        event.container.setTag(R.id.tag_contact_engine_chat, section.profile)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowComHistoryActionClickedEvent(event: ComHistoryActionEvent?) {
        pdPresenter.onShowComHistoryAction()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUndoBlockEventClicked(event: UndoBlockEvent?) {
        pdPresenter.unblockProfile()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUndoUnblockEventClicked(event: UndoUnblockEvent?) {
        pdPresenter.blockProfile()
    }

    /**
     * Opens the DPP sheet with the event's divergences and strict filters, under the screen name
     * stored for the key "ProfilePageActivity".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedShowContextualCalEvent(event : DivergenceFilterHolder?){
        val fragmentManager: FragmentManager = supportFragmentManager
        DppSheetLauncher.show(fragmentManager, event!!.divergences, event.strictFilters, ScreenNames.screenNames["ProfilePageActivity"])
    }

    /**
     * Shows the error sheet only when the holder, its error and its tag are all present; the tag
     * becomes the dialog's message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openErrorBottomSheet(holder : ContactErrorHolder?){
        if(holder != null && holder.contactError!= null && holder.tag != null){
            showContactError(holder.contactError,holder.tag)
        }
    }

    /**
     * Starts contact verification with the clicked position under request 5001; onActivityResult
     * uses that code to click the contact button again after success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedShowOTPEvent(event : IntValueHolder) {
        startActivityForResult(Intent(this, ContactVerificationActivity::class.java).putExtra("clickedPosition",event.value), 5001)
    }

    /**
     * Passes the event's count on to the presenter as the clicked similar profile; a null event
     * throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedSimilarProfileClickEvent(event: CountEvent?) {
        pdPresenter.onSimilarProfileClicked(event!!.count)
    }

}
