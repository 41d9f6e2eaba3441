/*
 * Album of video items that Gson fills from JSON and Android passes between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle count, items, error and
 * sampleVideoCount in the same order, because a Parcel is read back sequentially and any mismatch
 * shifts every later value.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class VideoAlbum() : Parcelable, Serializable {

    @SerializedName("count")
    var count = 0

    @SerializedName("items")
    var item: ArrayList<AlbumItemData>? = null

    @SerializedName("be")
    var error: ResponseError? = null

    /**
     * Has no SerializedName, so Gson uses the property name as its key; it is still carried
     * through the parcel.
     */
    var sampleVideoCount = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
        // A null list is written as a null marker, and createTypedArrayList then returns null.
        dest.writeTypedList(item)
        dest.writeParcelable(error, flags)
        dest.writeInt(sampleVideoCount)
    }

    protected constructor(parcel: Parcel) : this() {
        count = parcel.readInt()
        item = parcel.createTypedArrayList(AlbumItemData.CREATOR)
        // ResponseError's class loader is passed so the stored parcelable class can be resolved
        // when reading.
        error = parcel.readParcelable(ResponseError::class.java.classLoader)
        sampleVideoCount = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoAlbum?> = object : Parcelable.Creator<VideoAlbum?> {
            override fun createFromParcel(source: Parcel): VideoAlbum {
                return VideoAlbum(source)
            }

            override fun newArray(size: Int): Array<VideoAlbum?> {
                return arrayOfNulls(size)
            }
        }
    }
}
