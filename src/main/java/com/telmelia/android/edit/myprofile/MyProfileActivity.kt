/*
 * Runs the user's own profile screen: a header with the profile photo, album count and upload
 * hints, above a two-tab pager holding AboutMeFragment and EditProfileFragment. onCreate reads
 * intent extras and deep-link parameters into fields, builds the fragments from them, registers
 * upload receivers and the event bus, and asks the presenter to load the profile with saveItem.
 * The presenter answers through the MyProfileView methods; showProfileData pushes the sections
 * into the fragments and reveals the screen. Upload broadcasts and bus events go to the presenter
 * or to snackbars, activity results are handled here or passed to the fragments, and onDestroy
 * undoes each registration.
 */
package com.telmelia.android.edit.myprofile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.cache.PageData
import com.telmelia.android.chat.customviews.ChatProfileCircleImageView
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.constants.landing.MyProfileLandingPage
import com.telmelia.android.contract.AppComponent
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.editprofile.EditProfileActivity
import com.telmelia.android.edit.myprofile.adapter.ProfilePagerAdapter
import com.telmelia.android.edit.myprofile.editfragment.AboutMeFragment
import com.telmelia.android.edit.myprofile.editfragment.BaseProfileFragment
import com.telmelia.android.edit.myprofile.editfragment.EditProfileFragment
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.edit.myprofile.photo.EditProfilePhotoPresenter
import com.telmelia.android.edit.myprofile.photo.MyProfilePresenter
import com.telmelia.android.edit.myprofile.photo.MyProfileView
import com.telmelia.android.edit.myprofile.section.SectionEmpty
import com.telmelia.android.edit.myprofile.section.SectionHeader
import com.telmelia.android.edit.myprofile.section.SectionHeading
import com.telmelia.android.edit.myprofile.section.SectionMarker
import com.telmelia.android.edit.myprofile.section.SectionSpacer
import com.telmelia.android.edit.myprofile.section.VideoTagRequest
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.models.MyAlbum
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.myalbum.activities.MyAlbumActivity
import com.telmelia.android.myalbum.activities.MyAlbumUploadPhotoActivity
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo.UploadStatus
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.registration.regnew.profilepic.UploadStatusListener
import com.telmelia.android.registration.regnew.profilepic.UploadStatusReceiver
import com.telmelia.android.utils.AppActivityUtils
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.FacebookManager
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity
import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypeBottomSheet
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import com.telmelia.android.videoprofile.upload.progress.UploadProgressListener
import com.telmelia.android.videoprofile.upload.progress.UploadProgressReceiver
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity
import com.telmelia.android.videoprofile.walkthrough.WalkThroughBottomSheet
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.pagedata.holders.IntHolder
import com.telmelia.android.permissions.SnackbarHelper as MessageHelper

import java.io.Serializable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MVP view for MyProfilePresenter. It also listens to app bar offsets, picture-upload status
 * broadcasts, video-upload progress broadcasts and Glide bitmap loads for the header photo.
 */
class MyProfileActivity :
    BaseActivity<MyProfileView, MyProfilePresenter>(),
    MyProfileView,
    AppBarLayout.OnOffsetChangedListener,
    UploadStatusListener,
    UploadProgressListener,
    RequestListener<Bitmap> {

    /**
     * Default instances are replaced in onCreate once landingFrom and appRatingFlow are known,
     * because both newInstance calls take those values.
     */
    private var fragments: Array<BaseProfileFragment> = arrayOf(AboutMeFragment(), EditProfileFragment())

    // region UI bindings
    private var unbinder: Unbinder? = null

    @BindView(R.id.appbar_layout)
    @JvmField
    var appbarLayout: AppBarLayout? = null

    @BindView(R.id.circularImageView)
    lateinit var circularImageView: ChatProfileCircleImageView

    @BindView(R.id.progressBar)
    @JvmField
    var mLoader: View? = null

    @BindView(R.id.profile_album_count_tv)
    lateinit var mProfileAlbumCountTv: TextView

    @BindView(R.id.profile_photo_tv)
    lateinit var mProfilePhotoTv: TextView

    @BindView(R.id.profile_photo_message_sub_title_tv)
    lateinit var mProfilePhotoMessageSubTitleTV: TextView

    @BindView(R.id.profile_photo_message_title_tv)
    lateinit var mProfilePhotoMessageTitleTV: TextView

    @BindView(R.id.textViewPlayVideo)
    lateinit var mTextViewPlayVideo: TextView

    @BindView(R.id.tab_layout)
    lateinit var tabLayout: TabLayout

    @BindView(R.id.viewPager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.txvVideoProfileWalkThrough)
    lateinit var txvVideoProfileWalkThrough: TextView

    @BindView(R.id.txv_profilephoto_scrrening)
    lateinit var mTvProfilePhotoSCreening: TextView
    // endregion

    // region State / fields
    private var isFromHoroscope = false
    private var appRatingFlow = false
    private var landingFrom = 0
    /**
     * Stays 0 when the intent has no extras at all; becomes -1 when extras exist but lack "PES",
     * which only createIntent sets.
     */
    private var pesSource = 0
    private var tabPosition = 0

    /**
     * Taken when the activity object is constructed, so the factory must exist before the system
     * creates this activity; userPrefs below reads from it at the same time.
     */
    private val component: AppComponent = JS.getInstance().factory
    private val userPrefs: UserSessionStore = component.preferenceStore

    /**
     * Both receivers are created and registered in onCreate and unregistered in onDestroy; the
     * second one needs localBroadcastManager, which is set in the same block.
     */
    private var profilePicReceiver: UploadStatusReceiver? = null
    private var videoUploadReceiver: UploadProgressReceiver? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Filled only from a deep link; it is later passed to saveItem both in onCreate and after
     * results 1107 and 1003.
     */
    private var gender: String? = null
    private var profileId: String? = null
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.my_profile_new)
        unbinder = ButterKnife.bind(this)
        // The listener is registered, but onOffsetChanged is empty, so scrolling the app bar
        // changes no state.
        appbarLayout!!.addOnOffsetChangedListener(this)
        setupToolbar()
        // Must run before the fragments are built and before saveItem below, because it sets
        // landingFrom, appRatingFlow and gender.
        readIntentExtras(intent)

        fragments = arrayOf(
            AboutMeFragment.newInstance(landingFrom),
            EditProfileFragment.newInstance(appRatingFlow, landingFrom)
        )
        component.initialize()
        // The pager receives the rebuilt fragments. Later updates go through
        // supportFragmentManager.fragments, so they reach whichever instances the manager actually
        // holds.
        viewPager.adapter = ProfilePagerAdapter(supportFragmentManager, fragments.toList())
        tabLayout.setupWithViewPager(viewPager)

        // The root stays hidden until showProfileData makes it visible.
        setViewVisibility(findViewById(R.id.cl_parent), View.INVISIBLE)

        // Registered on the activity context for the "com.js.android.ACTION_NOTIFICATION" action;
        // each status change arrives in onUploadStatusChanged.
        profilePicReceiver = UploadStatusReceiver().also {
            it.setListener(this)
            registerReceiver(it, IntentFilter("com.js.android.ACTION_NOTIFICATION"))
        }

        // Uses LocalBroadcastManager, so only broadcasts sent inside this process on
        // "video.profile.upload" reach onUploadProgress.
        videoUploadReceiver = UploadProgressReceiver().also {
            it.setProgressListener(this)
            localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager!!.registerReceiver(it, IntentFilter("video.profile.upload"))
        }

        // Starts the initial load. The presenter is expected to call back showProfileData, which
        // is the only place that reveals the root hidden above.
        presenter!!.saveItem(
            0,
            AppUtils.getStypeFromUri(intent.data),
            gender
        )
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // second onCreate path from failing.
        if (!JS.getInstance().eventBus.isRegistered(this)) {
            JS.getInstance().eventBus.register(this)
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Extras set tab, landing section, app-rating flag, PES source and horoscope flag; a data URI
     * then adds gender, profileId and an optional section. Example: startWithTab(activity, 2, 1)
     * gives landingFrom 2 and tabPosition 1, and pesSource -1.
     */
    private fun readIntentExtras(intent: Intent) {
        val intentData = intent.data
        val extras = intent.extras
        extras?.let { extras ->
            appRatingFlow = extras.getBoolean(getString(R.string.isAppRatingFlow), false)
            tabPosition = extras.getInt("Tab_Position", 0)
            landingFrom = extras.getInt(
                "landingFromMyJs",
                MyProfileLandingPage.getPhotoLandingFrom()
            )
            pesSource = extras.getInt("PES", -1)
            isFromHoroscope = extras.getBoolean("IS_FROM_HOROSCOPE_CAL", false)
        }
        // Runs after the extras block, so a deep link's numeric "section" parameter overrides
        // landingFromMyJs. A missing or non-numeric value keeps landingFrom as the extras left it
        // (MyProfileLandingPage.getPhotoLandingFrom() when they name none).
        intentData?.let { uri ->
            gender = AppUtils.getLinkType(uri)
            // Reads the activity's own intent rather than the parameter; from onCreate both are
            // the same object.
            profileId = AppUtils.getStypeFromUri(getIntent().data)
            landingFrom = uri.getQueryParameter("section")?.toIntOrNull() ?: landingFrom
            // A gender that CommonUtils reports as female is replaced by "M" before it reaches
            // saveItem.
            if (CommonUtils.isFemaleGender(gender)) {
                gender = "M"
            }
            AppUtils.trackDeepLinkLaunch(AppUtils.getStypeFromUri(uri))
        }
        // Uses a safe call, so nothing is sent when no presenter exists yet at this point.
        presenter?.updateItem(tabPosition, landingFrom, pesSource)
        handleLandingPage(extras)
    }

    @OnClick
    fun onClickVideoPlay() {
        // Tapping the play-video text asks the presenter for its discard dialog instead of
        // starting playback here.
        presenter!!.showDiscardDialog()
    }

    @OnClick
    fun onClickVideoProfileWalkThrough() {
        AppUtils2.logAnalyticsEvent("Video_Profile", "V_P_Help")
        // The walkthrough link logs the analytics event first and then asks the presenter to load
        // sections; the sheet itself is shown later through showSampleVideos.
        presenter?.loadSections()
    }

    @OnClick
    fun onProfilePhotoClick() {
        presenter!!.onProfilePhotoClicked(applicationContext)
    }

    @OnClick
    fun onProfilePhotoTextClick() {
        presenter!!.onProfilePhotoTextClicked(applicationContext)
    }

    /**
     * Opens drafts only when the "landingPage" extra equals "LANDING_PAGE_VP_DRAFT"; it runs from
     * readIntentExtras, so only at creation.
     */
    private fun handleLandingPage(bundle: Bundle?) {
        if (bundle != null && bundle.containsKey("landingPage") &&
            "LANDING_PAGE_VP_DRAFT" == bundle["landingPage"]
        ) {
            openDraftIfAvailable()
        }
    }

    /**
     * Does nothing when the tag store returns null or an empty list; otherwise it reuses showTags
     * to open DraftActivity with the stored tags and the presenter's current selection.
     */
    private fun openDraftIfAvailable() {
        val tags = component.videoProfileTagStore.getTags()
        if (tags != null && tags.size > 0) {
            showTags(tags, presenter?.getSelectedItems(), component.videoProfileTagStore.getTagName())
        }
    }

    /**
     * Called only from showProfileData, so the tab switch waits for data. Tab 1 also logs a
     * deep-link event and requires userLoginInfo to be present.
     */
    private fun applyInitialTab() {
        viewPager.currentItem = tabPosition
        if (1 == tabPosition) {
            // The !! below throws a NullPointerException when no login info is stored, which
            // happens only for tab 1.
            val user = userPrefs.getUserLoginInfo()
            val eventTracker = component.eventTracker
            val screenName = ScreenNames.screenNames["MyProfileActivity"]
            eventTracker.trackEvent(
                screenName,
                "MyDesired Partner DeepLinking",
                user!!.gender,
                null
            )
        }
    }

    /**
     * Called by BaseActivity to build the presenter. The repository is tagged "MY_PROFILE_API",
     * the same tag onDestroy cancels, so its pending calls stop when the screen goes away.
     */
    override fun createPresenter(): MyProfilePresenter {
        Logger2.d("ProfileDev", "createPresenter")
        return EditProfilePhotoPresenter(
            EditProfileRepository(
                TemplateAcceptChecker(this),
                "MY_PROFILE_API"
            ),
            component.preferenceStore,
            component.videoProfileTagStore,
            component.eventTracker,
            component.lookupHelper,
            VideoProfileImpl(
                JsServiceFactory.getInstance().getService(
                    VideoProfileService::class.java,
                    component.networkConfigHelper.defaultRetrofit
                )
            )
        )
    }

    // region MyProfileView implementation
    override fun showProfileData(
        editProfile: MyProfileData,
        myProfileSections: ArrayList<ProfileState>,
        lookingForSections: ArrayList<ProfileState>
    ) {
        Logger2.d("ProfileDev", "showProfileData")
        try {
            // Sends the "about me" sections to AboutMeFragment and the looking-for sections to
            // EditProfileFragment. Fragments not yet attached at this moment receive nothing.
            supportFragmentManager.fragments.forEach { fragment ->
                if (fragment is BaseProfileFragment) {
                    (fragment as? AboutMeFragment)?.setSections(editProfile, myProfileSections)
                    (fragment as? EditProfileFragment)?.updateSections(editProfile, lookingForSections)
                }
            }
            setViewVisibility(findViewById(R.id.cl_parent), View.VISIBLE)
            // Read before the tab switch and app bar change; the coach mark appears only when it
            // was never shown and the screen is not in the app-rating flow.
            val coachShown = userPrefs.isCoachMarkShown("COACHMARK_KEY_EDIT_PROFILE")
            applyInitialTab()
            // Any positive landing section, whether from extras or the deep link, collapses the
            // header so the tabs get the space.
            if (landingFrom > 0) {
                appbarLayout?.setExpanded(false)
            }
            if (!coachShown && !appRatingFlow) {
                AppActivityUtils.createEditProfileCoachMark(this@MyProfileActivity)
            }
        } catch (ignored: Exception) {
        }
    }

    override fun showSectionView(page: PageData?) {
        ProfileDetailsActivity.open(this, page)
        overridePendingTransition(R.anim.push_up_in, R.anim.no_animation)
    }

    /**
     * The bottom sheet receives the presenter's hasChanges result along with "FROM_MYPROFILE" as
     * its source label.
     */
    override fun showSectionState(
        sectionId: Int,
        showPhotos: Boolean,
        showVideos: Boolean,
        showGender: Boolean,
        videoTag: ArrayList<String>
    ) {
        SelectMediaTypeBottomSheet
            .newInstance(
                sectionId,
                showPhotos,
                showVideos,
                showGender,
                videoTag,
                presenter?.hasChanges()!!,
                "FROM_MYPROFILE"
            )
            .show(supportFragmentManager, "SelectMediaTypeBottomSheet")
    }

    /**
     * The requestCode comes from the presenter, so the edit screen's result comes back through
     * onActivityResult with that code; the horoscope flag from the launching intent is passed on
     * unchanged.
     */
    override fun updateSection(state: ProfileState?, key: String?, displayName: String?, requestCode: Int) {
        val intent = Intent(this, EditProfileActivity::class.java)
        intent.putExtra("KEY_DATA_EDIT_PROFILE", state)
        intent.putExtra("KEY_DATA_EDIT_SECTION", key)
        intent.putExtra("KEY_DATA_EDIT_SUB_SECTION", displayName)
        intent.putExtra("IS_FROM_HOROSCOPE_CAL", isFromHoroscope)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Both lists travel as Serializable extras under "TAGS_SELECTED" and "TAGS_PRE_SELECTED";
     * DraftActivity is started without a request code, so no result comes back.
     */
    override fun showTags(tags: List<VideoProfileTag>?, preSelectedTags: List<String>?, uploadSource: String?) {
        val intent = Intent(this, DraftActivity::class.java)
        intent.putExtra("TAGS_SELECTED", tags as Serializable)
        intent.putExtra("TAGS_PRE_SELECTED", preSelectedTags as Serializable)
        intent.putExtra("VIDEO_UPLOAD_SOURCE", uploadSource)
        startActivity(intent)
    }

    /**
     * The samples argument is not used; the sheet is created with no arguments.
     */
    override fun showSampleVideos(samples: List<SampleVideoList?>?) {
        WalkThroughBottomSheet.newInstance()
            .show(supportFragmentManager, "WalkThroughBottomSheet")
    }

    override fun showSectionTitle(title: Int) {
        mProfilePhotoMessageSubTitleTV.setText(title)
    }

    override fun setPhotoMessageTitle(textResId: Int) {
        mProfilePhotoMessageTitleTV.setText(textResId)
    }

    /**
     * The second string is both the format argument of the first and the text that gets the span,
     * with the accent colour and 0.7f.
     */
    override fun showSectionCount(stringResId1: Int, stringResId2: Int) {
        mProfilePhotoTv.text = AppUtils.createForegroundSpan(
            getString(stringResId1, getString(stringResId2)),
            "" + getString(stringResId2),
            ContextCompat.getColor(this, R.color.colorAccent),
            0.7f
        )
    }

    override fun showSectionFlags(
        mode: Int,
        period: Boolean,
        isFromPhoto: Boolean,
        isUsingRecyclerView: Boolean,
        videoTag: ArrayList<String>
    ) {
        // The simple class name, "MyProfileActivity", is passed so the upload screen knows which
        // screen launched it.
        val previousActivityName = MyProfileActivity::class.java.simpleName
        MyAlbumUploadPhotoActivity.launch(
            this, mode, period, isFromPhoto, isUsingRecyclerView, previousActivityName
        )
    }

    override fun showAlbum(
        album: MyAlbum?,
        photoAlbum: PhotoVideoAlbum?,
        videoTag: ArrayList<String>,
        configs: VideoBellyCard?
    ) {
        val canEdit = presenter?.hasChanges()!!
        MyAlbumActivity.start(this, album, photoAlbum, videoTag, canEdit, configs)
    }

    override fun showTagList(tags: List<VideoProfileTag>?, selectedTags: List<String>?) {
        SampleVideoTagActivity.start(this, tags, selectedTags, "Edit_Profile")
    }

    /**
     * Request code 3001 puts this preview's result into the first branch of onActivityResult,
     * which ends in presenter.onResume.
     */
    override fun showMedia(album: PhotoVideoAlbum?, selectedVideo: VideoBellyCard?) {
        AlbumPreviewActivity.startForResultWithCard(
            this, album, selectedVideo, 1,
            true, "", "", 0, 3001
        )
    }

    override fun showAlbumCount() {
        mProfileAlbumCountTv.visibility = View.VISIBLE
    }

    override fun hideAlbumCount() {
        mProfileAlbumCountTv.visibility = View.GONE
    }

    override fun setAlbumCount(count: Int) {
        mProfileAlbumCountTv.text = String.format("%d", count)
    }

    override fun showPlayVideo() {
        mTextViewPlayVideo.visibility = View.VISIBLE
    }

    override fun hidePlayVideo() {
        mTextViewPlayVideo.visibility = View.GONE
    }

    override fun showPhotoScreening() {
        mTvProfilePhotoSCreening.visibility = View.VISIBLE
    }

    override fun hidePhotoScreening() {
        mTvProfilePhotoSCreening.visibility = View.GONE
    }

    override fun showVideoProfileWalkThrough() {
        txvVideoProfileWalkThrough.visibility = View.VISIBLE
    }

    override fun hideVideoProfileWalkThrough() {
        txvVideoProfileWalkThrough.visibility = View.GONE
    }

    override fun showPhotoMessageTitle() {
        mProfilePhotoMessageTitleTV.visibility = View.VISIBLE
    }

    override fun showItemCount(albumCount: Int) {
        // The argument is used directly as a drawable resource id for the header image.
        circularImageView.setImageResource(albumCount)
    }

    override fun showProgress(colorResRef: Int) {
        circularImageView.setBackgroundResource(colorResRef)
    }

    /**
     * The loader shown here is hidden again by onResourceReady or onLoadFailed, because this
     * activity is the RequestListener passed last.
     */
    override fun showProfilePhoto(url: String?) {
        showLoader()
        GlideDrawableCache.loadImage(
            url,
            circularImageView,
            resources.getDrawable(R.drawable.album_icon_bg),
            null, null, this
        )
    }

    override fun showLoader() {
        mLoader!!.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        if (mLoader != null) {
            mLoader!!.visibility = View.GONE
        }
    }

    /**
     * Reuses the loader container to show an error: the spinner is hidden and the text shows entry
     * 4 of error_type, the same entry onNoNetConnectionEvent uses.
     */
    override fun showNetworkError() {
        mLoader!!.visibility = View.VISIBLE
        findViewById<View>(R.id.progress_bar).visibility = View.GONE
        findViewById<View>(R.id.progress_text).visibility = View.VISIBLE
        (findViewById<View>(R.id.progress_text) as TextView).text =
            resources.getStringArray(R.array.error_type)[4]
    }

    /**
     * When this screen is the task's root there is nothing to return to, so it starts MyJsActivity
     * and stays open; otherwise templateId becomes the result code for the caller and the screen
     * closes.
     */
    override fun hideSection(templateId: Int) {
        if (isTaskRoot) {
            MyJsActivity.start(this)
        } else {
            setResult(templateId)
            finish()
        }
    }

    /**
     * Only changes the action bar title; nothing is shown when the action bar is missing.
     */
    override fun showToast(message: String?) {
        if (supportActionBar != null) supportActionBar!!.setTitle(message)
    }

    override fun showError(message: String?) {
        // Both snackbar methods anchor on rl_main and use the helper imported under the name
        // MessageHelper.
        MessageHelper.show(findViewById(R.id.rl_main), message)
    }

    override fun showPosition(messageResId: Int) {
        MessageHelper.show(findViewById(R.id.rl_main), getString(messageResId))
    }
    // endregion

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide go on and update the target itself; here only the loader is
        // hidden.
        hideLoader()
        return false
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: Any?,
        target: Target<Bitmap>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        hideLoader()
        return false
    }

    override fun onUploadStatusChanged(
        uploadStatus: Int,
        nature: Int,
        templateId: Int,
        threadId: Int,
        isFromPhoto: Boolean,
        status: UploadStatus
    ) {
        // The receiver's callback goes to the presenter with the status, nature and thread id;
        // templateId, isFromPhoto and status are not used here.
        presenter!!.trackSelection(uploadStatus, nature, threadId)
    }

    override fun onUploadProgress(
        uploadStatus: Int,
        nature: Int,
        templateId: Int,
        position: Int,
        isFromPhoto: Boolean,
        status: UploadStatus,
        progress: Int
    ) {
        // Progress updates reach the presenter with their position, status and progress value;
        // templateId and isFromPhoto are dropped.
        presenter!!.applySelection(
            uploadStatus, nature, position, status, progress
        )
    }

    // region Lifecycle / Overrides
    override fun onStart() {
        super.onStart()
        // The !! throws when ScreenNames has no entry keyed by this class's simple name.
        component.eventTracker
            .trackScreen(ScreenNames.screenNames[MyProfileActivity::class.java.simpleName]!!)
    }

    /**
     * Every close path, including hideSection and back navigation, goes through here and gets the
     * slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_my_profile, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Cancels the calls still running for the repository's "MY_PROFILE_API" tag before the
        // rest of teardown.
        JsCall.callManager.cancel("MY_PROFILE_API")
        super.onDestroy()
        Logger2.d("ProfileDev", "onDestroy Activity")
        unbinder!!.unbind()
        // Undoes each registration from onCreate, ending with the event bus, so no broadcast or
        // bus event reaches the destroyed screen.
        profilePicReceiver?.let { unregisterReceiver(it) }
        localBroadcastManager!!.unregisterReceiver(videoUploadReceiver!!)
        JS.getInstance().eventBus.unregister(this)
    }

    override fun onBackPressed() {
        // Runs the default back handling first and then tells the presenter; the toolbar's home
        // item further down calls only the presenter.
        super.onBackPressed()
        presenter!!.onBackPressed()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_preview -> {
                // Preview submits the profile and then sets the "Preview" status message, in that
                // order.
                presenter!!.submitProfile()
                presenter!!.setStatusMessage("Preview")
                true
            }
            R.id.menu_add_photo -> {
                // The application context is passed to the presenter here and in the two photo
                // click handlers.
                presenter!!.openPhotoAlbum(applicationContext)
                true
            }
            android.R.id.home -> {
                presenter!!.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Public helper used to hide and reveal the cl_parent root.
     */
    fun setViewVisibility(view: View, visible: Int) {
        view.visibility = visible
    }
    // endregion

    // region Events (EventBus)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedVideoUploadPending(videoUploadCount: SectionMarker?) {
        showError("Uploading in progress")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedDraftDataPresent(videoUpload: SectionHeader?) {
        // A SectionHeader event re-runs the presenter's onStart, which reloads the screen's state.
        presenter?.onStart()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUploadLimitReachedEvent(string: SectionHeading?) {
        showPosition(R.string.max_limit_reached_photo_upload)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoUploadLimitReachedEvent(string: SectionEmpty?) {
        showPosition(R.string.max_limit_reached_video_upload)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedSampleVideoClickEvent(element: IntHolder?) {
        // Stored sample videos take precedence; the defaults from preferences are used only when
        // none are stored.
        if (userPrefs.getSampleVideos() != null) {
            AlbumPreviewActivity.startPreview(
                this,
                AppUtils2.buildVideoAlbumSafe(userPrefs.getSampleVideos()), 1, false, "", "", 0, false, null
            )
        } else {
            AlbumPreviewActivity.startPreview(
                this,
                AppUtils2.buildVideoAlbumSafe(userPrefs.getDefaultSampleVideos()), 1, false, "", "", 0, false, null
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoNetConnectionEvent(view: SectionSpacer?) {
        showError(resources.getStringArray(R.array.error_type)[4])
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigateToTagSelectionEvent(request: VideoTagRequest?) {
        // With a network, the presenter refreshes the profile; without one, a SectionSpacer event
        // is posted, the type onNoNetConnectionEvent turns into the error snackbar.
        if (component.appHelper.isNetworkAvailable()) {
            presenter?.refreshProfile()
        } else {
            EventBus.getDefault().post(SectionSpacer())
        }
    }
    // endregion

    // region Forms / Results
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results stop here, so the fragments never see them either.
        if (resultCode == Activity.RESULT_CANCELED) return
        when (requestCode) {
            // 3001 is the code showMedia uses. These three codes go to the Facebook callback
            // manager and then reload through presenter.onResume, and they are not passed to the
            // fragments.
            124, 8000, 3001 -> {
                val manager = FacebookManager.getInstance()!!
                manager.getCallbackManager()!!.onActivityResult(requestCode, resultCode, data)
                Logger2.log("onActivityResult CALL")
                presenter!!.onResume()
                return
            }
            5 -> {
                // Result code 4 carries an "UPLOAD_STATUS" extra compared with an enum ordinal.
                // Only UPLOAD_SCCUESSFULLY shows the message and reloads; a missing extra reads as
                // -1 and matches nothing.
                if (resultCode == 4) {
                    try {
                        val status = data!!.getIntExtra("UPLOAD_STATUS", -1)
                        if (status == UploadStatus.UPLOAD_SCCUESSFULLY.ordinal) {
                            showError("Video Uploaded Successfully")
                            presenter!!.onResume()
                        }
                    } catch (ignored: Exception) {
                    }
                } else if (resultCode == Activity.RESULT_OK) {
                    if (data != null && !TextUtils.isEmpty(data.getStringExtra("MESSAGE"))) {
                        showError(data.getStringExtra("MESSAGE"))
                    }
                }
            }
            // On success the profile is reloaded with the deep-link profileId and gender, and the
            // result is not forwarded. Any other result code for 1107 or 1003 falls through to the
            // fragments.
            1107, 1003 -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter!!.saveItem(
                        0, profileId, gender
                    )
                    return
                }
            }
        }
        // Remaining results go to the hosted fragments
        try {
            // Every fragment the manager holds receives the result, whatever its requestCode; any
            // exception thrown by one of them ends the loop quietly.
            val fragments = supportFragmentManager.fragments
            for (fragment in fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        } catch (ignored: Exception) {
        }
    }
    // endregion

    companion object {
        /**
         * Puts the same extra keys that readIntentExtras reads, with the app-rating flag under the
         * string resource name; no PES extra is set, so pesSource reads as -1.
         */
        fun startWithAppRating(activity: Activity, landingFrom: Int, isAppRating: Boolean, tabPosition: Int) {
            val intent = Intent(activity, MyProfileActivity::class.java).apply {
                putExtra("landingFromMyJs", landingFrom)
                putExtra(activity.getString(R.string.isAppRatingFlow), isAppRating)
                putExtra("Tab_Position", tabPosition)
            }
            activity.startActivity(intent)
        }

        /**
         * Like startWithAppRating but without the rating flag, which then reads as false.
         */
        fun startWithTab(activity: Activity, landingFrom: Int, tabPosition: Int) {
            val intent = Intent(activity, MyProfileActivity::class.java).apply {
                putExtra("landingFromMyJs", landingFrom)
                putExtra("Tab_Position", tabPosition)
            }
            activity.startActivity(intent)
        }

        /**
         * Only returns the intent, so the caller chooses how to start it, for example with a
         * request code; it is the only builder that sets "PES".
         */
        fun createIntent(context: Context?, tabPosition: Int, landingFrom: Int, pesSource: Int): Intent {
            return Intent(context, MyProfileActivity::class.java).apply {
                putExtra("Tab_Position", tabPosition)
                putExtra("landingFromMyJs", landingFrom)
                putExtra("PES", pesSource)
            }
        }
    }

}
