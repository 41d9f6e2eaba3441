package com.telmelia.android.login.orregisternew.imagescroll

import android.os.Parcel
import android.os.Parcelable

/**
 * A null image leaves the bound ImageView showing whatever it had.
 * (Written out by hand: the build has no Parcelize compiler plugin.)
 */
data class ImageItemModel(val image: Int?) : Parcelable {

    constructor(source: Parcel) : this(if (source.readInt() != 0) source.readInt() else null)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (image != null) {
            writeInt(1)
            writeInt(image)
        } else {
            writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageItemModel> = object : Parcelable.Creator<ImageItemModel> {
            override fun createFromParcel(source: Parcel): ImageItemModel = ImageItemModel(source)
            override fun newArray(size: Int): Array<ImageItemModel?> = arrayOfNulls(size)
        }
    }
}
