/*
 * Holds the female and male sample video strings from the JSON keys female and male, parcelled as
 * two strings. The Parcel constructor must read femaleSampleVideo first and maleSampleVideo second
 * to match writeToParcel; either value may be null.
 */
package com.telmelia.android.videoprofile.tagselection.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as c

data class SampleVideo(
    @c("female")
    val femaleSampleVideo: String?,
    @c("male")
    val maleSampleVideo: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(femaleSampleVideo)
        parcel.writeString(maleSampleVideo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Config rebuilds its nested sampleVideo through this CREATOR when it calls readParcelable.
     */
    companion object CREATOR : Parcelable.Creator<SampleVideo> {
        override fun createFromParcel(parcel: Parcel): SampleVideo {
            return SampleVideo(parcel)
        }

        override fun newArray(size: Int): Array<SampleVideo?> {
            return arrayOfNulls(size)
        }
    }

}
