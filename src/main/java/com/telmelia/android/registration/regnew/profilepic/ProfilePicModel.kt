/*
 * Holds the profile-picture registration step's state on top of StringKeyMap: the cropped photo,
 * plus two upload flags that start false and that only the mark methods can set, to true, with no
 * way back.
 */
package com.telmelia.android.registration.regnew.profilepic

import com.telmelia.android.myalbum.models.CropPhotoInfo
import com.telmelia.android.registration.commons.StringKeyMap

class ProfilePicModel : StringKeyMap() {
    var uploadStarted: Boolean = false
        private set
    var cropPhotoInfo: CropPhotoInfo? = null
        set(cropPhotoInfo) {
            field = cropPhotoInfo
        }
    var uploaded: Boolean = false
        private set

    fun markUploaded() {
        uploaded = true
    }

    fun markUploadStarted() {
        uploadStarted = true
    }

    fun hasCropPhotoInfo(): Boolean {
        return cropPhotoInfo != null
    }

}
