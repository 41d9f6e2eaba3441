/*
 * Lets a help answer travel in a Parcel. writeToParcel and the Parcel constructor handle id, label
 * and the selection flag in the same order.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.models

import android.os.Parcel
import android.os.Parcelable

/**
 * One answer a help question offers; the label is what goes into the about-me text.
 */
data class AboutMeHelpTag(val id: Int,
                          val label: String?,
                          var isSelected: Boolean) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them. Any nonzero int reads back as
     * selected.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString(), parcel.readInt() != 0)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(label)
        // Parcel has no boolean write here, so the flag goes out as 1 or 0.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AboutMeHelpTag> {
        override fun createFromParcel(parcel: Parcel): AboutMeHelpTag = AboutMeHelpTag(parcel)

        override fun newArray(size: Int): Array<AboutMeHelpTag?> = arrayOfNulls(size)
    }
}
