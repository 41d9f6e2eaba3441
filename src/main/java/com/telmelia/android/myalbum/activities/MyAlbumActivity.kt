/*
 * Shows the user's photo and video album in a three-column grid, and handles adding media,
 * previewing it, changing photo privacy and reporting upload progress. The album arrives in the
 * intent extras packed by start and is held in myAlbum and photoVideoAlbum, which MyAlbumAdapter
 * renders. When an upload finishes or a child screen returns RESULT_OK, reloadAlbum fetches the
 * media album again; onSuccess rewrites both fields and refreshAdapter refills the grid. Grid taps
 * arrive as EventBus events delivered on the main thread. Upload progress comes in through a
 * system broadcast receiver, registered from onResume to onPause, and a local broadcast receiver,
 * registered from onCreate to onDestroy.
 */
package com.telmelia.android.myalbum.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.R
import com.telmelia.android.activities.ActivityNavigator
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.api.EventTracker
import com.telmelia.android.edit.myprofile.section.SectionEmpty
import com.telmelia.android.edit.myprofile.section.SectionHeading
import com.telmelia.android.edit.myprofile.section.SectionMarker
import com.telmelia.android.edit.myprofile.section.SectionSpacer
import com.telmelia.android.edit.myprofile.section.VideoTagSection
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.grid.GridSpacingItemDecoration
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.grid.sizing.PlaceholderItemA
import com.telmelia.android.grid.sizing.PlaceholderItemB
import com.telmelia.android.grid.sizing.SizePair
import com.telmelia.android.grid.visibility.VisibilityOptions
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.MyAlbum
import com.telmelia.android.models.NewVideoAlbumResponse
import com.telmelia.android.models.PhotoAlbum
import com.telmelia.android.models.PhotoItemData
import com.telmelia.android.models.PhotoPrivacyTemplate
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.PictureInfo
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.myalbum.activities.selectprofile.ProfilePhotoSelectionActivity
import com.telmelia.android.myalbum.network.services.MyAlbumService
import com.telmelia.android.myalbum.viewholder.MyAlbumAdapter
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.registration.regnew.profilepic.UploadStatusListener
import com.telmelia.android.registration.regnew.profilepic.UploadStatusReceiver
import com.telmelia.android.services.ImageUploadService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.FacebookManager
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity
import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypeBottomSheet
import com.telmelia.android.videoprofile.upload.FileUploadService
import com.telmelia.android.videoprofile.upload.progress.UploadStatus as UploadCallbackState
import com.telmelia.android.videoprofile.upload.progress.UploadProgressListener
import com.telmelia.android.videoprofile.upload.progress.UploadProgressReceiver
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity
import com.telmelia.android.videoprofile.videoprieview.ui.callback.AlbumLoadListener
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo
import java.util.Random
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Response

/**
 * Implements the network callback for the privacy call, the photo upload listener, the album load
 * listener and the video upload progress listener, so each of these reports straight into this
 * screen's state.
 */
class MyAlbumActivity : BaseActivity(), JsCallback, UploadStatusListener, AlbumLoadListener, UploadProgressListener {
    /**
     * Created in readIntentExtras whenever an intent is present. onResume registers it for system
     * broadcasts and onPause unregisters it.
     */
    private var profilePicReceiver: UploadStatusReceiver? = null
    /**
     * Holds the photo side of the album: pictureList and maxPictureAllowed. Many handlers
     * dereference it with !!, so it must be set before the user can tap the grid. onSuccess
     * replaces its pictureList and a FETCH_PROFILE_PHOTOS response replaces the whole object.
     */
    private var myAlbum: MyAlbum? = null
    private var albumAdapter: MyAlbumAdapter? = null
    private var unbinder: Unbinder? = null
    @JvmField
    @BindView(R.id.rv_profile_pics)
    var mProfilePicsRecyclerView: RecyclerView? = null
    @JvmField
    @BindView(R.id.toolbar)
    var mToolbar: Toolbar? = null
    @JvmField
    @BindView(R.id.under_screening_text)
    var mUnderSCreening: TextView? = null
    /**
     * Assigned in onCreate and used with !! in onStart and the add-more handler, which both run
     * after onCreate.
     */
    private var analyticsLogger: EventTracker? = null
    private var myProfileId = ""
    /**
     * Source of the video items for the grid, the preview screen and the tag list.
     * getUnderScreeningMessage may create it and overwrites its photoAlbum with one built from
     * myAlbum.
     */
    private var photoVideoAlbum: PhotoVideoAlbum? = null
    private var uploadReceiver: UploadProgressReceiver? = null
    private var videoBellyCard: VideoBellyCard? = null
    /**
     * Tag ids of the current videos. rebuildVideoTagList refills this same list after each reload,
     * and it is handed to the media type sheet.
     */
    private var videoTagList: ArrayList<String>? = null
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Counts the video items in photoVideoAlbum, or 0 when there is no video album or item list.
     * For example, 2 videos with a maximum of 2 gives true. The result tells the media type sheet
     * whether another video may be added.
     */
    private fun isVideoLimitReached(): Boolean {
        var item: ArrayList<AlbumItemData>? = null
        var videoCount = 0

        photoVideoAlbum?.videoAlbum?.let { videoAlbum ->

            item = videoAlbum.item
        }

        item?.let {
            videoCount += it.size
        }

        return videoCount >= JS.getInstance().factory.userSessionStore.getMaxVideosAllowed()
    }

    private fun getPhotoPrivacyValue(): String? {
        return JS.getInstance().factory.userSessionStore.getPhotoPrivacy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_album)
        // Views must be bound before setupToolbar and readIntentExtras run, because both
        // dereference the bound toolbar, banner and recycler view.
        unbinder = ButterKnife.bind(this)

        setupToolbar()
        readIntentExtras()

        val appComponent = JS.getInstance().factory
        analyticsLogger = appComponent.eventTracker
        myProfileId = appComponent.preferenceStore.getProfileID()

        // EventBus rejects a second registration of the same subscriber. onResume registers too,
        // so both places check first.
        if (!JS.getInstance().eventBus.isRegistered(this)) {
            JS.getInstance().eventBus.register(this)
        }

        // The local receiver listens for the "video.profile.upload" action and forwards progress
        // to onUploadProgress. It is only unregistered in onDestroy, so video progress still
        // arrives while the screen is paused.
        uploadReceiver = UploadProgressReceiver()
        uploadReceiver!!.setProgressListener(this)
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager!!.registerReceiver(uploadReceiver!!, IntentFilter("video.profile.upload"))
    }

    /**
     * True only when the picture count equals maxPictureAllowed exactly, such as 6 of 6. It is
     * false when myAlbum or its pictureList is null.
     */
    private val isPictureLimitReached: Boolean
        get() {
            val pictureList = myAlbum?.pictureList

            return if (myAlbum != null && pictureList != null &&
                    pictureList.size == myAlbum!!.maxPictureAllowed) {
                true
            } else {
                false
            }
        }

    /**
     * Counts the pictures plus one plus the videos; a null picture list counts as 0 pictures. For
     * example, 4 pictures and 2 videos give 4 + 1 + 2 = 7. isPhotoLimitReachedWithVideos subtracts
     * the extra 1 again.
     */
    private val totalItemCount: Int
        get() {
            var count = myAlbum?.pictureList?.size?.plus(1) ?: 1

            var item: ArrayList<AlbumItemData>? = null
            photoVideoAlbum?.videoAlbum?.let { videoAlbum ->

                item = videoAlbum.item
            }

            item?.let {
                count += it.size
            }

            return count
        }

    /**
     * Reads the serialized MyAlbum and belly card, the parcelable PhotoVideoAlbum and the tag
     * list. It then builds the grid; nothing is shown when both albums are absent, and
     * videoTagList stays null without its extra.
     */
    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            profilePicReceiver = UploadStatusReceiver()
            val myAlbum = intent.getSerializableExtra(KEY_MYALBUM) as MyAlbum?
            val videoBellyCard = intent.getSerializableExtra(SHOW_BELLY_CARD) as VideoBellyCard?
            val photoVideoAlbum = intent.getParcelableExtra<PhotoVideoAlbum>(KEY_MYMEDIA)
            videoTagList = intent.getStringArrayListExtra(KEY_VIDEO_ALBUM)
            setupAlbumView(myAlbum, photoVideoAlbum, videoBellyCard)
        }
    }

    /**
     * Besides choosing the banner text, this rebuilds photoVideoAlbum.photoAlbum from
     * myAlbum.pictureList, creating photoVideoAlbum if needed, so the preview screen sees the
     * current photos. A photo counts as pending when isScreened is non-empty and not "Y", and a
     * video when status is non-empty and not "SCREENED". Empty values count as screened.
     */
    private fun getUnderScreeningMessage(): String? {
        val album = myAlbum
        var isPhotoScreeningPending = false
        var isVideoScreeningPending = false

        //Photo Screening
        if (album != null && album.pictureList != null) {
            val item = ArrayList<PhotoItemData>()
            val photoAlbum = PhotoAlbum()
            photoAlbum.count = myAlbum!!.pictureList!!.size
            photoAlbum.item = item
            for (aPictureList in myAlbum!!.pictureList!!) {
                // pictureid must parse as an Int; parseInt throws otherwise, and the exception
                // reaches the caller.
                item.add(PhotoItemData(aPictureList.url, Integer.parseInt(aPictureList.pictureid!!), aPictureList.isScreened, aPictureList.isAutoScreened))
                if ((!CommonUtils.isEmpty(aPictureList.isScreened) && !"Y".equals(aPictureList.isScreened, ignoreCase = true))) {
                    isPhotoScreeningPending = true
                }
            }
            photoAlbum.item = item
            if (photoVideoAlbum == null) {
                photoVideoAlbum = PhotoVideoAlbum()
            }
            photoVideoAlbum!!.photoAlbum = photoAlbum
        }

        //Video Screening
        if (photoVideoAlbum != null && photoVideoAlbum!!.videoAlbum != null && photoVideoAlbum!!.videoAlbum!!.item != null) {
            photoVideoAlbum!!.videoAlbum!!.item?.let {
                for (aPictureList in it) {
                    if ((!CommonUtils.isEmpty(aPictureList.status) && !"SCREENED".equals(aPictureList.status, ignoreCase = true))) {
                        isVideoScreeningPending = true
                    }
                }
            }
        }

        var text: String? = null

        //First photo due to priority.
        if (isPhotoScreeningPending && isVideoScreeningPending) {
            text = resources.getString(R.string.album_under_screen)
        } else if (isPhotoScreeningPending) {
            text = resources.getString(R.string.photo_under_screening_mssg)
        } else if (isVideoScreeningPending) {
            text = resources.getString(R.string.video_under_screen_msg)
        }

        return text
    }

    /**
     * Reuses the adapter by clearing it, or creates one if none exists, then loads the current
     * pictures and videos into it and updates the banner. It needs myAlbum to be non-null. Any
     * exception is logged and leaves the grid as it was.
     */
    private fun refreshAdapter() {
        try {
            if (albumAdapter != null) {
                albumAdapter!!.clear()
            } else {
                createAdapter()
            }
            albumAdapter!!.addItems(myAlbum!!.pictureList, photoVideoAlbum)
            updateUnderScreeningText()
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    /**
     * Wraps loadVideoAlbum so a failure while starting the request is logged instead of crashing
     * the result or upload callbacks that call it.
     */
    private fun reloadAlbum() {
        try {
            loadVideoAlbum()
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    /**
     * True while either the image upload service or the file upload service is running. Only the
     * add-more path without video profiles checks it.
     */
    private val isUploadInProgress: Boolean
        get() = if (ImageUploadService.isServiceRunning(this) || FileUploadService.isServiceRunning(this)) {
            true
        } else {
            false
        }

    /**
     * Shows the text from getUnderScreeningMessage, or hides the banner with GONE when it returns
     * null.
     */
    private fun updateUnderScreeningText() {
        val message = getUnderScreeningMessage()
        if (message != null) {
            mUnderSCreening!!.visibility = View.VISIBLE
            mUnderSCreening!!.text = message
        } else {
            mUnderSCreening!!.visibility = View.GONE
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            // The title depends on whether video profiles are enabled for the session.
            actionBar.setTitle(if (JS.getInstance().factory.userSessionStore.isVideoProfileEnabled()) R.string.my_album else R.string.my_photos)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Returns early when both albums are null. Past the guard, the grid setup dereferences
     * myAlbum, so myAlbum must be present whenever this continues.
     */
    private fun setupAlbumView(myAlbum: MyAlbum?, PhotoVideo: PhotoVideoAlbum?,
                               videoBelly: VideoBellyCard?) {
        if (myAlbum == null && PhotoVideo == null) {
            return
        }

        this.myAlbum = myAlbum
        this.photoVideoAlbum = PhotoVideo
        videoBellyCard = videoBelly
        // Runs before the adapter is built so that photoVideoAlbum already holds the photo album
        // derived from myAlbum.
        updateUnderScreeningText()

        val layoutManager = GridLayoutManager(this, columnCount)

        // The span lookup reads albumAdapter, which is assigned a few lines below; lookups only
        // happen during layout, after the adapter is attached. With 3 columns, a type-0 row spans
        // 3 and every other type spans 1.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // View type 0 spans the whole row, all others take a single column
                return when (albumAdapter!!.getItemViewType(position)) {
                    1, 2, 3 -> singleColumn
                    0 -> columnCount
                    else -> singleColumn
                }
            }
        })

        // Each call adds another decoration; this method runs once, from onCreate.
        mProfilePicsRecyclerView!!.addItemDecoration(
                GridSpacingItemDecoration(
                        8,
                        columnCount)
        )

        mProfilePicsRecyclerView!!.layoutManager = layoutManager
        val pictureList = myAlbum!!.pictureList
        val maxPicturesAllowed = myAlbum.maxPictureAllowed

        var videoItem: ArrayList<AlbumItemData>? = null

        photoVideoAlbum?.videoAlbum?.let { videoAlbum ->

            videoItem = videoAlbum.item
        }

        albumAdapter = MyAlbumAdapter(this, pictureList, maxPicturesAllowed, true, videoItem)
        mProfilePicsRecyclerView!!.adapter = albumAdapter
        mProfilePicsRecyclerView!!.itemAnimator = DefaultItemAnimator()
    }

    private val columnCount: Int
        get() = 3

    private val singleColumn: Int
        get() = 1

    private fun showSnackbar(message: String?) {
        SnackbarHelper.show(findViewById(R.id.rl_myalbum), message)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_my_album, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_settings -> {
                showPrivacyDialog()
                true
            }
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Opens the dialog only when a stored privacy value exists. It uses the HTML visibility
     * options, and the first chosen value is sent to the server.
     */
    private fun showPrivacyDialog() {
        val currentValue = getPhotoPrivacyValue()
        if (currentValue != null) {
            VisibilityOptions.showSelectionDialog(
                    this,
                    PROFILE_VISIBILITY_DIALOG_ID,
                    getString(R.string.photo_privacy),
                    VisibilityOptions.toFieldValues(VisibilityOptions.htmlVisibilityOptions),
                    getPhotoPrivacyValue()!!,
                    isPrivacyEditable,
                    object : VisibilityOptions.OnOptionSelectedListener {
                        override fun onOptionSelected(
                                itemId: Int,
                                isSingleSelection: Boolean,
                                selectedValue: Any?
                        ) {
                            if (isSingleSelection) {
                                // For a single selection the listener's value is cast to a string
                                // array, and only element 0 is used.
                                val selectedValue = selectedValue as Array<String>
                                requestPhotoPrivacyChange(selectedValue[0])
                            }
                        }
                    }
            )
        }
    }

    /**
     * Privacy is read-only when the stored value equals "C", ignoring case. The dialog still
     * opens, but it is flagged as not editable.
     */
    private val isPrivacyEditable: Boolean
        get() = !"C".equals(JS.getInstance().factory.userSessionStore.getPhotoPrivacy(), ignoreCase = true)

    /**
     * Ignores a null or empty value. Otherwise it shows a progress dialog, which onResponse or
     * onFailure dismisses, and sends the request with a fresh random number string. The callId
     * routes the reply to the privacy branch of onResponse.
     */
    private fun requestPhotoPrivacyChange(privacyValue: String?) {
        if (privacyValue == null || privacyValue.length == 0) {
            return
        }
        JsProgressDialog.showDialog(this, getString(R.string.loading_msg), true)
        val service = JS.getInstance().networkConfigHelper
        val request: Call<PhotoPrivacyTemplate> = JsServiceFactory.getInstance()
                .getService(MyAlbumService::class.java, service.defaultRetrofit)
                .changePhotoPrivacyRequest(privacyValue, Random().nextInt().toString(), "1")
        val call = JsCall(request, this)
        call.callId = CHANGE_PHOTO_PRIVACY
        call.enqueue(this)
    }

    /**
     * Builds the adapter from the current pictures, limit and video items, the same way
     * setupAlbumView does.
     */
    private fun createAdapter() {
        val arrayList = myAlbum!!.pictureList
        val maxPicturesAllowed = myAlbum!!.maxPictureAllowed
        var videoItem: ArrayList<AlbumItemData>? = null

        photoVideoAlbum?.videoAlbum?.let { videoAlbum ->

            videoItem = videoAlbum.item
        }


        albumAdapter = MyAlbumAdapter(this, arrayList, maxPicturesAllowed, true, videoItem)
    }

    /**
     * The visit count rises on every start, including returns from child screens. The screen name
     * is looked up by the class's simple name, falling back to "".
     */
    public override fun onStart() {
        super.onStart()
        JS.getInstance().factory.userSessionStore.setAlbumVisitCount(
                JS.getInstance().factory.userSessionStore.getAlbumVisitCount() + 1)
        val screenNames = ScreenNames.screenNames
        if (screenNames != null) {
            analyticsLogger!!.trackScreen(screenNames[MyAlbumActivity::class.java.simpleName] ?: "")
        }
    }

    /**
     * Dismisses the progress dialog first, then branches on the callId. For privacy,
     * handleTemplateStatus gets the first chance to handle the template; otherwise a status code
     * of "0" stores output as the new privacy, and any other code shows the server message. For
     * FETCH_PROFILE_PHOTOS, a null body is passed to onFailure with a null error.
     */
    override fun onResponse(call: Call<*>?, response: Response<*>?, CallId: Int, NetworkTex: String?) {
        JsProgressDialog.dismissDialog()
        if (CHANGE_PHOTO_PRIVACY == CallId) {
            val privacyTemplate = response?.body() as PhotoPrivacyTemplate?
            if (ActivityNavigator.handleTemplateStatus(this, privacyTemplate)) {
                return
            }

            if ("0".equals(privacyTemplate!!.responseStatusCode, ignoreCase = true)) {
                JS.getInstance().factory.userSessionStore.setPhotoPrivacy(privacyTemplate.output)
            } else {
                showSnackbar(privacyTemplate.responseMessage)
            }
        } else if (FETCH_PROFILE_PHOTOS == CallId) {
            if (response?.body() != null) {
                try {
                    myAlbum = response.body() as MyAlbum?
                    if (myAlbum != null && myAlbum!!.pictureList != null && myAlbum!!.pictureList!!.size != 0) {
                        if (intent.getBooleanExtra(KEY_IS_APPRATING, false)) {

                            setResult(Activity.RESULT_OK)
                            finish()
                        } else {
                            refreshAdapter()
                        }

                    } else {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } catch (e: Exception) {
                    Logger2.e(e)
                }
            } else {
                onFailure(call, null, CallId, NetworkTex)
            }
        }
    }

    /**
     * Maps the throwable, which may be null, to an index into the error_type string array and
     * shows that message.
     */
    override fun onFailure(call: Call<*>?, error: Throwable?, callId: Int, NetworkTex: String?) {
        JsProgressDialog.dismissDialog()

        val stringArray = applicationContext.resources.getStringArray(R.array.error_type)
        val index = MyJsErrorMapper.instance.getErrorCode(error)
        showSnackbar(stringArray[index])
    }

    /**
     * Opens the profile photo picker with the current album.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedProfilePhotoClickEvent(changeProfilePhotoEvent: PlaceholderItemB) {
        //open the activity for myalbum selection
        ProfilePhotoSelectionActivity.launch(this, myAlbum)
    }

    /**
     * Logs the tap, then picks a path. With video profiles enabled, it checks the combined photo
     * and video limit and otherwise opens the media type sheet, which needs myAlbum and
     * videoTagList set. Without video profiles, it refuses while an upload service runs or the
     * picture limit is hit, and otherwise opens the photo upload screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedAddMorePhotoEvent(addMore: PlaceholderItemA) {
        analyticsLogger!!.trackEvent(ScreenNames.screenNames[MyAlbumActivity::class.java.simpleName], "Add more", myProfileId, null)

        if (JS.getInstance().factory.userSessionStore.isVideoProfileEnabled()) {
            if (isPhotoLimitReachedWithVideos) {
                showSnackbar(getString(R.string.max_limit_reached_photo_video_upload))
                return
            } else {
                showMediaTypeSheet(myAlbum!!.remainingPictures, true, false, false, videoTagList!!)
            }
        } else {
            if (isUploadInProgress) {
                showSnackbar(getString(R.string.photo_upload_in_progress))
                return
            } else if (isPictureLimitReached) {
                showSnackbar(myAlbum!!.maxPictureAllowed.toString() + " " + getString(R.string.max_limit_reached_photo_upload))
                return
            }

            MyAlbumUploadPhotoActivity.launch(
                    this,
                    myAlbum!!.remainingPictures,
                    true,
                    false,
                    false,
                    ScreenNames.screenNames[MyAlbumActivity::class.java.simpleName]
            )
        }
    }

    /**
     * Forwards the arguments plus isVideoLimitReached and the "FROM_MYALBUM" source to the sheet,
     * which is shown under a fixed fragment tag.
     */
    private fun showMediaTypeSheet(
            remainingPictures: Int,
            shouldAllowUploadAsMultiple: Boolean,
            isProfilePhotoSelected: Boolean,
            fromScreen: Boolean,
            videoTagList: ArrayList<String>
    ) {
        val bottomSheet = SelectMediaTypeBottomSheet.newInstance(remainingPictures, shouldAllowUploadAsMultiple, isProfilePhotoSelected, fromScreen, videoTagList, isVideoLimitReached(), "FROM_MYALBUM")
        bottomSheet.show(supportFragmentManager, "SelectMediaTypeBottomSheet")
    }

    /**
     * Opens the preview with the whole album and the event's height and width values. Its result
     * comes back under 3001, which onActivityResult answers with a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedMyAlbumPhotoClickEvent(picClicked: SizePair) {

        AlbumPreviewActivity.startForResult(
                this@MyAlbumActivity, photoVideoAlbum,
                picClicked.height, true, "", "", picClicked.width,
                3001, videoBellyCard
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoUploadPendingEvent(event: SectionMarker?) {
        showSnackbar("Uploading in progress")
    }

    /**
     * When the token provider is enabled, opens tag selection with the stored tags and the tapped
     * tag. Otherwise it posts a SectionSpacer on the default EventBus. onNoNetConnectionEvent
     * subscribes to that type on JS.getInstance().eventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigateToTagSelectionEvent(tagSelectionViewEvent: VideoTagSection) {
        val app = JS.getInstance()
        val status = app.factory.tokenProvider.isEnabled()
        if (status) {
            SampleVideoTagActivity.start(
                    this,
                    app.factory.videoProfileTagStore.getTags(),
                    tagSelectionViewEvent.videoTag,
                    "Edit_Profile"
            )
        } else {
            EventBus.getDefault().post(SectionSpacer())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoUploadLimitReachedEvent(event: SectionEmpty?) {
        showSnackbar(getString(R.string.max_limit_reached_video_upload))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPhotoUploadLimitReachedEvent(event: SectionHeading?) {
        showSnackbar(getString(R.string.max_limit_reached_photo_upload))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoNetConnectionEvent(event: SectionSpacer?) {
        // ERROR_NO_NETWORK selects index 4 of the same error_type array that onFailure uses.
        showSnackbar(resources.getStringArray(R.array.error_type)[ERROR_NO_NETWORK])
    }

    public override fun onResume() {
        super.onResume()
        if (!JS.getInstance().eventBus.isRegistered(this)) {
            JS.getInstance().eventBus.register(this)
        }

        if (profilePicReceiver != null) {
            // The listener is attached before registration so the first broadcast already reaches
            // this activity.
            profilePicReceiver!!.setListener(this)
        }

        // Registered on every onResume and unregistered on every onPause so the pairs stay
        // balanced. The listener is reattached each time.
        // From Android 13 a receiver for the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(profilePicReceiver, IntentFilter("com.js.android.ACTION_NOTIFICATION"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(profilePicReceiver, IntentFilter("com.js.android.ACTION_NOTIFICATION"))
        }
    }

    public override fun onPause() {
        super.onPause()

        // While paused, grid events are not delivered to this screen; onResume registers it again.
        JS.getInstance().eventBus.unregister(this)
        if (profilePicReceiver != null) {

            unregisterReceiver(profilePicReceiver)
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Releases the ButterKnife bindings and the local upload receiver, which were set up in
        // onCreate.
        unbinder!!.unbind()
        localBroadcastManager!!.unregisterReceiver(uploadReceiver!!)
        JS.getInstance().eventBus.unregister(this)
    }

    /**
     * A position of 0 or more means a photo is uploading and is shown 1-based: position 0 with
     * size 3 reads "Uploading photo 1 of 3 ..". Position -2 means the batch finished, with
     * failedCount failures. Any other negative position is ignored.
     */
    override fun onUploadStatusChanged(
            position: Int,
            failedCount: Int,
            msg: Int,
            size: Int,
            apiCall: Boolean,
            status: UploadFileInfo.UploadStatus
    ) {
        try {
            if (position >= 0) {
                //Means its picture uploading
                showSnackbar("Uploading photo " + (position + 1) + " of " + size + " ..")
            } else if (position == -2) {
                //Means on picture uploading finished
                showUploadResult(failedCount, size, true)
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }

    }

    /**
     * The first argument is a failure count, and 0 means success. For example, 1 with size 3 gives
     * "1 of 3 photo failed to upload". Either way, the matching upload service is stopped and the
     * album is reloaded.
     */
    private fun showUploadResult(imagUploadStatus: Int, size: Int, isPhoto: Boolean) {
        try {
            if (imagUploadStatus != 0) {
                if (isPhoto) {
                    showSnackbar(
                            imagUploadStatus.toString() + " of " + size + " " +
                                    (if (imagUploadStatus == 1) "photo" else "photos") + " failed to upload"
                    )
                } else {
                    showSnackbar(
                            imagUploadStatus.toString() + " of " + size + " " +
                                    (if (imagUploadStatus == 1) "video" else "videos") + " failed to upload"
                    )
                }
            } else {
                showSnackbar("Upload Successful")
            }
            if (isPhoto) {
                ImageUploadService.stopUploadService(this)
            } else {
                FileUploadService.stopUploadService(this)
            }
            reloadAlbum()
        } catch (e: java.lang.Exception) {
            Logger2.e(e)
        }

    }

    /**
     * Album load failures only dismiss the progress dialog, and only while the activity is not
     * finishing. No message is shown.
     */
    override fun onFailure(e: Throwable) {
        if (!isFinishing) {
            JsProgressDialog.dismissDialog()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result returns before the Facebook callback forwarding at the end.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {

                // For these request codes, RESULT_OK is passed on to this screen's caller and the
                // album is reloaded. Code 2 also shows the success message from the result.
                1 -> {
                    setResult(Activity.RESULT_OK)
                    reloadAlbum()
                }

                2 -> {
                    if (data != null) {
                        val message = data.getStringExtra("KEY_PHOTO_UPLOAD_SUCCESS_MESSAGE")
                        SnackbarHelper.show(findViewById(R.id.rl_myalbum), message)
                    }
                    setResult(Activity.RESULT_OK)
                    reloadAlbum()
                }

                // Shows the "MESSAGE" extra from tag selection when it is present and non-empty.
                SHOW_SAMPLE_VIDEO_IN_TAG_SELECTION -> if (data != null && !TextUtils.isEmpty(data.getStringExtra("MESSAGE"))) {
                    SnackbarHelper.show(
                            this.findViewById(R.id.rl_myalbum),
                            data.getStringExtra("MESSAGE")
                    )
                }

                124, 3001, 8000 -> {
                    setResult(Activity.RESULT_OK)
                    reloadAlbum()
                }
            }
        }


        // Result code 4 from tag selection carries an UploadStatus ordinal. Only the success
        // ordinal triggers a message and a reload, and a missing data intent is swallowed by the
        // empty catch.
        if (requestCode == SHOW_SAMPLE_VIDEO_IN_TAG_SELECTION && resultCode == 4) {
            try {
                val status = data!!.getIntExtra("UPLOAD_STATUS", -1)
                if (status == UploadFileInfo.UploadStatus.UPLOAD_SCCUESSFULLY.ordinal) {
                    SnackbarHelper.show(findViewById(R.id.rl_myalbum), "Video Uploaded Successfully")
                    reloadAlbum()
                }
            } catch (e: Exception) {
            }

        }

        // Every result that is not cancelled is also forwarded to the Facebook callback manager.
        val facebookManager = FacebookManager.getInstance()!!
        facebookManager.getCallbackManager()!!.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * When a video upload ends in success or failure, a result is shown only if the callback state
     * is COMPLETED and fewer than videoCount were uploaded. While uploading, position is shown as
     * given, without adding 1 as the photo message does.
     */
    override fun onUploadProgress(position: Int, uploadedCount: Int, front: Int, videoCount: Int,
                                  isCompleted: Boolean, status: UploadFileInfo.UploadStatus,
                                  callBackStatus: Int) {
        try {
            if (status == UploadFileInfo.UploadStatus.UPLOAD_SCCUESSFULLY || status == UploadFileInfo.UploadStatus.UPLOAD_FAILED) {
                //Means on video uploading finished
                if (callBackStatus == UploadCallbackState.COMPLETED.ordinal && uploadedCount < videoCount)
                    showUploadResult(uploadedCount, videoCount, false)
            } else if (status == UploadFileInfo.UploadStatus.UPLOADING) {
                if (position >= 0) {
                    //Means its video uploading
                    showSnackbar("Uploading video " + position + " of " + videoCount + " ..")
                }

            }
        } catch (e: Exception) {
            Logger2.e(e)
        }

    }

    /**
     * Clears the tag list and refills it with the tagId of each video in photoVideoAlbum, in
     * order. It needs videoTagList to be non-null.
     */
    private fun rebuildVideoTagList() {
        val videoTagList = videoTagList!!

        videoTagList.clear()

        var item: ArrayList<AlbumItemData>? = null
        photoVideoAlbum?.videoAlbum?.let { videoAlbum ->

            item = videoAlbum.item
        }

        item?.let {
            for (i in it.indices) {
                this.videoTagList!!.add(it[i].tagId)
            }
        }
    }

    /**
     * Uses only the first album in the response. Its photos become PictureInfo entries, each
     * carrying isScreened, id and url, which replace myAlbum.pictureList. Then the belly card,
     * photoVideoAlbum and the tag list are replaced and the grid is refreshed. For example, 2
     * photos and 1 video leave 2 pictures and 1 tag.
     */
    override fun onSuccess(data: NewVideoAlbumResponse) {
        if (!isFinishing) {
            JsProgressDialog.dismissDialog()
            if (intent.getBooleanExtra(KEY_IS_APPRATING, false)) {

                setResult(Activity.RESULT_OK)
                finish()
            }
            if (data != null) {
                try {
                    val albumItems = data.data?.item
                    if (albumItems != null && albumItems.size > 0 && albumItems[0].album != null) {
                        if (albumItems[0].album!!.photoAlbum != null) {
                            val items: ArrayList<PhotoItemData>? = albumItems[0].album!!.photoAlbum!!.item

                            if (items != null && items.size > 0) {
                                val pictureInfoList = ArrayList<PictureInfo>()

                                for (item in items) {
                                    val pictureInfo = PictureInfo()
                                    pictureInfo.isScreened = item.isScreened
                                    pictureInfo.pictureid = item.picId.toString()
                                    pictureInfo.url = item.picUrl
                                    pictureInfoList.add(pictureInfo)
                                }

                                myAlbum!!.pictureList = pictureInfoList
                            } else {

                                // A photo album with no items ends the screen with RESULT_OK
                                // instead of showing an empty grid.
                                setResult(Activity.RESULT_OK)
                                finish()
                                return
                            }
                        }

                        videoBellyCard = data.data!!.videoBellyCard

                        val albumData: PhotoVideoAlbum? = data.data!!.item!![0].album

                        if (albumData != null) {
                            photoVideoAlbum = albumData
                            rebuildVideoTagList()
                        }

                        refreshAdapter()
                    } else {

                        // An empty item list, or a first item without an album, also ends the
                        // screen with RESULT_OK.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } catch (exception: java.lang.Exception) {
                    Logger2.e(exception)
                }
            }

        }
    }

    /**
     * Without a network it only shows a snackbar and no request is made. Otherwise it shows a
     * progress dialog and builds the media album URL with "vt" set to "media" and "ids" set to the
     * session's profile ids. The reply arrives in onSuccess or onFailure(Throwable).
     */
    private fun loadVideoAlbum() {
        if (!AppUtils.isNetworkAvailable(this)) {
            showSnackbar(getString(R.string.internetIsNotWorking))
        } else {
            try {
                JsProgressDialog.showDialog(this, "", true)

                val profileRepository: VideoProfileRepository = VideoProfileImpl(
                        JsServiceFactory.getInstance()
                                .getService(
                                        VideoProfileService::class.java,
                                        JS.getInstance().factory.networkConfigHelper.defaultRetrofit
                                )
                )

                val params = HashMap<String, String?>()
                params["vt"] = "media"
                params["ids"] = JS.getInstance().factory.userSessionStore.getProfileIds()
                val url = CommonUtils.buildUrl(UrlConfigHolder.getUrlConfig().mediaAlbumUrl, params,
                        false)
                profileRepository.fetchAlbum(url!!, this)
            } catch (e: Exception) {
                Logger2.e(e)
            }

        }
    }

    /**
     * Compares photos plus videos with the sum of both limits. For example, 6 photos and 2 videos
     * give 9 - 1 = 8; with limits of 6 and 2 that is 8 >= 8, so true.
     */
    private val isPhotoLimitReachedWithVideos: Boolean
        get() {
            val totalCount = totalItemCount

            return totalCount - 1 >= myAlbum!!.maxPictureAllowed + JS.getInstance().factory.userSessionStore.getMaxVideosAllowed()
        }

    companion object {
        /**
         * Call ids that onResponse uses to tell the privacy reply apart from the profile photo
         * reply.
         */
        private const val CHANGE_PHOTO_PRIVACY = 100
        private const val FETCH_PROFILE_PHOTOS = 101

        private const val KEY_MYALBUM = "KEY_MYALBUM"
        private const val KEY_MYMEDIA = "KEY_MYMEDIA"
        private const val KEY_UPLOAD_PHOTO_LIMIT = "KEY_UPLOAD_PHOTO_LIMIT"
        private const val KEY_VIEW_TYPE = "KEY_VIEW_TYPE"
        private const val TYPE_VIEW_MY_PHOTOS = 2
        private const val KEY_IS_APPRATING = "KEY_IS_APPRATING"
        private const val ERROR_NO_NETWORK = 4
        private const val PROFILE_VISIBILITY_DIALOG_ID = 4
        private const val SHOW_SAMPLE_VIDEO_IN_TAG_SELECTION = 5
        private const val KEY_VIDEO_ALBUM = "video_album"
        private const val SHOW_BELLY_CARD = "showBellyCard"

        /**
         * Packs the album, media album, tags and flags into extras; the belly card is added only
         * when it is present. The Parcelable casts pick the parcelable putExtra overload. The
         * caller gets the result under request code 8000.
         */
        fun start(activity: Activity, myAlbum: MyAlbum?, photoVideoAlbum: PhotoVideoAlbum?,
                  videoTag: ArrayList<String>, uploadStatus: Boolean, videoBellyCard: VideoBellyCard?) {

            val intent = Intent(activity, MyAlbumActivity::class.java)
            intent.putExtra(KEY_MYALBUM, myAlbum)
            intent.putExtra(KEY_MYMEDIA, photoVideoAlbum as Parcelable?)
            if (videoBellyCard != null) {
                intent.putExtra(SHOW_BELLY_CARD, videoBellyCard as Parcelable?)
            }
            intent.putExtra(KEY_UPLOAD_PHOTO_LIMIT, uploadStatus)
            intent.putExtra(KEY_VIEW_TYPE, TYPE_VIEW_MY_PHOTOS)
            intent.putStringArrayListExtra(KEY_VIDEO_ALBUM, videoTag)
            activity.startActivityForResult(intent, 8000)
        }
    }


}
