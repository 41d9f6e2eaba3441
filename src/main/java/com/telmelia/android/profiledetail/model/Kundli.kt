/*
 * Holds a title, message, icon names and buttons from JSON, and can be moved as a Parcelable. It
 * writes its four fields to a Parcel and reads them back in the same fixed order.
 */
package com.telmelia.android.profiledetail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Kundli() : Parcelable, Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("icons")
    var icons: Array<String>? = null

    @SerializedName("buttons")
    var buttons: Array<Buttons>? = null

    /**
     * The order title, msg, icons, buttons must match writeToParcel exactly, since a Parcel is
     * read in sequence with no field names.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        msg = parcel.readString()
        icons = parcel.createStringArray()
        buttons = parcel.createTypedArray(Buttons)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(msg)
        parcel.writeStringArray(icons)
        parcel.writeTypedArray(buttons, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The creator that Parcelable needs. newArray gives a sized array of nulls for the platform to
     * fill.
     */
    companion object CREATOR : Parcelable.Creator<Kundli> {
        override fun createFromParcel(parcel: Parcel): Kundli {
            return Kundli(parcel)
        }

        override fun newArray(size: Int): Array<Kundli?> {
            return arrayOfNulls(size)
        }
    }
}
