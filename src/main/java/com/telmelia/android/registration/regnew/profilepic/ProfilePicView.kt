/*
 * Lists the screen operations the profile-picture presenter calls, on top of RegistrationFormView
 * over ProfilePicModel: pickers, camera and gallery launchers, preview and empty states, upload
 * progress and gender hints.
 */
package com.telmelia.android.registration.regnew.profilepic

import android.net.Uri
import com.telmelia.android.registration.commons.RegistrationFormView

interface ProfilePicView : RegistrationFormView<ProfilePicModel> {
    fun showPhotoPicker()
    fun hidePhotoPreview()
    fun showNoPhotoState()
    fun openGallery()
    fun showPhotoPreview(photoPath: String?)
    fun openCamera()
    fun showUploadOptions()
    fun showCapturedPhoto(photoUri: Uri?)
    fun enableNextButton()
    fun setPhotoPath(photoPath: String?)
    fun hideUploadProgress()
    fun showMaleHint()
    fun showFemaleHint()
}
