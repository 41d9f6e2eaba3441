/*
 * Lets an edit field travel in a Parcel. writeToParcel writes key then value, and the Parcel
 * constructor reads them back in that same order.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The edit-profile field (key) an answer is saved to, with its current value.
 */
data class EditField(val key: String?,
                     var value: String?) : Parcelable {
    /**
     * Either string may be null; readString returns null where writeString wrote null.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EditField> {
        override fun createFromParcel(parcel: Parcel): EditField = EditField(parcel)

        override fun newArray(size: Int): Array<EditField?> = arrayOfNulls(size)
    }
}
