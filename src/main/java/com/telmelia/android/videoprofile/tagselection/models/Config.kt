/*
 * Holds the config block of a tag response, mapped from the JSON keys in the Gson SerializedName
 * annotations, and passed between Android components as a Parcelable. Three strings and an
 * optional nested SampleVideo are written and read in one fixed order.
 */
package com.telmelia.android.videoprofile.tagselection.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as c

data class Config(
    @c("duration")
    val duration: String?,
    @c("maxTagAllowed")
    val maxTagAllowed: String?,
    @c("size")
    val size: String?,
    @c("sampleVideo")
    val sampleVideo: SampleVideo?
) : Parcelable {
    /**
     * Reads fields in the exact order writeToParcel wrote them; a null sampleVideo written by
     * writeParcelable comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(SampleVideo::class.java.classLoader)
    )

    /**
     * Any new field must be added here and in the Parcel constructor at the same position, or
     * later values shift into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(duration)
        parcel.writeString(maxTagAllowed)
        parcel.writeString(size)
        parcel.writeParcelable(sampleVideo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Config> {
        override fun createFromParcel(parcel: Parcel): Config {
            return Config(parcel)
        }

        override fun newArray(size: Int): Array<Config?> {
            return arrayOfNulls(size)
        }
    }

}
