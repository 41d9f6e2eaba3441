/*
 * Holds one question and answer that Gson reads from JSON and Android can pass between components
 * as a Parcelable.
 */
package com.telmelia.android.hangout.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FaqItem(
    val id: Int,
    @SerializedName("ques")
    val ques: String?,
    @SerializedName("ans")
    val ans: String?
) : Parcelable {
    /**
     * Reads the int and two strings in the order writeToParcel writes them; changing one order
     * without the other misaligns every field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(ques)
        parcel.writeString(ans)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaqItem> {
        override fun createFromParcel(parcel: Parcel): FaqItem {
            return FaqItem(parcel)
        }

        override fun newArray(size: Int): Array<FaqItem?> {
            return arrayOfNulls(size)
        }
    }
}
