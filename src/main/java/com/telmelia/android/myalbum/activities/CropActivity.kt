/*
 * Screen that shows one photo in a zoomable crop view and passes the chosen crop box on in one of
 * three ways. The screen is started through launch(); onCreate reads the photo URL, image list,
 * indices and flags from intent extras, binds the views, then loads the image. Done returns the
 * geometry to the caller as a CropPhotoInfo. Upload either opens the upload progress screen or,
 * for a photo already on the server, first asks the server to make it the profile picture and, if
 * that succeeds, posts the crop box dimensions. The crop geometry is read from the TouchImageView
 * at the moment it is sent.
 */
package com.telmelia.android.myalbum.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.callbacks.PhotoResultCallback
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.AppSettingKeys.ApiEndpoints
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.models.MyAlbumPhotoCommonResponse
import com.telmelia.android.myalbum.models.CropPhotoInfo
import com.telmelia.android.myalbum.models.ImageListFromSourcesModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.PhotoNetworkService
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.ui.TouchImageView
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2

import retrofit2.Call
import retrofit2.Response

class CropActivity : BaseActivity() {
    /**
     * Defaults to 1 when the extra is absent; passed to PhotoResultCallback and returned on
     * cancel.
     */
    private var photoIndex: Int = 0
    /**
     * Always 0 when started through launch(); forwarded to PhotoResultCallback together with
     * photoIndex.
     */
    private var photoIndexInitial: Int = 0
    /**
     * When non-null, its value is inserted as a path segment before /api/v1 in the profile-picture
     * URL, and it is also passed to the upload screen.
     */
    private var imageCopyUrl: String? = ""
    private var uploadSource: String? = ""
    private var pictureId: String? = ""
    /**
     * Chooses the Upload flow: true sends the profile-picture request, false opens the upload
     * progress screen; true also renames the upload item to Done.
     */
    private var photoUploadedAlready: Boolean = false
    /**
     * Only whether this is null matters, and it decides which of the two menu items is visible;
     * launch() never sets this extra.
     */
    private var uploadFromRegistration: String? = ""
    private var imageList: ArrayList<ImageListFromSourcesModel>? = null
    private var unbinder: Unbinder? = null
    private var analyticsTracker: EventTracker? = null
    private var userInfo: UserSessionStore? = null
    private var uploadMenuItem: MenuItem? = null

    /**
     * Index into imageList used to resolve a local image path; set to -1 once a profile-picture
     * request is sent, so the upload screen then receives -1.
     */
    private var profilePicIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageUrlFromIntent = intent.getStringExtra("PHOTO_URL_FOR_CROP_ACTIVITY")
        imageCopyUrl = intent.getStringExtra("PHOTO_URL_IMAGE_COPY_SERVER")
        pictureId = intent.getStringExtra("pictureId")
        photoIndex = intent.getIntExtra("PHOTO_INDEX", 1)
        photoIndexInitial = intent.getIntExtra("PHOTO_INDEX_INITIAL", 0)
        profilePicIndex = intent.getIntExtra("KEY_PROFILE_PIC_INDEX", 0)
        imageList = intent.getParcelableArrayListExtra<ImageListFromSourcesModel>("KEY_PATH_ARRAY_LIST")
        uploadSource = intent.getStringExtra("KEY_UPLOAD_SOURCE")
        photoUploadedAlready = intent.getBooleanExtra("PHOTO_UPLOADED_ALREADY", false)
        uploadFromRegistration = intent.getStringExtra("uploadphotofromregistration")


        // Views must be bound before loadImage, which dereferences mCropView.
        setContentView(R.layout.activity_crop)
        unbinder = ButterKnife.bind(this)
        setupToolbar()
        loadImage(imageUrlFromIntent)
        // The menu handlers and onStart dereference the tracker and store with !!, so both must be
        // set here before either of those runs.
        val appFactory = JS.getInstance().factory
        analyticsTracker = appFactory.eventTracker
        userInfo = appFactory.preferenceStore
    }

    /**
     * Filled by ButterKnife.bind in onCreate and cleared by unbind in onDestroy; every crop value
     * is read from this view.
     */
    @BindView(R.id.cropPhotoView)
    @JvmField
    var mCropView: TouchImageView? = null

    @BindView(R.id.rl_crop_main)
    @JvmField
    var mRlCropMain: RelativeLayout? = null


    /**
     * The item is stored so updateDoneMenuTitle can rename it; the call from setupToolbar runs
     * before the menu exists and does nothing, so this is the call that takes effect.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_crop, menu)
        uploadMenuItem = menu.findItem(R.id.menu_upload)
        updateDoneMenuTitle()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        unbinder!!.unbind()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_upload -> {
                analyticsTracker!!.trackEvent("Crop", "Done", userInfo!!.getUserId(), null)
                submitCrop()
                true
            }

            // Returns the crop geometry to the caller with no network call; this item is visible
            // only when the registration extra is present.
            R.id.menu_done -> {
                val resultIntent = Intent()
                val cropPhotoInfo = CropPhotoInfo()
                cropPhotoInfo.imageList = imageList
                cropPhotoInfo.uploadSource = uploadSource
                cropPhotoInfo.profilePicIndex = profilePicIndex
                cropPhotoInfo.movedX = mCropView!!.getmMovedX()
                cropPhotoInfo.movedY = mCropView!!.getmMovedY()
                cropPhotoInfo.picWidth = mCropView!!.imageWidthFinal
                cropPhotoInfo.picHeight = mCropView!!.imageHeightFinal
                cropPhotoInfo.fullPicWidth = mCropView!!.fullImageWidth
                cropPhotoInfo.fullPicHeight = mCropView!!.fullImageHeight
                resultIntent.putExtra("crop_photo_info", cropPhotoInfo)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
                true
            }
            // Toolbar up arrow, enabled in setupToolbar; records a cancel event before returning
            // RESULT_CANCELED.
            android.R.id.home -> {
                analyticsTracker!!.trackEvent("Crop", "Cancel", userInfo!!.getUserId(), null)
                cancelCrop()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Exactly one of the two items is shown: Done when the registration extra was given,
        // Upload otherwise.
        if (uploadFromRegistration != null) {
            menu.findItem(R.id.menu_done).isVisible = true
            menu.findItem(R.id.menu_upload).isVisible = false
        } else {
            menu.findItem(R.id.menu_done).isVisible = false
            menu.findItem(R.id.menu_upload).isVisible = true
        }
        return true
    }

    /**
     * Posts the crop box to the server along with five preview size names, and lets
     * PhotoResultCallback handle the reply using the two photo indices.
     */
    private fun sendCropDimensions(
        moveX: Float,
        moveY: Float,
        finalWidth: Float,
        finalHeight: Float,
        originalWidth: Float,
        originalHeight: Float
    ) {

        try {
            val paramsMap = HashMap<String, String>()

            paramsMap["imgPreviewTypeArr[0]"] = "imgPreviewLG"
            paramsMap["imgPreviewTypeArr[1]"] = "imgPreviewMD"
            paramsMap["imgPreviewTypeArr[2]"] = "imgPreviewSM"
            paramsMap["imgPreviewTypeArr[3]"] = "imgPreviewSS"
            paramsMap["imgPreviewTypeArr[4]"] = "imgPreviewXS"

            // The values are sent as Float.toString produces them, e.g. 12.5f becomes "12.5"; fw
            // and fh carry the full image width and height beside the box.
            paramsMap["cropBoxDimensionsArr[x]"] = moveX.toString()
            paramsMap["cropBoxDimensionsArr[y]"] = moveY.toString()
            paramsMap["cropBoxDimensionsArr[w]"] = finalWidth.toString()
            paramsMap["cropBoxDimensionsArr[h]"] = finalHeight.toString()
            paramsMap["cropBoxDimensionsArr[fw]"] = originalWidth.toString()
            paramsMap["cropBoxDimensionsArr[fh]"] = originalHeight.toString()

            AppUtils2.removeNullValuesStrict(paramsMap)

            val service = JsServiceFactory.getInstance()
                .getService(PhotoNetworkService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
            JsCall(
                service.sendCropPhotoDimension(paramsMap),
                this
            ).enqueue(
                PhotoResultCallback(
                    this,
                    photoIndex,
                    photoIndexInitial
                )
            )
        } catch (e: Exception) {
            // If building or sending fails, only the x and y positions are reported as a
            // crash-reporter event, and nothing is shown to the user.
            val params = HashMap<String, String>()
            params["image_pos_x"] = "" + moveX.toString()
            params["image_pos_y"] = "" + moveY.toString()

            JS.getInstance().factory.crashReporter.trackEventWithParams("crop_image_event", params)
        }
    }


    /**
     * Shows a progress dialog, then asks the server to make pictureId the profile photo;
     * ProfilePicCallback continues with the crop upload on success.
     */
    private fun makeProfilePicture() {
        try {
            JsProgressDialog.showDialog(this, getString(R.string.myalbum_pm_making_profile_pic), true)

            var url = ApiEndpoints.SocialEndpoints.SetProfilePhotoEndpoint.SetProfilePhotoUrl.url

            // Route the request through the server that holds the image copy
            if (imageCopyUrl != null) {
                // Every /api/v1 match is replaced, e.g. host/api/v1/set with a copy value of c3
                // becomes host/c3/api/v1/set.
                url = Regex("/api/v1").replace(url, "/" + imageCopyUrl + "/api/v1")
            }

            val reqParams = HashMap<String, String?>()
            reqParams["pictureId"] = pictureId
            // The cast only satisfies the helper's parameter type; at this point a null pictureId
            // is still stored in the map.
            @Suppress("UNCHECKED_CAST")
            AppUtils2.removeNullValues(reqParams as HashMap<String, String>)

            val service = JsServiceFactory.getInstance()
                .getService(PhotoNetworkService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
            JsCall(service.deleteOrMakeProfilePicture(url, reqParams), this).enqueue(ProfilePicCallback())

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Handles the make-profile-picture reply: success continues to sendCurrentCropDimensions, and
     * any other outcome dismisses the progress dialog.
     */
    private inner class ProfilePicCallback : JsCallback {
        // Held so the crop box can still be read if the views are unbound before the response.
        private val cropView = mCropView
        /**
         * Only dismisses the dialog; no message is shown and the activity stays open.
         */
        override fun onFailure(call: Call<*>?, t: Throwable?, errorCode: Int, msg: String?) {
            try {
                JsProgressDialog.cancelDialog()
            } catch (e: Exception) {
            }

        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, msg: String?) {
            try {
                if (response != null && response.body() != null) {
                    val albumPhotoResponse: MyAlbumPhotoCommonResponse? =
                        response.body() as MyAlbumPhotoCommonResponse?
                    if (albumPhotoResponse == null) {
                        Logger2.logDebug("photo crop ", "albumPhotoResponse =null")
                        JsProgressDialog.cancelDialog()
                        val cropActivity = this@CropActivity
                        SnackbarHelper.showSnackbar(
                            cropActivity.mRlCropMain,
                            cropActivity.getString(R.string.myalbum_pm_making_profile_pic_failed)
                        )
                        return
                    }

                    // Success means a status code string that parses to 0; a null or non-numeric
                    // code is treated as an error.
                    if (albumPhotoResponse.responseStatusCode?.toIntOrNull() == 0) {
                        Logger2.logDebug("photo crop ", "albumPhotoResponse =succ")
                        // Restores the view captured at construction so sendCurrentCropDimensions
                        // can read the geometry; the progress dialog is left showing on this path.
                        if (mCropView == null) mCropView = cropView
                        sendCurrentCropDimensions()
                    } else {
                        JsProgressDialog.cancelDialog()
                        Logger2.logDebug("photo crop ", "albumPhotoResponse =error")
                        SnackbarHelper.showSnackbar(
                            mRlCropMain,
                            albumPhotoResponse.responseMessage
                        )
                    }
                } else {
                    // A missing response or body is handled as a failure, which dismisses the
                    // dialog.
                    onFailure(call, null, statusCode, msg)
                }
            } catch (e: Exception) {
            }

        }
    }


    /**
     * Used for the googlePics source and loads exactly as the generic remote branch in loadImage
     * does.
     */
    private fun loadGooglePicture(imageLoadPath: String?) {
        GlideDrawableCache.loadUrlWithResPlaceholder(imageLoadPath, mCropView!!, R.drawable.md_transparent)
    }

    /**
     * Sets the title to Done only for an already uploaded photo, otherwise the menu resource's
     * title stays; does nothing until the menu item exists.
     */
    private fun updateDoneMenuTitle() {
        uploadMenuItem?.let {
            if (photoUploadedAlready) {
                it.setTitle(R.string.done)
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionbar = supportActionBar
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true)
            actionbar.setTitle(R.string.crop_photo)
            actionbar.setDisplayShowHomeEnabled(true)
        }
        updateDoneMenuTitle()
    }

    private fun loadImage(imageUrlFromIntent: String?) {
        // Any failure here, such as a null list or an out-of-range index inside resolveImageUrl,
        // is swallowed and nothing is loaded.
        try {
            // A null URL does not equal the empty string, so only an empty URL falls back to the
            // list entry at profilePicIndex; a null URL goes to the remote branch.
            if ("".equals(imageUrlFromIntent, ignoreCase = true)) {
                val uri = resolveImageUrl(uploadSource)
                GlideDrawableCache.loadUrlWithResPlaceholder(uri, mCropView!!, R.drawable.md_transparent)
            } else {
                if ("googlePics".equals(uploadSource, ignoreCase = true)) {
                    loadGooglePicture(imageUrlFromIntent)
                } else {
                    GlideDrawableCache.loadUrlWithResPlaceholder(imageUrlFromIntent, mCropView!!, R.drawable.md_transparent)
                }
            }
        } catch (ignored: Exception) {
        }

    }

    /**
     * photoIndex is returned with the cancel result so the caller can tell which photo was left
     * uncropped.
     */
    private fun cancelCrop() {
        val resultIntent = Intent()
        resultIntent.putExtra("PHOTO_INDEX", photoIndex)
        setResult(Activity.RESULT_CANCELED, resultIntent)
        finish()
    }

    /**
     * Connectivity is checked here and again inside startUploadProgress.
     */
    private fun submitCrop() {
        if (!AppUtils.isNetworkConnected(this)) {
            SnackbarHelper.showSnackbar(mRlCropMain, getString(R.string.internetIsNotWorking))
            return
        }
        if (photoUploadedAlready) {
            // Starts the asynchronous profile request first; profilePicIndex is then set to -1
            // before startUploadProgress copies it into the upload intent.
            makeProfilePicture()
            profilePicIndex = -1
            // With a null or empty list, startUploadProgress is skipped and the screen stays open
            // while the profile request runs.
            if (imageList != null && imageList!!.size > 0)
                startUploadProgress()
        } else {
            startUploadProgress()
        }
    }

    private fun resolveImageUrl(uploadSource: String?): String {
        val imageUriForMethods: String
        if ("camera".equals(uploadSource, ignoreCase = true)) {
            imageUriForMethods = "file://" + imageList!![profilePicIndex].imagePath
        } else if ("gallery".equals(uploadSource, ignoreCase = true)) {
            imageUriForMethods = "file://" + imageList!![profilePicIndex].imagePath
        } else {
            imageUriForMethods = imageList!![profilePicIndex].imagePath ?: ""
        }
        return imageUriForMethods
    }

    /**
     * Reads the six geometry values from the view at call time; any exception, such as a missing
     * view, closes the activity without sending.
     */
    private fun sendCurrentCropDimensions() {
        try {
            val xDimension = mCropView!!.getmMovedX()
            val yDimension = mCropView!!.getmMovedY()
            val widthFinal = mCropView!!.imageWidthFinal
            val heightFinal = mCropView!!.imageHeightFinal
            val originalWidth = mCropView!!.fullImageWidth
            val originalHeight = mCropView!!.fullImageHeight

            sendCropDimensions(
                xDimension,
                yDimension,
                widthFinal,
                heightFinal,
                originalWidth,
                originalHeight
            )
        } catch (e: Exception) {
            finish()
        }

    }
    /**
     * Packs the image list and the current crop geometry into an intent for
     * PhotoUploadProgressActivity, sets RESULT_OK with no data and finishes.
     */
    private fun startUploadProgress() {
        if (!AppUtils.isNetworkConnected(this)) {
            SnackbarHelper.showSnackbar(mRlCropMain, getString(R.string.internetIsNotWorking))
            return
        }
        var uploadInfoIntent: Intent? = null
        try {
            uploadInfoIntent = Intent(this, PhotoUploadProgressActivity::class.java)
            uploadInfoIntent.putParcelableArrayListExtra("KEY_PATH_ARRAY_LIST", imageList)
            uploadInfoIntent.putExtra("KEY_IMAGE_COPY", imageCopyUrl)
            uploadInfoIntent.putExtra("KEY_UPLOAD_SOURCE", uploadSource)
            uploadInfoIntent.putExtra("KEY_PROFILE_PIC_INDEX", profilePicIndex)
            uploadInfoIntent.putExtra("KEY_CROP_ACTIVITY", true)
            uploadInfoIntent.putExtra("KEY_MOVED_X", mCropView!!.getmMovedX())
            uploadInfoIntent.putExtra("KEY_MOVED_Y", mCropView!!.getmMovedY())
            uploadInfoIntent.putExtra("KEY_PIC_WIDTH", mCropView!!.imageWidthFinal)
            uploadInfoIntent.putExtra("KEY_PIC_HEIGHT", mCropView!!.imageHeightFinal)
            uploadInfoIntent.putExtra("KEY_FULL_PIC_WIDTH", mCropView!!.fullImageWidth)
            uploadInfoIntent.putExtra("KEY_FULL_PIC_HEIGHT", mCropView!!.fullImageHeight)
            setResult(Activity.RESULT_OK)
            // For an already uploaded photo the intent is built but not launched, and the activity
            // still finishes while the profile request may still be in flight.
            if (!photoUploadedAlready) {
                PhotoUploadProgressActivity.launch(this, uploadInfoIntent, 104)
            }
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on every start, including a return from the background, so the count grows with starts,
     * not with finished crops.
     */
    override fun onStart() {
        super.onStart()
        userInfo!!.setCropCount(userInfo!!.getCropCount() + 1)
        val screenNames = ScreenNames.screenNames
        // Screen tracking is skipped when the name map is null or empty; a class with no entry is
        // tracked under an empty name.
        if (screenNames != null && screenNames.size > 0) {
            analyticsTracker!!.trackScreen(
                screenNames.get(CropActivity::class.java.simpleName) ?: ""
            )
        }
    }

    companion object {

        /**
         * Does nothing when photoUrl is null; otherwise starts the screen for a result with
         * request code 124 and ignores any exception from starting it.
         */
        fun launch(
            activity: Activity,
            photoUrl : String?,
            sortedImageList : ArrayList<ImageListFromSourcesModel>?,
            imageCopyUrl : String?,
            uploadSource : String?,
            isProfilePic : Boolean,
            photoIndex : Int,
            pictureId :String?,
            photoUploadedAlready: Boolean
        ){
            if(photoUrl != null){
                try {
                    activity.startActivityForResult(
                        Intent(activity, CropActivity::class.java).apply {
                            putParcelableArrayListExtra("KEY_PATH_ARRAY_LIST", sortedImageList)
                            putExtra("PHOTO_URL_FOR_CROP_ACTIVITY", photoUrl)
                            putExtra("PHOTO_URL_IMAGE_COPY_SERVER", imageCopyUrl)
                            putExtra("pictureId", pictureId)
                            putExtra("PHOTO_INDEX", photoIndex)
                            // The initial index is always 0 from this entry point.
                            putExtra("PHOTO_INDEX_INITIAL", 0)
                            putExtra("PHOTO_UPLOADED_ALREADY", photoUploadedAlready)
                            putExtra("KEY_UPLOAD_SOURCE", uploadSource)
                            // For a photo that is not the profile picture the list index is 0; for
                            // the profile picture it equals photoIndex.
                            putExtra("KEY_PROFILE_PIC_INDEX", if (!isProfilePic) 0 else photoIndex)
                        },
                        124
                    )
                }catch (e : Exception){
                }
            }
        }
    }
}
