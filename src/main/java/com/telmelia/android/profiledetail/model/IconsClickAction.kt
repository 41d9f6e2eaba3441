/*
 * A heading, message and button array sent as JSON through Gson, which can also be passed as a
 * Parcelable. The constructor that takes a Parcel reads the fields back in the same order that
 * writeToParcel writes them.
 */
package com.telmelia.android.profiledetail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IconsClickAction() : Parcelable, Serializable {
    @SerializedName("heading")
    var heading: String? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("buttons")
    var buttons: Array<Buttons>? = null

    /**
     * Reads must follow the write order of heading, msg, then buttons. Any change on one side
     * needs the same change on the other, or the fields will be read into the wrong slots.
     */
    constructor(parcel: Parcel) : this() {
        heading = parcel.readString()
        msg = parcel.readString()
        buttons = parcel.createTypedArray(Buttons)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(heading)
        parcel.writeString(msg)
        parcel.writeTypedArray(buttons, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, as Parcelable needs, and builds each instance through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<IconsClickAction> {
        override fun createFromParcel(parcel: Parcel): IconsClickAction {
            return IconsClickAction(parcel)
        }

        override fun newArray(size: Int): Array<IconsClickAction?> {
            return arrayOfNulls(size)
        }
    }
}
