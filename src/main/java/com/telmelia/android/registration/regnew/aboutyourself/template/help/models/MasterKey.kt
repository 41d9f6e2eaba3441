/*
 * Lets a master key travel in a Parcel. writeToParcel writes key then label, and the Parcel
 * constructor reads them back in that order.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The profile field whose stored label answers a question before the member is asked.
 */
data class MasterKey(val key: String?,
                     val label: String?) : Parcelable {
    /**
     * Changing the order here without changing writeToParcel would swap key and label on the way
     * back.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(label)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MasterKey> {
        override fun createFromParcel(parcel: Parcel): MasterKey = MasterKey(parcel)

        override fun newArray(size: Int): Array<MasterKey?> = arrayOfNulls(size)
    }
}
