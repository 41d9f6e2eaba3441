/*
 * Holds one text string and carries it through both Android Parcel and Java serialization.
 * writeToParcel and the Parcel constructor must stay in step: both handle only text, so any new
 * field needs a matching write and read in the same order.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InfoModelVtt : Parcelable, Serializable {
    @SerializedName("text")
    var text: String? = ""

    constructor()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.text)
    }

    protected constructor(parcel: Parcel) {
        this.text = parcel.readString()
    }

    companion object {
        /**
         * Lets the platform rebuild instances from a Parcel through the protected constructor and
         * allocate typed arrays.
         */
        @JvmField val CREATOR: Parcelable.Creator<InfoModelVtt> = object : Parcelable.Creator<InfoModelVtt> {
            override fun createFromParcel(source: Parcel): InfoModelVtt = InfoModelVtt(source)
            override fun newArray(size: Int): Array<InfoModelVtt?> = arrayOfNulls(size)
        }
    }
}
