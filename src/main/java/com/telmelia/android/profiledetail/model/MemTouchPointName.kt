/*
 * Holds a titled message, with a numeric code and optional buttons, mapped by Gson and able to
 * cross process boundaries as a Parcelable. The parcel constructor must read fields in exactly the
 * order writeToParcel writes them: title, msg, code, buttons.
 */
package com.telmelia.android.profiledetail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MemTouchPointName() : Parcelable, Serializable {

    @SerializedName("title")
    var title: String? = null

    @SerializedName("msg")
    var msg: String? = null

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("buttons")
    var buttons: Array<Buttons>? = null

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        msg = parcel.readString()
        code = parcel.readInt()
        // Uses the Buttons companion as the creator for each element, so a null array written by
        // writeTypedArray comes back as null.
        buttons = parcel.createTypedArray(Buttons)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(msg)
        parcel.writeInt(code)
        parcel.writeTypedArray(buttons, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion has to be named CREATOR so that the Android framework can find it when
     * unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<MemTouchPointName> {
        override fun createFromParcel(parcel: Parcel): MemTouchPointName {
            return MemTouchPointName(parcel)
        }

        override fun newArray(size: Int): Array<MemTouchPointName?> {
            return arrayOfNulls(size)
        }
    }

}
