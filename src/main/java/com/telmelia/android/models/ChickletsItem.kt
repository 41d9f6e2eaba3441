/*
 * One selectable chip with a count, id, lock and selection flags, and a label; it is both
 * Serializable and Parcelable. The parcel constructor and writeToParcel must keep the same field
 * order: count, id, the three flags, then label. isClickSelected has no Gson name, so it maps to
 * its own field name.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

@Keep
data class ChickletsItem(
    @c("count")
    var count: Int?,
    @c("id")
    var id: Int?,
    @c("islocked")
    var isLocked: Boolean = false,
    @c("isSelected")
    var isSelected: Boolean = false,
    @c("label")
    var label: String?,
    var isClickSelected: Boolean = false
) : Serializable, Parcelable {
    // The three booleans are read before the label, matching the write order
    constructor(parcel: Parcel) : this(
        count = parcel.readInt(),
        id = parcel.readInt(),
        isLocked = parcel.readBooleanSupport(),
        isSelected = parcel.readBooleanSupport(),
        isClickSelected = parcel.readBooleanSupport(),
        label = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null count or id is written as 0, so after a round trip it reads back as 0 rather than
        // null.
        parcel.writeInt(count ?: 0)
        parcel.writeInt(id ?: 0)
        // Each boolean is written as the int 1 or 0 through writeBooleanSupport.
        parcel.writeBooleanSupport(isLocked)
        parcel.writeBooleanSupport(isSelected)
        parcel.writeBooleanSupport(isClickSelected)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChickletsItem> {
        /**
         * Android calls this to rebuild an item. The parcel constructor reads values in the order
         * its named arguments appear, because Kotlin evaluates arguments left to right at the call
         * site, so label is read last.
         */
        override fun createFromParcel(parcel: Parcel): ChickletsItem {
            return ChickletsItem(parcel)
        }

        override fun newArray(size: Int): Array<ChickletsItem?> {
            return arrayOfNulls(size)
        }
    }
}
