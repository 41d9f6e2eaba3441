/*
 * Lets the user pick photos from the camera, the gallery, Facebook or Instagram, collects the
 * chosen file paths in selectedPaths, and then passes them to a crop screen, an upload progress
 * screen or a profile photo selection screen, or returns them to the caller. Buttons for the
 * camera and gallery first go through the presenter's permission checks, which call back into the
 * PhotoPermissionView methods here. Each picker is started for a result, and onActivityResult
 * routes the result by request code to the camera or gallery handlers. onCreate must run
 * readIntentExtras and set analyticsManager and preferencesManager before any button handler runs,
 * because those handlers read the lateinit fields and the flags from the extras.
 */
package com.telmelia.android.myalbum.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.PresenterActivity
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.permissions.SnackbarHelper as MessageHelper
import com.telmelia.android.insta.InstagramWebActivity
import com.telmelia.android.models.SocialProfileResponse
import com.telmelia.android.myalbum.activities.selectprofile.ProfilePhotoSelectionActivity
import com.telmelia.android.myalbum.models.ImageListFromSourcesModel
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permission.camera.CameraStoragePermissionHelper
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.FacebookManager
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.MediaFileUtils
import com.telmelia.android.utils.PhotoPermissionHelper
import com.telmelia.android.utils.SocialProfileCallback

/**
 * Serves as the presenter's permission view and as the listener that receives the loaded social
 * profile before the Facebook photo picker opens.
 */
class MyAlbumUploadPhotoActivity : PresenterActivity<PhotoPermissionView, PhotoPermissionBaseActivity>(), PhotoPermissionView, SocialProfileCallback {
    private lateinit var unbinder: Unbinder
    private var socialProfile: SocialProfileResponse? = null
    @BindView(R.id.iv_close)
    lateinit var iv_close: ImageView
    /**
     * Comes from KEY_UPLOAD_PHOTO_LIMIT with a default of 0. isLimitReached treats 0 as full, so a
     * launch without this extra blocks every source button.
     */
    private var uploadPhotoLimit: Int = 0
    /**
     * readIntentExtras sets this to -1, and it is forwarded to the upload screen only when
     * multiSelect is true.
     */
    private var profilePicIndex: Int = 0
    @BindView(R.id.mclRoot)
    lateinit var mclRoot: LinearLayout
    private var fromFacebookSelect = false
    private var cropRequested = false
    @BindView(R.id.progressBar)
    lateinit var progressBar: ProgressBar
    private var profilePicSelect: Boolean = false
    private var firstTimeUpload: Boolean = false
    private lateinit var analyticsManager: EventTracker
    private lateinit var preferencesManager: UserSessionStore
    private var changeProfileActivity: Boolean = false
    /**
     * Holds the paths picked so far, in order. addSelectedPath and the multi-select merge skip
     * duplicates. Single-select flows clear it before adding, and any cancelled result clears it.
     */
    private val selectedPaths = ArrayList<String>()

    /**
     * Filled just before the camera starts. It is used when the camera returns no data URI, and
     * its MediaStore row is deleted when the capture is not confirmed.
     */
    private var cameraImagePath = ""

    // Holds the loaded social profile for the Facebook photo picker.
    enum class FbResponseHolder {
        INSTANCE;

        private var mFbResponse: SocialProfileResponse? = null

        companion object {
            /**
             * Reads and clears the slot in one step, so a second poll after one offer returns
             * null.
             */
            fun poll(): SocialProfileResponse? {
                val fbResponse = INSTANCE.mFbResponse
                INSTANCE.mFbResponse = null
                return fbResponse
            }

            /**
             * Checks the slot without clearing it, unlike poll.
             */
            fun hasResponse(): Boolean {
                return INSTANCE.mFbResponse != null
            }

            /**
             * Replaces any profile already stored, including with null.
             */
            fun offer(value: SocialProfileResponse?) {
                INSTANCE.mFbResponse = value
            }
        }
    }


    /**
     * Holds the last path handed to the crop screen or added to the selection.
     */
    private var currentPath: String = ""

    /**
     * Each source button sets this before it starts its picker. It is then attached to every
     * ImageListFromSourcesModel and result intent, so it records where the latest selection came
     * from.
     */
    private var uploadSource = ""


    private var multiSelect = true

    /**
     * Built in readIntentExtras from the caller's category plus a suffix. For example, "Profile"
     * becomes "Profile - Add more". It is used as the event category for the source-button clicks.
     */
    private var gaCategory: String = ""



    companion object {

        /**
         * Starts this screen for request code 2 without KEY_CHANGE_PROFILE_ACTIVITY, so
         * changeProfileActivity stays false and selections lead to upload or crop.
         */
        fun launch(activity: Activity, uploadPhotoLimit: Int, multiSelect: Boolean,
                   profilePicSelect: Boolean, firstTimeUpload: Boolean, gaCategory: String?) {
            val intent = Intent(activity, MyAlbumUploadPhotoActivity::class.java)
            intent.putExtra("KEY_MULTI_SELECT", multiSelect)
            intent.putExtra("KEY_PROFILE_PIC_SELECT", profilePicSelect)
            intent.putExtra("KEY_UPLOAD_PHOTO_LIMIT", uploadPhotoLimit)
            intent.putExtra("KEY_FIRST_TIME_UPLOAD", firstTimeUpload)
            intent.putExtra("KEY_GA_CATEGORY", gaCategory)
            activity.startActivityForResult(intent, 2)
        }


        /**
         * Same extras as launch plus the change-profile flag, with request code 101. In
         * change-profile mode, selections are returned to the caller instead of being uploaded.
         */
        fun launchForChangeProfile(activity: Activity, uploadPhotoLimit: Int, multiSelect: Boolean,
                                   profilePicSelect: Boolean, firstTimeUpload: Boolean,
                                   gaCategory: String?,
                                   changeProfileActivity: Boolean) {
            val intent = Intent(activity, MyAlbumUploadPhotoActivity::class.java)
            intent.putExtra("KEY_MULTI_SELECT", multiSelect)
            intent.putExtra("KEY_PROFILE_PIC_SELECT", profilePicSelect)
            intent.putExtra("KEY_UPLOAD_PHOTO_LIMIT", uploadPhotoLimit)
            intent.putExtra("KEY_FIRST_TIME_UPLOAD", firstTimeUpload)
            intent.putExtra("KEY_CHANGE_PROFILE_ACTIVITY", changeProfileActivity)
            intent.putExtra("KEY_GA_CATEGORY", gaCategory)
            activity.startActivityForResult(intent, 101)
        }
    }


    /**
     * A camera that writes to the supplied output URI may return no data intent. In that case the
     * path reserved in takePhotoWithCamera is used.
     */
    private fun handleCameraResult(data: Intent?) {
        try {
            if (data?.data != null) {
                resolveUriPath(data.data!!)
            } else {
                addSelectedPath(cameraImagePath)
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }

    }

    /**
     * Does nothing beyond a snackbar when offline, and the selection stays in place. For a
     * first-time upload, the raw paths go to profile photo selection. Otherwise each path is
     * wrapped with uploadSource and sent to the upload progress screen under request 104.
     */
    private fun startUploadProgress() {
        if (!AppUtils.isNetworkAvailable(this)) {
            MessageHelper.SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.internetIsNotWorking))
            return
        }
        try {
            if (firstTimeUpload) {
                ProfilePhotoSelectionActivity.launchWithPaths(this, selectedPaths, firstTimeUpload, uploadSource)
            } else {
                val imageList = ArrayList<ImageListFromSourcesModel>()
                selectedPaths.forEach {
                    imageList.add(ImageListFromSourcesModel(it, uploadSource))
                }
                val intent = Intent(this, PhotoUploadProgressActivity::class.java)
                intent.putParcelableArrayListExtra("KEY_PATH_ARRAY_LIST", imageList)
                intent.putExtra("KEY_IMAGE_COPY", false)
                intent.putExtra("KEY_UPLOAD_SOURCE", uploadSource)
                // A single-select upload always marks index 0 as the profile picture.
                intent.putExtra("KEY_PROFILE_PIC_INDEX", if (multiSelect) profilePicIndex else 0)
                PhotoUploadProgressActivity.launch(this, intent, 104)
            }
        } catch (e: Exception) {
            // Failures here are sent as a tracked event and are not passed to Logger2.
            JS.getInstance().factory.crashReporter.trackEvent("image_upload_event", "photo_upload_click")
        }

    }

    /**
     * Handles results from both the gallery picker (101) and the Facebook picker (103). A missing
     * intent or missing path list closes this screen.
     */
    private fun handleGalleryResult(data: Intent?) {
        if (data == null) {
            finish()
            return
        }
        try {
            val paths = data.getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES")
            if (paths == null) {
                finish()
                return
            }
            if (!changeProfileActivity) {
                // Single select keeps only the first returned path. An empty list throws at
                // paths[0], and the catch below logs it.
                if (!multiSelect) {
                    selectedPaths.clear()
                    selectedPaths.add(paths[0])
                    if (profilePicSelect) {
                        currentPath = if (fromFacebookSelect)
                            selectedPaths[0]
                        else
                            if (cropRequested) selectedPaths[0] else "file://${selectedPaths[0]}"
                        val imageList = ArrayList<ImageListFromSourcesModel>()
                        selectedPaths.forEach {
                            imageList.add(ImageListFromSourcesModel(it, uploadSource))
                        }
                        CropActivity.launch(this, currentPath, imageList, null, uploadSource, false, 0, "00", false)
                    }

                } else {
                    // Merges without duplicates. With selectedPaths [a] and a result of [a, b],
                    // the selection becomes [a, b] before the upload starts.
                    for (path in paths) {
                        if (!selectedPaths.contains(path))
                            selectedPaths.add(path)
                    }
                    startUploadProgress()
                }
            } else {
                // In change-profile mode the picker's own intent, with the upload source added, is
                // returned to the caller unchanged.
                data.putExtra("KEY_UPLOAD_SOURCE", uploadSource)
                setResult(RESULT_OK, data)
                finish()
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }

    }

    private fun isLimitReached(): Boolean {
        // Only exactly 0 counts as reached. Any other value, negative included, lets the source
        // buttons proceed.
        return uploadPhotoLimit == 0
    }

    /**
     * Reads the file path from the DATA column of the first row that the URI query returns. A null
     * cursor or a missing column throws, the catch logs it, and nothing is added.
     */
    private fun resolveUriPath(uri: Uri) {
        try {
            val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)

            val cursor = contentResolver.query(uri, null, null, null, null)
            val picturePath = try {
                cursor!!.moveToFirst()

                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                cursor.getString(columnIndex)
            } finally {
                // Closes the cursor even when reading the column fails.
                cursor?.close()
            }
            addSelectedPath(picturePath)
        } catch (e: Exception) {
            Logger2.e(e)
        }

    }

    /**
     * Rejects a path that is already selected or is not JPEG or PNG, with a snackbar each time.
     * The single-select profile-picture case goes to the crop screen and returns early. Every
     * other accepted path is appended, and then it is either uploaded or returned to the caller in
     * change-profile mode.
     */
    private fun addSelectedPath(path: String) {
        try {
            if (selectedPaths.contains(path)) {
                MessageHelper.SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.myalbumEM_imageAlreadyExist))
                return
            }

            if (!MediaFileUtils.isJpegOrPngFile(path)) {
                MessageHelper.SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.myalbumEM_invalidFormat))
                return
            }

            if (!multiSelect) {
                selectedPaths.clear()
                if (profilePicSelect) {
                    selectedPaths.add(path)
                    val imageList = ArrayList<ImageListFromSourcesModel>()
                    selectedPaths.forEach {
                        imageList.add(ImageListFromSourcesModel(it, uploadSource))
                    }
                    CropActivity.launch(this, "file://$path", imageList, "", "camera", false, -1, "", false)
                    return
                }
            }

            selectedPaths.add(path)

            currentPath = path
            if (!changeProfileActivity)
                startUploadProgress()
            else {
                val resultIntent = Intent()
                resultIntent.putExtra("KEY_ARRAYLIST_SELECTED_FILES", selectedPaths)
                resultIntent.putExtra("KEY_UPLOAD_SOURCE", uploadSource)

                setResult(RESULT_OK, resultIntent)
                finish()
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }

    }

    /**
     * Records the event under the screen name mapped from this class's simple name, and only when
     * a login record exists.
     */
    private fun trackUpload(action: String) {
        val loginResponse = preferencesManager.getUserLoginInfo()
        if (loginResponse != null)
            analyticsManager.trackEvent(ScreenNames.screenNames[MyAlbumUploadPhotoActivity::class.java.simpleName], action, loginResponse!!.gender, null)
    }

    /**
     * Records the click under gaCategory here and again under the screen name in trackUpload.
     */
    private fun takePhotoWithCamera() {
        if (preferencesManager.getUserLoginInfo() != null)
            analyticsManager.trackEvent(gaCategory, "Click photo", preferencesManager.getUserLoginInfo()!!.gender, null)
        if (isLimitReached()) {
            MessageHelper.SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.max_limit_reached_photo_upload))
            return
        }
        uploadSource = "camera"
        try {
            trackUpload("Click photo")

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Reserves a MediaStore entry first, so the camera has an output URI and the resulting
            // file path is known before capture.
            val uri = MediaFileUtils.insertImageUri(this)
            cameraImagePath = MediaFileUtils.getRealPathFromUri(this, uri)
            // When the insert gave no URI, or no app can take the picture, nothing is launched and
            // no message is shown.
            if (uri != null && intent.resolveActivity(packageManager) != null) {
                intent.putExtra("output", uri)
                startActivityForResult(intent, 102)
                overridePendingTransition(R.anim.fade_in, R.anim.no_animation)
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }

    }

    private fun openGallery() {
        if (preferencesManager.getUserLoginInfo() != null)
            analyticsManager.trackEvent(gaCategory, "Upload from gallery", preferencesManager.getUserLoginInfo()!!.gender, null)
        if (isLimitReached()) {
            MessageHelper.SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.max_limit_reached_photo_upload))
            return
        }
        uploadSource = "gallery"

        // Passes the limit, the mode and the current selection to the gallery picker, whose result
        // comes back under request 101.
        MultiSelectGalleryActivity.start(this, uploadPhotoLimit, multiSelect, selectedPaths, 101)
        overridePendingTransition(R.anim.fade_in, R.anim.no_animation)
    }

    private fun openFacebookPhotos() {
        val intent = Intent(this, MultiSelectFacebookPhotosActivity::class.java)

        // Multi-select pickers get the remaining limit and the current selection. Single select is
        // capped at one file.
        if (multiSelect) {
            intent.putExtra("com.infoedge.js.KEY_INT_MAX_FILE_SELECTION_ALLOWED", uploadPhotoLimit)
            intent.putExtra("KEY_ARRAYLIST_SELECTED_FILES", selectedPaths)
        } else
            intent.putExtra("com.infoedge.js.KEY_INT_MAX_FILE_SELECTION_ALLOWED", 1)

        // Stores the loaded profile in FbResponseHolder, which carries it to the picker instead of
        // the intent.
        FbResponseHolder.offer(socialProfile)
        intent.putExtra("KEY_MULTI_SELECT", multiSelect)
        startActivityForResult(intent, 103)
        overridePendingTransition(R.anim.fade_in, R.anim.no_animation)
    }


    /**
     * Reads multiSelect and uploadPhotoLimit through getIntent() and the rest from the parameter.
     * onCreate passes the launching intent, so both read the same extras.
     */
    private fun readIntentExtras(intent: Intent?) {
        if (intent != null) {
            multiSelect = getIntent().getBooleanExtra("KEY_MULTI_SELECT", multiSelect)
            uploadPhotoLimit = getIntent().getIntExtra("KEY_UPLOAD_PHOTO_LIMIT", 0)
            profilePicSelect = intent.getBooleanExtra("KEY_PROFILE_PIC_SELECT", profilePicSelect)
            firstTimeUpload = intent.getBooleanExtra("KEY_FIRST_TIME_UPLOAD", firstTimeUpload)
            gaCategory = intent.getStringExtra("KEY_GA_CATEGORY") + " - Add more"
            changeProfileActivity = intent.getBooleanExtra("KEY_CHANGE_PROFILE_ACTIVITY", false)
            profilePicIndex = -1
        }
    }


    /**
     * Called through the listener set in uploadFromFacebook. The offline snackbar is shown, but
     * the Facebook picker still opens.
     */
    override fun onSocialProfileLoaded(socialProfile: SocialProfileResponse?) {
        if (!AppUtils.isNetworkAvailable(this)) {
            MessageHelper.SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.internetIsNotWorking))
        }
        this.socialProfile = socialProfile
        openFacebookPhotos()
    }

    /**
     * While loading is visible, the window ignores touches and onBackPressed is ignored. The
     * progress bar itself is left alone once the activity is finishing.
     */
    fun setLoading(visibility: Int) {
        if (visibility == View.VISIBLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        if (!isFinishing)
            progressBar.visibility = visibility
    }

    override fun onAudioPermissionDenied() {
        showPermissionDialog(getString(R.string.allow_permission_storage_text_setting), R.drawable.ic_storage_red_24dp)
    }

    override fun onPermissionDenied() {
        SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.allow_permission_camera_text))
                .setAction("Allow", View.OnClickListener {
                    presenter!!.requestCameraAndStoragePermission()
                })
    }

    override fun onPermissionGranted() {
        takePhotoWithCamera()
    }

    override fun onPermissionDeniedPermanently() {
        showPermissionDialog(getString(R.string.allow_permission_camera_text_setting), R.drawable.ic_camera_red)

    }

    override fun onCameraRationale() {
        showPermissionDialog(getString(R.string.allow_permission_storage_for_camera_text_setting), R.drawable.ic_storage_red_24dp)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // The Facebook callback manager gets every result first, before the request-code
            // dispatch below.
            FacebookManager.getInstance()!!.getCallbackManager()!!.onActivityResult(requestCode, resultCode, data)


            if (resultCode == RESULT_OK) {
                when (requestCode) {
                    102 -> {
                        handleCameraResult(data)
                    }
                    101 -> {
                        handleGalleryResult(data)
                    }
                    103 -> {
                        fromFacebookSelect = true
                        handleGalleryResult(data)
                    }
                    104 -> {
                        setResult(RESULT_OK, data)
                        finish()
                        setResult(RESULT_OK)
                        finish()
                        setResult(RESULT_OK)
                        finish()
                    }
                    124 -> {
                        setResult(RESULT_OK)
                        finish()
                        setResult(RESULT_OK)
                        finish()
                    }
                    1 -> {
                        setResult(RESULT_OK)
                        finish()
                    }

                }
                analyticsManager.trackScreen(ScreenNames.screenNames[javaClass.simpleName] ?: "")
            } else if (requestCode == 102) {
                // Any non-OK camera result deletes the MediaStore row reserved for the capture,
                // matched by its file path.
                contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", arrayOf(cameraImagePath))
            }
            // A cancel from any request except 1 drops the whole selection and cancels this
            // screen. A cancel from request 1 reopens the gallery picker instead.
            if (resultCode == RESULT_CANCELED) {
                if (requestCode != 1) {
                    selectedPaths.clear()
                    setResult(RESULT_CANCELED)
                    finish()
                } else {
                    MultiSelectGalleryActivity.start(this, uploadPhotoLimit, multiSelect, selectedPaths, 101)
                }

            }
        } catch (e: Exception) {
            Logger2.e(e)
        }

    }

    override fun onBackPressed() {
        if (progressBar.visibility != View.VISIBLE)
            super.onBackPressed()
    }

    @OnClick(R.id.iv_close)
    fun onCloseClicked() {
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myalbum_photo_upload)
        unbinder = ButterKnife.bind(this)
        readIntentExtras(intent)
        val factory = JS.getInstance().factory
        analyticsManager = factory.eventTracker
        preferencesManager = factory.userSessionStore
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the touch-blocking window flag that a visible progress bar implies, before the
        // views are unbound.
        if (progressBar.visibility == View.VISIBLE) {
            setLoading(View.GONE)
        }
        unbinder.unbind()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Updates the stored permission preferences before handing the grant results to the
        // presenter. Request 1 is storage only and request 2 is camera plus storage.
        PermissionUtils.updatePermissionPrefs(permissions, true)
        when (requestCode) {
            1 -> presenter!!.onStoragePermissionResult(requestCode, grantResults)
            2 -> presenter!!.onCameraAndStoragePermissionResult(requestCode, grantResults)
        }
    }

    override fun onStorageRationale() {
        SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.allow_permission_storage_for_camera_text))
                .setAction("Allow", View.OnClickListener {
                    presenter!!.requestCameraAndStoragePermission()
                })
    }

    override fun onAudioRationale() {
        val snackbar = SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.allow_permission_storage_text))
                .setAction("Allow", View.OnClickListener {
                    presenter!!.requestCameraAndStoragePermission()
                })
        snackbar.show()
    }

    /**
     * Opening the gallery is the follow-up to this grant. uploadFromGallery starts the request.
     */
    override fun onAudioPermissionGranted() {
        openGallery()
    }

    /**
     * The presenter is built with an audio permission helper and a camera-storage helper, and it
     * reports back through the permission callbacks above.
     */
    override fun createPresenter(): PhotoPermissionPresenter {
        return PhotoPermissionPresenter(AudioPermissionHelper(), CameraStoragePermissionHelper())
    }

    @OnClick(R.id.iv_camera)
    fun uploadFromCamera() {
        // The camera opens only later, from onPermissionGranted.
        presenter!!.requestCameraAndStoragePermission()
    }

    @OnClick(R.id.iv_facebook)
    fun uploadFromFacebook() {
        if (preferencesManager.getUserLoginInfo() != null)
            analyticsManager.trackEvent(gaCategory, "Upload from facebook", preferencesManager.getUserLoginInfo()!!.gender, null)
        if (isLimitReached()) {
            MessageHelper.SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.max_limit_reached_photo_upload))
            return
        }
        uploadSource = "appFacebook"
        trackUpload("Upload from facebook")
        // Blocks touches and shows progress before the profile load starts. The helper also
        // receives progressBar, and onSocialProfileLoaded continues the flow.
        setLoading(View.VISIBLE)
        val helper = PhotoPermissionHelper(applicationContext).also {
            it.setListener(this)
        }
        helper.start(this, progressBar)

    }

    @OnClick(R.id.iv_gallery)
    fun uploadFromGallery() {
        presenter!!.requestStoragePermission()
    }

    @OnClick(R.id.iv_insta)
    fun uploadFromInsta() {
        if (preferencesManager.getUserLoginInfo() != null)
            analyticsManager.trackEvent(gaCategory, "Upload from instagram", preferencesManager.getUserLoginInfo()!!.gender, null)
        if (isLimitReached()) {
            MessageHelper.SnackbarHelper.showShortSnackbar(mclRoot, getString(R.string.max_limit_reached_photo_upload))
            return
        }
        // The Instagram screen is started with no request code from this class.
        uploadSource = "appInstagram"
        trackUpload("Upload from instagram")
        InstagramWebActivity.start(this)
    }


}
