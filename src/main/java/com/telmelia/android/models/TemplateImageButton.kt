/*
 * Describes a button by label, url, action and two image URLs, filled by Gson or copied through a
 * Parcel, and also Java-serializable; TemplateProfile nests it as its photo.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class TemplateImageButton(): Serializable, Parcelable {
    @SerializedName("label")
    var label: String? = null
    @JvmField
    @SerializedName("url")
    var url: String? = null
    @SerializedName("action")
    var action: String? = null
    @SerializedName("thumbnailUrl")
    var thumbnailUrl: String? = null
    @SerializedName("profilePic120Url")
    var profilePic120: String? = null

    /**
     * Reads the five strings in the order writeToParcel writes them; a new field needs the same
     * slot in both.
     */
    constructor(parcel: Parcel) : this() {
        label = parcel.readString()
        url = parcel.readString()
        action = parcel.readString()
        thumbnailUrl = parcel.readString()
        profilePic120 = parcel.readString()
    }

    /**
     * Leaves out thumbnailUrl and profilePic120.
     */
    override fun toString(): String {
        return "TemplateImageButton [label=$label, url=$url, action=$action]"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(url)
        parcel.writeString(action)
        parcel.writeString(thumbnailUrl)
        parcel.writeString(profilePic120)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TemplateImageButton> {
        override fun createFromParcel(parcel: Parcel): TemplateImageButton {
            return TemplateImageButton(parcel)
        }

        override fun newArray(size: Int): Array<TemplateImageButton?> {
            return arrayOfNulls(size)
        }
    }
}
