/*
 * Holds search text, a sort key, a page number and a filtered flag, and packs them into a Parcel
 * so they can travel in a fragment's argument Bundle. The Parcel constructor reads the fields back
 * in the order writeToParcel writes them.
 */
package com.telmelia.android.searchresult.binding

import android.os.Parcel
import android.os.Parcelable

class SearchFilterParams() : Parcelable {
    var searchText: String? = ""
    var sortBy: String? = ""
    var pageNumber: Int = 0
    var filtered: Boolean = false

    /**
     * The read order must match writeToParcel (string, int, int, string); reordering only one side
     * misreads every later field.
     */
    constructor(parcel: Parcel) : this() {
        searchText = parcel.readString()
        pageNumber = parcel.readInt()
        // The boolean travels as an int, 1 for true and 0 for false.
        filtered = parcel.readInt() != 0
        sortBy = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(searchText)
        parcel.writeInt(pageNumber)
        parcel.writeInt(if (filtered) 1 else 0)
        parcel.writeString(sortBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SearchFilterParams> {
        override fun createFromParcel(parcel: Parcel): SearchFilterParams {
            return SearchFilterParams(parcel)
        }

        override fun newArray(size: Int): Array<SearchFilterParams?> {
            return arrayOfNulls(size)
        }
    }
}
