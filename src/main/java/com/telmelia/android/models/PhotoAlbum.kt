/*
 * Photo album payload that Gson reads from the keys count, items and be, and that also travels
 * between Android components as a Parcelable. writeToParcel and the parcel constructor must keep
 * the same field order: count, then items, then error. If the order differs, reading yields wrong
 * values.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class PhotoAlbum : Parcelable, Serializable {
    @SerializedName("count")
    var count: Int = 0
    @SerializedName("items")
    var item: ArrayList<PhotoItemData>? = null
    @SerializedName("be")
    var error: ResponseError? = null


    constructor() {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
        dest.writeTypedList(item)
        dest.writeParcelable(error, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    protected constructor(parcel: Parcel) {
        count = parcel.readInt()
        // createTypedArrayList gives null when writeTypedList was given a null list, so a missing
        // item list survives the round trip.
        item = parcel.createTypedArrayList(PhotoItemData.CREATOR)
        // Uses ResponseError's class loader so that the nested Parcelable class can be found while
        // unparceling.
        error = parcel.readParcelable<ResponseError>(ResponseError::class.java.getClassLoader())
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<PhotoAlbum> = object : Parcelable.Creator<PhotoAlbum> {
            override fun createFromParcel(source: Parcel): PhotoAlbum {
                return PhotoAlbum(source)
            }

            override fun newArray(size: Int): Array<PhotoAlbum?> {
                return arrayOfNulls(size)
            }
        }
    }
}
