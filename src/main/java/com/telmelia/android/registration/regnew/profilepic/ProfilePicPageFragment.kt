/*
 * Runs the profile-picture step of registration. The user picks an image from the gallery or
 * captures one with the camera, after the needed runtime permissions are checked or requested. The
 * chosen image goes to CropActivity, and the crop result is handed to the presenter. Separately,
 * upload progress arrives through an UploadStatusReceiver registered in onAttach; each status is
 * stored in albumModel and reported to the presenter per item. Upload statuses are only recorded
 * once setAlbumModel has supplied a model. onPermissionGranted records photoPath before the camera
 * starts, because handleCameraResult falls back to that path when the result has no URI.
 */
package com.telmelia.android.registration.regnew.profilepic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo.UploadStatus
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadProgressInfo
import com.telmelia.android.myalbum.activities.CropActivity
import com.telmelia.android.myalbum.models.CropPhotoInfo
import com.telmelia.android.myalbum.models.ImageListFromSourcesModel
import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permission.camera.CameraPermissionCallback
import com.telmelia.android.permission.camera.CameraStoragePermissionHelper
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.regnew.BaseRegistrationFragment
import com.telmelia.android.ui.CircleImageView2
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.MediaFileUtils
import java.io.FileNotFoundException

/**
 * Serves as the presenter's view, as a click listener and as the callback target for upload status
 * and for both permission flows, so all of these routes end in the presenter calls below.
 */
class ProfilePicPageFragment: BaseRegistrationFragment<ProfilePicView, ProfilePicPresenter, ProfilePicModel>(6), ProfilePicView, View.OnClickListener, UploadStatusListener, CameraPermissionCallback, AudioPermissionCallback {
    @BindView(R.id.iv_photo_preview)
    lateinit var profilePicView: CircleImageView2

    @BindView(R.id.fab_remove_photo)
    lateinit var removePhotoFab: FloatingActionButton

    /**
     * Holds the file path the camera is told to write into; it is set in onPermissionGranted and
     * read back in handleCameraResult. It starts empty and hidePhotoPreview sets it to null.
     */
    private var photoPath: String? = ""
    /**
     * Created and registered in onAttach, unregistered in onDetach.
     */
    private var uploadReceiver: UploadStatusReceiver? = null
    /**
     * While this is null, onUploadStatusChanged ignores every broadcast.
     */
    private var albumModel: UploadProgressInfo? = null

    /**
     * The completion flag and current index are written even when index is out of range; only the
     * per-item status write is bounds-checked. Callers must ensure albumModel is non-null, as
     * onUploadStatusChanged does.
     */
    private fun updateItemStatus(index: Int, status: UploadStatus, isAllUpload: Boolean) {
        if (albumModel!!.uploadingDataList == null) {
            return
        }
        albumModel!!.allUploadingProgressCompleted = isAllUpload
        albumModel!!.currentUploadingIndex = index
        // With 3 items, index 3 skips the status write, but currentUploadingIndex still becomes 3.
        if (index >= 0 && index < albumModel!!.uploadingDataList!!.size) {
            albumModel!!.uploadingDataList!![index].uploadStatus = status
        }
    }

    /**
     * A result URI is resolved to a file path. Without one, the path recorded before launch is
     * checked for format and used instead. Any exception is logged and the page is left unchanged.
     */
    private fun handleCameraResult(data: Intent?) {
        try {
            if(data != null && data.data != null) {
                presenter!!.onPhotoPathSelected(getRealPathFromUri(data.data))
            } else {
                handleCapturedPath(photoPath)
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun handleCropResult(data: Intent?) {
        // data is asserted non-null, but the extra may be absent; a null info is passed to the
        // presenter as is.
        val info: CropPhotoInfo? = data!!.getParcelableExtra("crop_photo_info")
        presenter!!.onPhotoCropped(info)
    }

    private fun handleImagePathResult(data: Intent) {
        val path = getRealPathFromUri(data.data)
        presenter!!.onPhotoPathSelected(path)
    }
    /**
     * A MediaStore file path is preferred. When the URI has no such path, the stream is decoded to
     * confirm it is a readable image within the size limit, and the URI itself is passed on. In
     * the first branch the path is resolved twice, here and again in handleImagePathResult.
     */
    private fun handleGalleryResult(data: Intent) {
        val selectedImageUri = data.data
        val realPath = getRealPathFromUri(selectedImageUri)
        if (realPath != null) {
            handleImagePathResult(data)
        } else {
            try {
                // A null stream ends the method with no message shown.
                val imageStream = context!!.contentResolver.openInputStream(selectedImageUri!!) ?: return
                // use closes the stream after decoding; the bitmap is only used for the two checks
                // below.
                val selectedImage = imageStream.use { BitmapFactory.decodeStream(it) }
                if (selectedImage == null) {
                    showMessage(getString(R.string.something_went_wrong_pic))
                    return
                }
                if (!JS.getInstance().factory.appHelper.isBitmapUnderLimit(context, selectedImage)) {
                    showMessage(getString(R.string.myalbumEM_largePhoto))
                    return
                }
                presenter!!.onPhotoUriSelected(selectedImageUri)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                showMessage(getString(R.string.something_went_wrong_pic))
            }
        }
    }

    /**
     * Reads the MediaStore DATA column from the first row. It returns null when the query gives no
     * cursor or anything throws, including a null URI, a missing context, an empty cursor or an
     * absent column.
     */
    private fun getRealPathFromUri(contentUri: Uri?): String? {
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        try {
            val cursor: Cursor = context!!.contentResolver.query(contentUri!!, proj, null, null, null) ?: return null
            try {
                cursor.moveToFirst()
                val columnIndex = cursor.getColumnIndex(proj[0])
                return cursor.getString(columnIndex)
            } finally {
                cursor.close()
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        return null
    }

    private fun handleCapturedPath(capturedPath: String?) {
        // Only JPEG or PNG files reach the presenter; anything else becomes a field error keyed
        // ivProfilePic for this page.
        if (!MediaFileUtils.isJpegOrPngFile(capturedPath)) {
            val error = NamedValue("ivProfilePic", "Invalid Image Format")
            actionListener.onStepFieldsError(pageId, error)
            return
        }
        presenter!!.onPhotoSourceSelected(capturedPath)
    }

    fun retryUpload() {
        // Retrying just restarts the upload through the presenter.
        presenter!!.onUploadStarted()
    }

    /**
     * Used as the cancel callback of the remove-photo confirmation, so cancelling only closes the
     * dialog.
     */
    class DismissDialogListener: ListDialog.ButtonClickListener {
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
        }
    }

    //<editor-fold desc="Page Override">
    override fun createPresenter(): ProfilePicPresenter {
        // The presenter gets this page's id and shared services from the app-wide factory.
        return ProfilePicPresenterImpl(pageId, JS.getInstance().factory.sessionManager, JS.getInstance().factory.stringResolver, JS.getInstance().factory.appHelper)
    }

    //</editor-fold>
    //<editor-fold desc="ScreenState">
    override fun showFieldErrors(vararg errors: NamedValue?) {

    }
    //</editor-fold>
    //<editor-fold desc="Blocking Loading">
    override fun showUploadOptions() {
        // Blocking progress dialog, closed by hideUploadProgress.
        JsProgressDialog.showDialog(activity!!, getString(R.string.loading_msg))
    }

    override fun hideUploadProgress() {
        JsProgressDialog.dismissDialog()
    }

    //</editor-fold>
    fun setAlbumModel(uploadProgressBuilder: UploadProgressInfo?) {
        // Passing null switches status tracking off again.
        albumModel = uploadProgressBuilder
    }

    //<editor-fold desc="User State">
    override fun showPhotoPreview(path: String?) {
        ImageLoader.loadUrl(path, profilePicView)
    }

    override fun hidePhotoPreview() {
        // Only the stored path is cleared; the image shown in profilePicView is left as it is.
        photoPath = null
    }

    override fun showMaleHint() {
        // The male and female hints differ only in the boolean passed to the drawable cache.
        profilePicView.setImageDrawable(JS.getInstance().factory.glideDrawableCache.getDrawable(5, false))
    }

    override fun showFemaleHint() {
        profilePicView.setImageDrawable(JS.getInstance().factory.glideDrawableCache.getDrawable(5, true))
    }

    override fun showNoPhotoState() {
        // Hiding the remove button marks the no-photo state; enableNextButton shows it again.
        removePhotoFab.hide()
    }

    override fun enableNextButton() {
        removePhotoFab.show()
    }

    //</editor-fold>
    //<editor-fold desc="ProfilePicView">
    override fun setPhotoPath(photoPath: String?) {
        val imgList = ArrayList<ImageListFromSourcesModel>()
        imgList.add(ImageListFromSourcesModel(photoPath, "gallery"))
        val intent = Intent(context, CropActivity::class.java).apply {
            putExtra("PHOTO_URL_FOR_CROP_ACTIVITY", "file://$photoPath")
            putExtra("KEY_UPLOAD_SOURCE", "gallery")
            putExtra("uploadphotofromregistration", "fromAppRegistration")
            putParcelableArrayListExtra("KEY_PATH_ARRAY_LIST", imgList)
        }
        startActivityForResult(intent, 4001)
    }

    /**
     * Despite the picker name, this shows a yes/no confirmation for deleting the picture. Only Yes
     * calls onRemovePhotoClicked; No and cancel just close the dialog.
     */
    override fun showPhotoPicker() {
        val listDialog = ListDialog.Builder(context!!)
        listDialog.setContentRes(R.string.are_you_sure_to_delete_picture)
        listDialog.setPositiveTextRes(R.string.yes)
        listDialog.setNeutralTextRes(R.string.no)
        listDialog.setNeutralColor(resources.getColor(R.color.grey6))
        listDialog.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                presenter!!.onRemovePhotoClicked()
                dialog.dismiss()
            }
        })
        listDialog.setCancelCallback(DismissDialogListener())
        val dialog = listDialog.build()
        dialog.show()
    }

    override fun openCamera() {
        if (activity == null) {
            return
        }
        // From Android Q on, the camera plus read-storage set is required; older versions use the
        // camera plus storage set.
        val requiredPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            CameraStoragePermissionHelper.CAMERA_READ_STORAGE_PERMISSIONS
        } else {
            CameraStoragePermissionHelper.CAMERA_STORAGE_PERMISSIONS
        }
        if (PermissionUtils.hasAllPermissions(activity!!, *requiredPermissions)) {
            onPermissionGranted()
        } else {
            // request code 2: camera permissions
            requestPermissions(requiredPermissions, 2)
        }
    }



    /**
     * An empty MediaStore entry is inserted and its path recorded before the camera starts, so the
     * photo can be found if no URI comes back. If the insert gives no URI or no camera app
     * resolves, nothing is launched, although photoPath has already changed. Exceptions are only
     * printed.
     */
    override fun onPermissionGranted() {
        val activity = activity ?: return
        try {
            val imageUri = MediaFileUtils.insertImageUri(context!!)
            photoPath = MediaFileUtils.getRealPathFromUri(context!!, imageUri)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (imageUri != null && intent.resolveActivity(activity.packageManager) != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(intent, 3001)
                activity.overridePendingTransition(R.anim.fade_in, R.anim.no_animation)
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    override fun onPermissionDenied() {
        val rootView = view
        val errorMessage = getString(R.string.allow_permission_camera_text)
        val snackbar = SnackbarHelper.showShortSnackbar(rootView, errorMessage)
        // Allow re-enters openCamera, which requests the permissions again.
        snackbar.setAction("Allow") { openCamera() }
    }

    override fun onPermissionDeniedPermanently() {
        showPermissionDialog(getString(R.string.allow_permission_camera_text_setting), R.drawable.ic_camera_red)
    }

    override fun onCameraRationale() {
        showPermissionDialog(getString(R.string.allow_permission_storage_for_camera_text_setting), R.drawable.ic_storage_red_24dp)
    }

    override fun onStorageRationale() {
        val snackbar = SnackbarHelper.showShortSnackbar(view, getString(R.string.allow_permission_storage_for_camera_text))
        snackbar.setAction("Allow") { openCamera() }
    }

    override fun openGallery() {
        // Without the read-storage set, Android M and above request it under code 1, while older
        // versions do nothing.
        if (activity != null && (PermissionUtils.hasAllPermissions(activity!!, *AudioPermissionHelper.READ_STORAGE_PERMISSIONS))) {
            try {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                // If no app handles ACTION_PICK, nothing happens and there is no fallback.
                if (intent.resolveActivity(activity!!.packageManager) != null) {
                    startActivityForResult(intent, 3000)
                }
            } catch (e: java.lang.Exception) {
                // Reached only if building or starting ACTION_PICK throws; it falls back to a
                // chooser over ACTION_GET_CONTENT for any image type.
                val intent = Intent()
                intent.type = "image/*"
                intent.action = Intent.ACTION_GET_CONTENT
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3000)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // request code 1: storage permissions for the gallery
            requestPermissions(AudioPermissionHelper.READ_STORAGE_PERMISSIONS, 1)
        }
    }

    override fun onAudioRationale() {
        val snackbar = SnackbarHelper.showShortSnackbar(view, getString(R.string.allow_permission_storage_text))
        // Allow retries openGallery, which requests the storage permission again.
        snackbar.setAction("Allow") { openGallery() }
        snackbar.show()
    }

    override fun onAudioPermissionGranted() {
        // Once the permission is granted, openGallery passes its check and launches the picker.
        openGallery()
    }

    override fun onAudioPermissionDenied() {
        showPermissionDialog(getString(R.string.allow_permission_storage_text_setting), R.drawable.ic_storage_red_24dp)
    }
    //</editor-fold>
            //<editor-fold desc="CameraCallback">
    override fun showCapturedPhoto(photoPath: Uri?) {
        val imgList = ArrayList<ImageListFromSourcesModel>()
        imgList.add(ImageListFromSourcesModel(photoPath.toString(), "googlePics"))
        val intent = Intent(context, CropActivity::class.java).apply {
            putExtra("PHOTO_URL_FOR_CROP_ACTIVITY", photoPath.toString())
            putExtra("KEY_UPLOAD_SOURCE", "googlePics")
            putExtra("uploadphotofromregistration", "fromAppRegistration")
            putParcelableArrayListExtra("KEY_PATH_ARRAY_LIST", imgList)
        }
        startActivityForResult(intent, 4001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored, and a gallery result with null data is dropped.
        if (resultCode == Activity.RESULT_OK) {
            // 3000: gallery pick, 3001: camera capture, 4001: crop
            when (requestCode) {
                3000 -> data?.let { handleGalleryResult(it) }
                3001 -> handleCameraResult(data)
                4001 -> handleCropResult(data)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        uploadReceiver = UploadStatusReceiver()
        uploadReceiver!!.setListener(this)
        // Registered on the attaching context. From Android 13 on it is flagged not exported, so
        // other apps cannot deliver this action to it.
        val uploadFilter = IntentFilter("com.js.android.ACTION_NOTIFICATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(uploadReceiver, uploadFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(uploadReceiver, uploadFilter)
        }
    }

    override fun onClick(v: View) {
        // These make the same presenter calls as the @OnClick handlers below.
        when (v.id) {
            R.id.bt_upload_from_gallery -> presenter!!.onGalleryClicked()
            R.id.bt_take_a_photo -> presenter!!.onCameraClicked()
            R.id.fab_remove_photo -> presenter!!.onChoosePhotoClicked()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_registration_page_profile_pic_upload, container, false)
        // Binds the @BindView fields and @OnClick handlers to root; the bound views cannot be used
        // before this.
        ButterKnife.bind(this, root)
        return root
    }

    override fun onDetach() {
        super.onDetach()
        if (context != null) {
            // Matches the registration made in onAttach.
            context!!.unregisterReceiver(uploadReceiver)
        }
    }

    @OnClick(R.id.fab_remove_photo)
    fun onFabRemoveClick() {
        presenter!!.onChoosePhotoClicked()
    }

    /**
     * The requested permissions are recorded in preferences as asked, whatever the outcome.
     * Routing then follows the request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.updatePermissionPrefs(permissions, true)
        when(requestCode) {
            1 -> {
                // For code 1: if everything is granted, the gallery reopens. A possible rationale
                // gives a snackbar; otherwise a settings dialog is shown.
                if (PermissionUtils.allGranted(*grantResults)) {
                    onAudioPermissionGranted()
                } else if (PermissionUtils.shouldShowRationale(activity, *AudioPermissionHelper.READ_STORAGE_PERMISSIONS)) {
                    onAudioRationale()
                } else {
                    onAudioPermissionDenied()
                }
            }
            2 -> {
                if (PermissionUtils.allGranted(*grantResults)) {
                    onPermissionGranted()
                } else if (PermissionUtils.hasAllPermissions(activity!!, *CameraStoragePermissionHelper.CAMERA_READ_STORAGE_PERMISSIONS)) {
                    if (PermissionUtils.shouldShowRationale(activity, *CameraStoragePermissionHelper.STORAGE_PERMISSIONS)) {
                        onStorageRationale()
                    } else {
                        onCameraRationale()
                    }
                } else if (PermissionUtils.shouldShowRationale(activity, *CameraStoragePermissionHelper.CAMERA_READ_STORAGE_PERMISSIONS)) {
                    onPermissionDenied()
                } else {
                    onPermissionDeniedPermanently()
                }
            }
        }
    }
    //</editor-fold>
    override fun onResume() {
        super.onResume()
    }

    @OnClick(R.id.bt_take_a_photo)
    fun onUploadFromCamera() {
        presenter!!.onCameraClicked()
    }

    @OnClick(R.id.bt_upload_from_gallery)
    fun onUploadFromGallery() {
        presenter!!.onGalleryClicked()
    }

    /**
     * An EXCEPTION status marks the current item and every later one as failed; any other status
     * updates only currentIndex. Every list item is then reported to the presenter, so one
     * broadcast can cause several calls. For example, statuses [success, uploading, pending] give
     * one onPhotoUploaded and two onAddPhotoClicked.
     */
    override fun onUploadStatusChanged(currentIndex: Int, failedCount: Int, successCount: Int, totalCount: Int, isAllUpload: Boolean, status: UploadStatus) {
        if (albumModel == null) {
            return
        }
        when (status) {
            UploadStatus.EXCEPTION -> {
                var i = currentIndex
                // With currentIndex 1 and totalImageCount 3, items 1 and 2 become UPLOAD_FAILED.
                while (i < albumModel!!.totalImageCount) {
                    updateItemStatus(i, UploadStatus.UPLOAD_FAILED, isAllUpload)
                    i++
                }
            }
            else -> {
                updateItemStatus(currentIndex, status, isAllUpload)
            }
        }
        if (albumModel?.uploadingDataList != null) {
            for (model in albumModel!!.uploadingDataList!!) {
                if (model.uploadStatus == UploadStatus.UPLOADING || model.uploadStatus == UploadStatus.PENDING) {
                    presenter!!.onAddPhotoClicked()
                } else if (model.uploadStatus == UploadStatus.UPLOAD_SCCUESSFULLY) {
                    presenter!!.onPhotoUploaded(model.fileName)
                } else if (model.uploadStatus == UploadStatus.UPLOAD_FAILED) {
                    presenter!!.onPhotoLoadFailed()
                }
            }
        }
    }

    companion object
}
