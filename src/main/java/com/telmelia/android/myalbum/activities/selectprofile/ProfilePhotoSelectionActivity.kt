/*
 * Lets the user pick which album picture becomes the profile photo, shown in a two-column grid,
 * and passes the chosen picture to CropActivity. Intent extras choose the mode: a first-time flow
 * builds an album from the file paths it was given and may open cropping at once, while the other
 * flow shows a serialized album. New picks come back through onActivityResult, become PictureInfo
 * entries appended to the album's picture list, and the adapter is refreshed. Back and Up go
 * through a discard dialog once pictures were added, and permission callbacks and an EventBus
 * event drive the add-more path.
 */
package com.telmelia.android.myalbum.activities.selectprofile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.api.EventTracker
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.permissions.SnackbarHelper as MessageHelper
import com.telmelia.android.grid.sizing.PlaceholderItemA as AddMorePhotoEvent
import com.telmelia.android.models.MyAlbum
import com.telmelia.android.models.PictureInfo
import com.telmelia.android.myalbum.activities.CropActivity
import com.telmelia.android.myalbum.activities.MyAlbumUploadPhotoActivity
import com.telmelia.android.myalbum.models.ImageListFromSourcesModel
import com.telmelia.android.myalbum.viewholder.GridSpacingItemDecoration
import com.telmelia.android.myalbum.viewholder.ProfilePhotoSelectionAdapter
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.services.ImageUploadService
import com.telmelia.android.utils.FacebookManager
import com.telmelia.android.utils.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfilePhotoSelectionActivity : PresenterActivity<ProfilePhotoSelectionView, ProfilePhotoSelectionPresenter>(),
    ProfilePhotoSelectionView {
    @JvmField
    @BindView(R.id.myalbum_rv)
    var mProfilePhotosRecyclerView: RecyclerView? = null

    @JvmField
    @BindView(R.id.tv_profile_picture_selection_mssg)
    var tvProfilePictureSelectionMssg: TextView? = null

    @JvmField
    @BindView(R.id.ll_myalbum)
    var llMyAlbum: LinearLayout? = null
    private var unbinder: Unbinder? = null
    /**
     * Working album. Its pictureList is the list handed to the adapter, so removals here change
     * what the grid shows.
     */
    private var album: MyAlbum? = null
    /**
     * Only the latest batch of picked images; it is cleared and refilled for each batch.
     */
    private var pickedImages: ArrayList<ImageListFromSourcesModel>?
    private var selectedImages: ArrayList<ImageListFromSourcesModel>? = null
    private var analyticsTracker: EventTracker? = null
    private var pageName = ""
    private var uploadSource = ""
    private var firstTimeUpload = false
    /**
     * Set once a batch from onActivityResult is added; it makes Back ask for confirmation.
     */
    private var photosUploaded = false
    /**
     * Each grid cell spans one of the two columns.
     */
    private val spanCount = 1
    private var adapter: ProfilePhotoSelectionAdapter? = null
    private var nextMenuItem: MenuItem? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_pic_selection)
        // Views must be bound before readIntentExtras, because it sets up the RecyclerView and the
        // message view.
        unbinder = ButterKnife.bind(this)
        setupToolbar()
        readIntentExtras()
        val factory = JS.getInstance().factory
        analyticsTracker = factory.eventTracker
        pageName = factory.userSessionStore.getScreenName() ?: ""
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbinder!!.unbind()
    }

    override fun onBackPressed() {
        exitOrConfirm()
    }

    override fun createPresenter(): ProfilePhotoSelectionPresenter {
        return SelectProfilePresenter(AudioPermissionHelper())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.updatePermissionPrefs(permissions, true)
        presenter!!.onPermissionResult(requestCode, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_select_profile_pic, menu)
        nextMenuItem = menu.findItem(R.id.next)
        // At first the Next item is shown only in the first-time flow; updateNextMenuVisibility
        // can show it later in the other flow.
        nextMenuItem!!.isVisible = firstTimeUpload
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var isHandled = true
        when (item.itemId) {
            android.R.id.home -> exitOrConfirm()
            R.id.next -> {
                analyticsTracker!!.trackEvent(
                    ScreenNames.screenNames[ProfilePhotoSelectionActivity::class.java.simpleName],
                    "Set",
                    pageName,
                    null
                )
                // In the first-time flow, cropping uses the URL the adapter has selected and the
                // upload source taken from the intent.
                if (firstTimeUpload) {
                    CropActivity.launch(
                        this,
                        adapter!!.selectedUrl,
                        selectedImages,
                        "",
                        uploadSource,
                        true,
                        adapter!!.getSelectedPosition(),
                        "",
                        false
                    )
                    return isHandled
                }
                // Position 0 holds the current profile picture, so choosing it again only shows a
                // message.
                if (adapter!!.getSelectedPosition() == 0) {
                    MessageHelper.SnackbarHelper.showMessage(llMyAlbum, "Picture already profile pic")
                    return isHandled
                }
                // The last argument is true only when the selected picture has an id.
                CropActivity.launch(
                    this,
                    adapter!!.selectedUrl,
                    selectedImages,
                    null,
                    adapter!!.selectedSourceType,
                    false,
                    adapter!!.getSelectedPosition(),
                    adapter!!.selectedPictureId,
                    adapter!!.selectedPictureId != null
                )
            }
            else -> isHandled = super.onOptionsItemSelected(item)
        }
        return isHandled
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results return here and are not forwarded to the Facebook callback manager.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request code 124 is the code the companion launchers use; a RESULT_OK with it is
                // passed on up and this screen closes.
                124 -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                2 -> finish()
                // The result carries the upload source and the selected file paths. The source
                // defaults to gallery.
                101 -> {
                    uploadSource = data!!.getStringExtra("KEY_UPLOAD_SOURCE") ?: "gallery"
                    addSelectedFilesFromIntent(data)
                    // The first-time flow rebuilds the album from the new batch only and drops
                    // earlier pictures.
                    if (firstTimeUpload) album = null
                    album = buildAlbumFromSelections()
                    // The album is null only when no batch of picked images exists yet.
                    if (album == null) return
                    photosUploaded = true
                    adapter!!.updatePictures(album!!.pictureList, album!!.maxPictureAllowed)
                    adapter!!.notifyDataSetChanged()
                }
            }
        }
        // Every result that is not cancelled reaches the Facebook callback manager.
        FacebookManager.getInstance()!!.getCallbackManager()!!.onActivityResult(requestCode, resultCode, data)
    }

    private fun buildAlbumFromSelections(): MyAlbum? {
        val images = pickedImages ?: return null

        val updatableAlbum = getAlbumOrEmpty()
        updatableAlbum.pictureList = getPictureListOrEmpty()
        val filePrefix = getFilePrefix()
        for (image in images) {
            val pictureInfo = PictureInfo()
            pictureInfo.url = filePrefix + image.imagePath
            pictureInfo.sourceType = image.sourceType!!
            updatableAlbum.pictureList.add(pictureInfo)
        }
        updatableAlbum.maxPictureAllowed = if (updatableAlbum.maxPictureAllowed == 0) MyAlbum.MAX_PHOTO_UPLOAD else updatableAlbum.maxPictureAllowed
        return updatableAlbum
    }

    private fun isAlbumFull(): Boolean {
        // Full only when the count equals the limit exactly; a null album counts as not full.
        return album?.let { it.pictureList.size == it.maxPictureAllowed } ?: false
    }

    private fun getAlbumOrEmpty(): MyAlbum {
        return album ?: MyAlbum()
    }

    private fun getPictureListOrEmpty(): ArrayList<PictureInfo> {
        val currentAlbum = album
        // A non-empty list is returned as it is, so appends change the album in place; an empty or
        // missing list is replaced by a new one.
        return if (currentAlbum?.pictureList?.isNotEmpty() == true) currentAlbum.pictureList else ArrayList()
    }

    // Images picked from local sources need a file scheme in their url
    private fun getFilePrefix(): String {
        return if (uploadSource == "gallery" || uploadSource == "camera") "file://" else ""
    }

    /**
     * When the first-time flow produced exactly one picture, cropping opens for it without the
     * user choosing.
     */
    private fun cropFirstPicture() {
        if (firstTimeUpload && album != null && album!!.pictureList != null && album!!.pictureList.size == 1) {
            val model = album!!.pictureList[0]
            CropActivity.launch(
                this, model.url, selectedImages, null, uploadSource,
                true, adapter!!.getSelectedPosition(), "", false
            )
        }
    }

    /**
     * Rebuilds pickedImages from the paths, each tagged with the current upload source. It first
     * removes album entries with the same paths, so that adding them again makes no duplicates. It
     * then merges the paths into selectedImages. For example, selectedImages [/a] and results [/a,
     * /b] add only /b.
     */
    private fun addSelectedPaths(results: ArrayList<String>?) {
        if (results == null) return
        if (pickedImages != null) pickedImages!!.clear() else pickedImages = ArrayList()
        for (path in results) {
            pickedImages!!.add(ImageListFromSourcesModel(path, uploadSource))
        }
        removePictures(pickedImages)
        if (selectedImages == null) {
            selectedImages = ArrayList()
        }
        for (imageListFromSourcesModel in pickedImages!!) {
            var isContain = false
            for (existing in selectedImages!!) {
                if (existing == null) continue
                if (existing.imagePath != null && existing.imagePath == imageListFromSourcesModel.imagePath) {
                    isContain = true
                    break
                }
            }
            if (!isContain) selectedImages!!.add(
                ImageListFromSourcesModel(imageListFromSourcesModel.imagePath, uploadSource)
            )
        }
    }

    /**
     * Granting the permission here only records an "Add more" analytics event.
     */
    public override fun onAudioPermissionGranted() {
        analyticsTracker!!.trackEvent(
            ScreenNames.screenNames[ProfilePhotoSelectionActivity::class.java.simpleName],
            "Add more", pageName, null
        )
    }

    /**
     * Shows a snackbar whose Allow action asks the presenter to request storage permission again.
     */
    override fun onAudioRationale() {
        val snackbar = SnackbarHelper.showShortSnackbar(
            findViewById(R.id.ll_myalbum),
            getString(R.string.allow_permission_storage_text)
        )
        snackbar.setAction("Allow") { presenter!!.requestStoragePermission() }
        snackbar.show()
    }

    /**
     * On denial, the inherited permission dialog is shown with the settings text and the storage
     * icon.
     */
    public override fun onAudioPermissionDenied() {
        showPermissionDialog(
            getString(R.string.allow_permission_storage_text_setting),
            R.drawable.ic_storage_red_24dp
        )
    }

    /**
     * Delivered on the main thread. While the upload service runs, a message is shown. If the
     * album is not full, the upload screen opens with the number of remaining slots. Otherwise a
     * limit message is shown, such as "6 " followed by the max-limit text when maxPictureAllowed
     * is 6.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedAddMorePhotoEvent(addMore: AddMorePhotoEvent) {
        if (isUploadInProgress) {
            showMessage(getString(R.string.photo_upload_in_progress))
        } else if (!isAlbumFull()) {
            MyAlbumUploadPhotoActivity.launchForChangeProfile(
                this, album!!.remainingPictures, true, false, false,
                ScreenNames.screenNames[ProfilePhotoSelectionActivity::class.java.simpleName], true
            )
        } else {
            showMessage(album!!.maxPictureAllowed.toString() + " " + getString(R.string.max_limit_reached_photo_upload))
        }
    }

    private val isUploadInProgress: Boolean
        /**
         * The service is checked again on every read.
         */
        private get() = ImageUploadService.isServiceRunning(this)

    private fun readIntentExtras() {
        val intent = intent
        if (intent != null) {
            album = intent.getSerializableExtra("KEY_MYALBUM") as MyAlbum?
            firstTimeUpload = intent.getBooleanExtra("KEY_FIRST_TIME_UPLOAD", firstTimeUpload)
            uploadSource = intent.getStringExtra("KEY_UPLOAD_SOURCE") ?: "gallery"
            val albumFilePath = intent.getStringArrayListExtra("KEY_PATH_ARRAY_LIST")
            // The first-time flow turns the passed paths into an album before the grid is set up,
            // then shows the message and may open cropping.
            if (firstTimeUpload) {
                addSelectedPaths(albumFilePath)
                album = buildAlbumFromSelections()
                setupRecyclerView()
                updateMessageVisibility(0)
                cropFirstPicture()
            } else {
                setupRecyclerView()
            }
        }
    }

    private fun exitOrConfirm() {
        // Asks before leaving whenever pictures in this session could be discarded.
        if (firstTimeUpload || photosUploaded) {
            showDiscardDialog()
        } else {
            finish()
        }
    }

    fun updateNextMenuVisibility(count: Int) {
        val nextItem = nextMenuItem
        // Has no effect in the first-time flow, where Next stays shown.
        if (nextItem != null && !firstTimeUpload) {
            nextItem.isVisible = count > 0
        }
    }

    fun updateMessageVisibility(count: Int) {
        // For example, a count of 0 outside the first-time flow hides the message.
        if (firstTimeUpload || count > 0) {
            tvProfilePictureSelectionMssg!!.visibility = View.VISIBLE
        } else {
            tvProfilePictureSelectionMssg!!.visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        // Nothing is set up when there is no album or it has no pictures.
        if (album == null || album!!.pictureList.size == 0) return
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return spanCount
            }
        }
        mProfilePhotosRecyclerView!!.addItemDecoration(
            GridSpacingItemDecoration(
                2, 8, true
            )
        )
        mProfilePhotosRecyclerView!!.layoutManager = gridLayoutManager
        adapter = ProfilePhotoSelectionAdapter(this, album!!.pictureList, album!!.maxPictureAllowed)
        mProfilePhotosRecyclerView!!.adapter = adapter
        mProfilePhotosRecyclerView!!.itemAnimator = DefaultItemAnimator()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setTitle(R.string.select_profile_photo)
            actionBar.setDisplayShowHomeEnabled(true)
        }
    }

    private fun showDiscardDialog() {
        val builder = ListDialog.Builder(this)
        builder.setPositiveTextResAlt(R.string.warning)
        builder.setMessageDefault(R.string.myalbum_warnning_upload_dialog_msg)
        builder.setPositiveTextRes(R.string.yes)
        builder.setNeutralTextRes(R.string.no)
        builder.setNeutralColor(resources.getColor(R.color.grey6))
        builder.setPositiveCallbackAlt(DismissClickListener())
        // The cancel callback removes the latest picked pictures from the album, returns
        // RESULT_CANCELED and closes the screen. The alternate positive callback only dismisses
        // the dialog.
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, button: ButtonType) {
                removePictures(pickedImages)
                setResult(RESULT_CANCELED)
                dialog.dismiss()
                finish()
            }
        })
        val listDialog = builder.build()
        listDialog.setCancelable(true)
        listDialog.show()
    }

    private fun removePictures(images: ArrayList<ImageListFromSourcesModel>?) {
        if (images == null) return
        // An exception is logged and stops the loop, so later images are left in the album.
        try {
            for (image in images) {
                removePictureByPath(getFilePrefix() + image.imagePath!!)
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    /**
     * Removes only the first picture whose URL matches the path, ignoring case, and refreshes the
     * adapter.
     */
    private fun removePictureByPath(path: String) {
        if (album == null || album!!.pictureList == null) return
        var pictureInfo: PictureInfo? = null
        for (p in album!!.pictureList) {
            if (p.url.equals(path, ignoreCase = true)) {
                pictureInfo = p
                break
            }
        }
        if (pictureInfo != null) {
            album!!.pictureList.remove(pictureInfo)
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun showMessage(message: String) {
        MessageHelper.SnackbarHelper.showMessage(findViewById(R.id.ll_myalbum), message)
    }

    private fun addSelectedFilesFromIntent(data: Intent?) {
        if (data == null) return
        try {
            val selectedFiles = data.getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES")
            addSelectedPaths(selectedFiles)
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    /**
     * Dismisses the dialog without any further action
     */
    private class DismissClickListener : ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, button: ButtonType) {
            dialog.dismiss()
        }
    }

    companion object {
        fun launch(activity: Activity, album: MyAlbum?) {
            val intent = Intent(activity, ProfilePhotoSelectionActivity::class.java)
            intent.putExtra("KEY_MYALBUM", album)
            intent.putExtra("KEY_VIEW_TYPE", 1)
            // The result comes back with request code 124, which onActivityResult handles.
            activity.startActivityForResult(intent, 124)
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.no_animation)
        }

        /**
         * Unlike launch, this passes file paths and the first-time flag but no album.
         */
        fun launchWithPaths(
            activity: Activity,
            paths: ArrayList<String>?,
            firstTimeUpload: Boolean,
            uploadSource: String?
        ) {
            val intent = Intent(activity, ProfilePhotoSelectionActivity::class.java)
            intent.putStringArrayListExtra("KEY_PATH_ARRAY_LIST", paths)
            intent.putExtra("KEY_FIRST_TIME_UPLOAD", firstTimeUpload)
            intent.putExtra("KEY_UPLOAD_SOURCE", uploadSource)
            intent.putExtra("KEY_VIEW_TYPE", 1)
            activity.startActivityForResult(intent, 124)
            activity.overridePendingTransition(R.anim.push_up_in, R.anim.no_animation)
        }
    }

    init {
        // pickedImages starts as null, so buildAlbumFromSelections returns null until a batch is
        // added.
        pickedImages = null
    }
}
