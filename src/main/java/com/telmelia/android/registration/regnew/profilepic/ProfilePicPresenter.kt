/*
 * Declares the callbacks a profile-picture registration step presenter must handle: photo source,
 * path, URI, crop and upload events, and the add, choose, camera, gallery and remove buttons. It
 * binds RegNewPresenter to ProfilePicView and ProfilePicModel for the given step id.
 */
package com.telmelia.android.registration.regnew.profilepic

import android.net.Uri
import com.telmelia.android.myalbum.models.CropPhotoInfo
import com.telmelia.android.registration.regnew.RegNewPresenter

abstract class ProfilePicPresenter(stepId: Int) :
    RegNewPresenter<ProfilePicView, ProfilePicModel>(ProfilePicView::class.java, stepId) {
    /**
     * In ProfilePicPresenterImpl a null crop is still stored and the next button is still enabled.
     */
    abstract fun onPhotoCropped(cropPhotoInfo: CropPhotoInfo?)


    abstract fun onPhotoSourceSelected(selectedImagePath: String?)

    abstract fun onPhotoPathSelected(selectedImagePath: String?)

    abstract fun onPhotoUriSelected(capturedImageUri: Uri?)

    abstract fun onPhotoLoadFailed()

    abstract fun onUploadStarted()

    abstract fun onPhotoUploaded(imagePath: String?)

    abstract fun onAddPhotoClicked()

    abstract fun onChoosePhotoClicked()

    abstract fun onCameraClicked()

    abstract fun onGalleryClicked()

    abstract fun onRemovePhotoClicked()
}
