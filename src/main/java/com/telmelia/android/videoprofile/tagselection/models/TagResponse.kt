/*
 * Models the tag payload: type and count strings, the tag list, a Config and the sample video
 * list, all mapped from JSON by Gson and parcelable. Lists go out through writeTypedList and come
 * back through createTypedArrayList with each element type's CREATOR, while config is nested with
 * writeParcelable.
 */
package com.telmelia.android.videoprofile.tagselection.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as c

data class TagResponse(
    @c("type")
    val type: String?,
    @c("count")
    val count: String?,
    @c("tags")
    val tags: List<VideoProfileTag>?,
    @c("config")
    val config: Config?,
    @c("profileSampleVideos")
    val sampleVideoUrls: List<SampleVideoList>?
) : Parcelable {
    /**
     * The order must mirror writeToParcel; a null list written by writeTypedList reads back as
     * null rather than as an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createTypedArrayList(VideoProfileTag.CREATOR),
        parcel.readParcelable(Config::class.java.classLoader),
        parcel.createTypedArrayList(SampleVideoList.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(count)
        parcel.writeTypedList(tags)
        parcel.writeParcelable(config, flags)
        parcel.writeTypedList(sampleVideoUrls)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagResponse> {
        override fun createFromParcel(parcel: Parcel): TagResponse {
            return TagResponse(parcel)
        }

        override fun newArray(size: Int): Array<TagResponse?> {
            return arrayOfNulls(size)
        }
    }
}
