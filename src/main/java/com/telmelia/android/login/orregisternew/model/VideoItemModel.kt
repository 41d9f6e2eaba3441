/*
 * Holds a video URL and an optional image int, and round-trips them through an Android Parcel: the
 * URL string, then an int flag, then the int only when the flag is nonzero.
 */
package com.telmelia.android.login.orregisternew.model

import android.os.Parcel
import android.os.Parcelable

data class VideoItemModel(val videoUrl: String? = null, val image: Int? = null) : Parcelable {
    /**
     * Must read in the order writeToParcel wrote; the flag decides whether a second int is read,
     * e.g. flag 0 gives image = null.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            if (source.readInt() != 0) source.readInt() else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(videoUrl)
        // presence flag, followed by the value when there is one
        if (image != null) {
            writeInt(1)
            writeInt(image)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoItemModel> = object : Parcelable.Creator<VideoItemModel> {
            override fun createFromParcel(source: Parcel): VideoItemModel = VideoItemModel(source)
            override fun newArray(size: Int): Array<VideoItemModel?> {
                return arrayOfNulls<VideoItemModel>(size)
            }
        }
    }
}
