/*
 * Describes one sample video entry, a thumbnail, a video and a gender taken from the JSON keys
 * turl, vurl and gender. It can travel either as a Parcelable or through Java serialization.
 */
package com.telmelia.android.videoprofile.tagselection.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

data class SampleVideoList(
    @c("turl")
    var videoThumbnail: String?,
    @c("vurl")
    var videoUrl: String?,
    @c("gender")
    var gender: String? = null
) : Parcelable, Serializable {
    /**
     * Reads the three strings in writeToParcel's order; gender is null by default only when built
     * without it, while here it takes whatever was parcelled.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoThumbnail)
        parcel.writeString(videoUrl)
        parcel.writeString(gender)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * TagResponse passes this CREATOR to createTypedArrayList to rebuild its sampleVideoUrls list.
     */
    companion object CREATOR : Parcelable.Creator<SampleVideoList> {
        override fun createFromParcel(parcel: Parcel): SampleVideoList {
            return SampleVideoList(parcel)
        }

        override fun newArray(size: Int): Array<SampleVideoList?> {
            return arrayOfNulls(size)
        }
    }

}
