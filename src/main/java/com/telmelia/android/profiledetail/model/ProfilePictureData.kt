/*
 * Profile picture data for the detail screen, adding a thumbnail string and an album count to the
 * image button model it extends. Gson fills the fields from JSON, and the CREATOR companion
 * rebuilds an instance from a Parcel through the Parcel constructor.
 */
package com.telmelia.android.profiledetail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.models.TemplateImageButton
import java.io.Serializable

class ProfilePictureData : TemplateImageButton, Serializable {
    @SerializedName("thumbnailPic")
    var thumbnailPic: String? = null

    @SerializedName("picCount")
    var albumCount: String? = null

    constructor() {}
    constructor(parcel: Parcel) : this() {
        albumCount = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parent's fields are written to the Parcel before albumCount.
        super.writeToParcel(dest, flags)
        dest.writeString(albumCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProfilePictureData> {
        override fun createFromParcel(parcel: Parcel): ProfilePictureData {
            return ProfilePictureData(parcel)
        }

        override fun newArray(size: Int): Array<ProfilePictureData?> {
            return arrayOfNulls(size)
        }
    }
}
