/*
 * Holds two video strings, keyed "male" and "female" in JSON, and passes them between Android
 * components as a Parcelable or through Java serialization.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class SampleVideo : Parcelable, Serializable {
    @c(value = "male")
    var sampleVideoMale: String? = ""
    @c(value = "female")
    var sampleVideoFemale: String? = ""

    constructor()

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SampleVideo> = object : Parcelable.Creator<SampleVideo> {
            override fun createFromParcel(parcel: Parcel): SampleVideo {
                return SampleVideo(parcel)
            }

            override fun newArray(size: Int): Array<SampleVideo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the female value before the male one, unlike the declaration order; the Parcel
     * constructor reads female then male as well, and both sides must stay in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sampleVideoFemale)
        dest.writeString(sampleVideoMale)
    }


    protected constructor(parcel: Parcel) {
        sampleVideoFemale = parcel.readString()
        sampleVideoMale = parcel.readString()
    }
}
