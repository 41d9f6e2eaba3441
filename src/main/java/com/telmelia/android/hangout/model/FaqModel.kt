/*
 * Holds an FAQ group parsed from JSON (title, count and a "qnA" list of FaqItem) and flattens it
 * to a Parcel, restoring the list through the FaqItem creator.
 */
package com.telmelia.android.hangout.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FaqModel(
    @SerializedName("title")
    val title: String?,
    @SerializedName("count")
    val count: Int,
    @SerializedName("qnA")
    val faqItems: List<FaqItem>?
) : Parcelable {
    /**
     * Must read string, int and list in writeToParcel's order; a null list written as null comes
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.createTypedArrayList(FaqItem)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(count)
        parcel.writeTypedList(faqItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FaqModel> {
        override fun createFromParcel(parcel: Parcel): FaqModel {
            return FaqModel(parcel)
        }

        override fun newArray(size: Int): Array<FaqModel?> {
            return arrayOfNulls(size)
        }
    }
}
