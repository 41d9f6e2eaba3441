/*
 * Pairs a URL string with an InfoModelVtt object and moves both through a Parcel, url first and
 * then info; the Parcel constructor must read in that same order.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VttItemDetail() : Parcelable, Serializable {
    @SerializedName("url")
    var url: String? = ""
    /**
     * Has no SerializedName, so Gson matches the key "info" by name.
     */
    var info: InfoModelVtt? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        // writeParcelable stores the object's class name with its data, or a null marker, so
        // readParcelable can rebuild it or return null.
        dest.writeParcelable(info, flags)
    }

    protected constructor(parcel: Parcel) : this() {
        url = parcel.readString()
        // InfoModelVtt's class loader lets readParcelable resolve that class.
        info = parcel.readParcelable(InfoModelVtt::class.java.classLoader)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VttItemDetail?> =
            object : Parcelable.Creator<VttItemDetail?> {
                override fun createFromParcel(source: Parcel): VttItemDetail {
                    return VttItemDetail(source)
                }

                override fun newArray(size: Int): Array<VttItemDetail?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
