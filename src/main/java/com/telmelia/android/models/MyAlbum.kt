/*
 * Holds the member's album as Gson reads it from JSON: profile photo, privacy, screening state,
 * the uploaded pictures and an upload limit. remainingPictures and isNoPhotoUploadedYet both read
 * pictureList, so replacing the list changes both results.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class MyAlbum : TemplateCommonMetaData() {
    @SerializedName("isVideoAvailable")
    var isVideoAvailable: Boolean = false
    @SerializedName("profilePicUrl")
    var profilePhotoUrl: String = ""
    @SerializedName("privacy")
    var privacy: String = ""
    @SerializedName("albumUrls")
    var pictureList: ArrayList<PictureInfo> = ArrayList<PictureInfo>()
    @SerializedName("profilePicScreened")
    var isProfilePicScreened: String = ""
    @SerializedName("max_no_of_photos")
    var maxPictureAllowed: Int = 20


    /**
     * Upload slots left. A limit of 20 with 3 pictures gives 17. The result has no lower bound, so
     * 22 pictures gives -2.
     */
    val remainingPictures: Int
        get() = if (null == pictureList) maxPictureAllowed else (maxPictureAllowed - pictureList.size)

    fun isNoPhotoUploadedYet(): Boolean {
        return null == pictureList || pictureList.isEmpty()
    }

    override fun toString(): String {
        return "MyAlbum [albumUrl=" + this.pictureList + "]"
    }

    companion object {


        private const val serialVersionUID = 2119570541660968968L
        var MAX_PHOTO_UPLOAD = 20
    }
}
