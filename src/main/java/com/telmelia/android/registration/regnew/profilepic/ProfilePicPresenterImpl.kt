/*
 * Drives the profile-picture registration step by turning view events into ProfilePicView calls
 * and recording crop and upload state in the ProfilePicModel returned by data. A picked path goes
 * through onPhotoPathSelected, which rejects a null path or a file that fails the size check
 * before passing it to the view. onPhotoCropped then stores the crop and shows its preview.
 * onUploadStarted and onPhotoUploaded track the upload, and the latter marks the model uploaded
 * and calls submit. Every view call uses view!!, so each callback needs an attached view.
 */
package com.telmelia.android.registration.regnew.profilepic

import android.net.Uri
import com.telmelia.android.R
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.myalbum.models.CropPhotoInfo
import com.telmelia.android.registration.commons.NamedValue

class ProfilePicPresenterImpl(
    private val stepId: Int,
    private val prefencesManager: UserSessionStore,
    private val resourceResolver: StringResolver,
    private val iAndroidUtils: AppHelper
) :
    ProfilePicPresenter(stepId) {

    /**
     * Returns the same id that was passed to the base class.
     */
    override val stepType: Int
        get() = stepId

    override fun moveNext() {
        super.moveNext()
        view!!.showProgress(stepType)
        // Any exception thrown by these view calls is caught and printed, so the steps after the
        // failing call are silently skipped.
        try {
            view!!.showServerError("Profile Picture")
            view!!.showLoading()
            showGenderHint()
            // With a stored crop, the loading indicator shown above is hidden again. Without one,
            // only the keyboard is hidden and loading stays visible.
            if (data.hasCropPhotoInfo()) {
                view!!.hideLoading()
            } else {
                view!!.hideKeyboard()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showGenderHint() {
        // When no login info is stored, neither hint is shown. Any gender other than "M"
        // (case-insensitive), including null, gets the female hint.
        if (prefencesManager.getUserLoginInfo() != null) {
            val userLoginInfo = prefencesManager.getUserLoginInfo()
            if ("M".equals(userLoginInfo!!.gender, ignoreCase = true)) {
                view!!.showMaleHint()
            } else {
                view!!.showFemaleHint()
            }
        }
    }

    override fun onPhotoCropped(cropPhotoInfo: CropPhotoInfo?) {
        // Stored before any checks, so a null or empty crop also replaces the previous one and
        // drives hasCropPhotoInfo.
        data.cropPhotoInfo = cropPhotoInfo

        // A preview is shown only for a non-empty image list, using the entry at profilePicIndex.
        if (cropPhotoInfo != null && cropPhotoInfo.imageList != null && !cropPhotoInfo.imageList!!.isEmpty()) {
            if ("googlePics".equals(cropPhotoInfo.uploadSource, ignoreCase = true))
                view!!.showPhotoPreview(cropPhotoInfo.imageList!![cropPhotoInfo.profilePicIndex].imagePath)
            else
                view!!.showPhotoPreview("file://" + cropPhotoInfo.imageList!![cropPhotoInfo.profilePicIndex].imagePath)
        }
        // These run whether or not a preview was shown.
        view!!.hideLoading()
        view!!.enableNextButton()
        view!!.hideErrors()
    }

    override fun onPhotoSourceSelected(selectedImagePath: String?) {
        view!!.setPhotoPath(selectedImagePath)
    }

    override fun onPhotoPathSelected(photoPath: String?) {
        if (photoPath == null) {
            view!!.showMessage(resourceResolver.getString(R.string.something_went_wrong_pic))
            return
        }

        // Oversized files produce a message and are never passed to the view.
        if (!iAndroidUtils.isFileSizeAllowed(photoPath)) {
            view!!.showMessage(resourceResolver.getString(R.string.myalbumEM_largePhoto))
            return
        }
        view!!.setPhotoPath(photoPath)
    }

    override fun onPhotoUriSelected(capturedImageUri: Uri?) {
        view!!.showCapturedPhoto(capturedImageUri)
    }

    override fun onPhotoLoadFailed() {
        view!!.hideUploadProgress()
        // The error is attached to the "profile_pic" field key.
        view!!.showFields(NamedValue("profile_pic", "Something went wrong. Please try again later."))
    }

    override fun onUploadStarted() {
        data.markUploadStarted()

        // The whole model, with uploadStarted now true, is handed back to the view.
        view!!.showFormData(data)
    }

    override fun onPhotoUploaded(imagePath: String?) {
        view!!.hideUploadProgress()
        view!!.showPhotoPreview(imagePath)
        data.markUploaded()
        // submit runs only after the model is marked uploaded.
        submit()
    }

    override fun onAddPhotoClicked() {
        view!!.showUploadOptions()
    }

    override fun onChoosePhotoClicked() {
        view!!.showPhotoPicker()
    }

    override fun onCameraClicked() {
        view!!.openCamera()
    }

    override fun onGalleryClicked() {
        view!!.openGallery()
    }

    override fun onRemovePhotoClicked() {
        view!!.showNoPhotoState()
        view!!.hideKeyboard()
        view!!.hidePhotoPreview()
        // Clearing the crop makes hasCropPhotoInfo false, so a later moveNext takes the
        // hideKeyboard branch.
        data.cropPhotoInfo = null
        showGenderHint()
        view!!.hideProgress()
    }

    /**
     * Only delegates to the base class.
     */
    override fun attachView(view: ProfilePicView) {
        super.attachView(view)
    }

}
