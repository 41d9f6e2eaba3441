/*
 * Holds a title and value with a saved flag, parsed from JSON and passed through a Parcel.
 * writeToParcel stores the flag first as one byte, then title and value, and the Parcel
 * constructor reads them back in that order.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ProfileStatusItems : Parcelable {
    /**
     * Serialized under isSaved; the doubled prefix in the property name does not affect the JSON
     * key.
     */
    @SerializedName("isSaved")
    var isIsSaved = false

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("value")
    var value: String? = ""

    constructor()

    protected constructor(parcel: Parcel) {
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        isIsSaved = parcel.readByte().toInt() != 0
        title = parcel.readString()
        value = parcel.readString()
    }

    override fun toString(): String {
        return "ProfileStatusItems{" +
                "isSaved = '" + isIsSaved + '\''.toString() +
                ",title = '" + title + '\''.toString() +
                ",value = '" + value + '\''.toString() +
                "}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (isIsSaved) 1 else 0).toByte())
        dest.writeString(title)
        dest.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileStatusItems> = object : Parcelable.Creator<ProfileStatusItems> {
            override fun createFromParcel(source: Parcel): ProfileStatusItems {
                return ProfileStatusItems(source)
            }

            override fun newArray(size: Int): Array<ProfileStatusItems?> {
                return arrayOfNulls(size)
            }
        }
    }
}
