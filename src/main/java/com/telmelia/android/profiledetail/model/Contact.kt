/*
 * Models a contact block with heading, title, message, icon names, a Buttons array and an icon
 * click action, populated by Gson and carried between Android components as a Parcelable. The
 * parcel constructor and writeToParcel handle the six fields in one shared order, with the nested
 * Buttons travelling as a typed array and IconsClickAction as a Parcelable. isNonNull, from the
 * NonNullable interface, treats the contact as present when the heading or the title has text.
 */
package com.telmelia.android.profiledetail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.utils.NonNullable
import java.io.Serializable

class Contact() : NonNullable, Parcelable, Serializable {

    @SerializedName("heading")
    var heading: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("icons")
    var icons: Array<String>? = null

    @SerializedName("buttons")
    var buttons: Array<Buttons>? = null

    @SerializedName("iconsClickAction")
    var iconsClickAction: IconsClickAction? = null

    constructor(parcel: Parcel) : this() {
        heading = parcel.readString()
        title = parcel.readString()
        msg = parcel.readString()
        icons = parcel.createStringArray()
        // Passing the Buttons companion, which is its Parcelable.Creator, lets the parcel rebuild
        // each element; a null array written by writeTypedArray reads back as null.
        buttons = parcel.createTypedArray(Buttons)
        // The class loader of IconsClickAction is supplied so the parcel can find that class's
        // creator while reading.
        iconsClickAction = parcel.readParcelable(IconsClickAction::class.java.classLoader)
    }

    /**
     * Only heading and title count here; a contact that has only msg, icons or buttons reports
     * false.
     */
    override fun isNonNull(): Boolean {
        return CommonUtils.hasText(heading) || CommonUtils.hasText(title)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(heading)
        parcel.writeString(title)
        parcel.writeString(msg)
        parcel.writeStringArray(icons)
        parcel.writeTypedArray(buttons, flags)
        parcel.writeParcelable(iconsClickAction, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact {
            return Contact(parcel)
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }
}
