/*
 * Groups the name, kundli and contact messages for a profile, filled from JSON by Gson. Each part
 * is parcelled as a nested Parcelable, so the order of the three reads must match the order of the
 * three writes.
 */
package com.telmelia.android.profiledetail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Messages() : Parcelable, Serializable {

    @SerializedName("name")
    var name: MemTouchPointName? = null

    @SerializedName("kundli")
    var kundli: Kundli? = null

    @SerializedName("contact")
    var contact: Contact? = null

    constructor(parcel: Parcel) : this() {
        // Each read supplies the concrete class's loader so that the nested type can be found. A
        // field written as null is read back as null.
        name = parcel.readParcelable(MemTouchPointName::class.java.classLoader)
        kundli = parcel.readParcelable(Kundli::class.java.classLoader)
        contact = parcel.readParcelable(Contact::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(name, flags)
        parcel.writeParcelable(kundli, flags)
        parcel.writeParcelable(contact, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Messages> {
        override fun createFromParcel(parcel: Parcel): Messages {
            return Messages(parcel)
        }

        override fun newArray(size: Int): Array<Messages?> {
            return arrayOfNulls(size)
        }
    }

}
