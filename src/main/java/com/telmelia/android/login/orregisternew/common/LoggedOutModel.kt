/*
 * Holds the content of one logged-out page and writes it to a Parcel by hand. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package com.telmelia.android.login.orregisternew.common

import android.os.Parcel
import android.os.Parcelable
import com.telmelia.android.login.orregisternew.imagescroll.ImageItemModel
import com.telmelia.android.login.orregisternew.model.VideoItemModel

/**
 * Parcelable so it can be carried in fragment argument bundles. Every field may be null.
 * (Written out by hand: the build has no Parcelize compiler plugin.)
 */
data class LoggedOutModel(
    val imageListArray: List<List<ImageItemModel>>?,
    val videoItem: VideoItemModel?,
    val title: String?,
    val text: String?,
) :
    Parcelable {

    /**
     * A leading 0 means the outer list was null. Otherwise a count follows, and that many typed
     * lists are read. Example: groups of 9 and 8 images are read as 1, 2, then two typed lists.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() != 0) List(source.readInt()) { source.createTypedArrayList(ImageItemModel.CREATOR)!! } else null,
        source.readParcelable(VideoItemModel::class.java.classLoader),
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    /**
     * The order of writes must match the order of reads in the Parcel constructor. If only one
     * side is reordered, later fields read the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (imageListArray != null) {
            writeInt(1)
            writeInt(imageListArray.size)
            imageListArray.forEach { writeTypedList(it) }
        } else {
            writeInt(0)
        }
        writeParcelable(videoItem, flags)
        writeString(title)
        writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoggedOutModel> = object : Parcelable.Creator<LoggedOutModel> {
            override fun createFromParcel(source: Parcel): LoggedOutModel = LoggedOutModel(source)
            override fun newArray(size: Int): Array<LoggedOutModel?> = arrayOfNulls(size)
        }
    }
}
