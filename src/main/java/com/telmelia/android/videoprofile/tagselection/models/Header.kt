/*
 * Carries a status string and an error message, mapped from JSON by Gson and parcelable.
 * writeToParcel emits status then errorMsg, and the Parcel constructor reads them back in that
 * order, so reordering either side swaps the two values without any error.
 */
package com.telmelia.android.videoprofile.tagselection.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as c

data class Header(
    @c("status")
    val status: String?,
    @c("errorMsg")
    val errorMsg: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(errorMsg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Header> {
        override fun createFromParcel(parcel: Parcel): Header {
            return Header(parcel)
        }

        override fun newArray(size: Int): Array<Header?> {
            return arrayOfNulls(size)
        }
    }
}
