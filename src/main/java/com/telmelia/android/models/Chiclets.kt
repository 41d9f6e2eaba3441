/*
 * Parcelable, serializable wrapper for the "items" list of ChickletsItem. The parcel constructor
 * fills a new mutable list with readList and uses ChickletsItem's class loader to resolve each
 * element, so an empty list in the parcel gives an empty, non-null list.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

@Keep
data class Chiclets(
    @c("items")
    var chickletsItems: List<ChickletsItem>?
) : Serializable, Parcelable {
    constructor(parcel: Parcel) : this(
        mutableListOf<ChickletsItem>().apply {
            parcel.readList(this, ChickletsItem::class.java.classLoader)
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    companion object CREATOR : Parcelable.Creator<Chiclets> {
        /**
         * Hands off to the parcel constructor.
         */
        override fun createFromParcel(parcel: Parcel): Chiclets {
            return Chiclets(parcel)
        }

        override fun newArray(size: Int): Array<Chiclets?> {
            return arrayOfNulls(size)
        }
    }
}
