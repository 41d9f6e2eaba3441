/*
 * Holds an action, label and url triple parsed by Gson and passed between Android components as a
 * Parcelable. The Parcel constructor reads the three strings in the same order writeToParcel
 * writes them, and CREATOR lets the framework rebuild instances from a Parcel.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ProfileDetails : Parcelable {
    @SerializedName("action")
    var action: String? = ""

    @SerializedName("label")
    var label: String? = ""

    @SerializedName("url")
    var url: String? = ""

    constructor()

    /**
     * Reading in a different order than writeToParcel would silently swap values, since all three
     * are plain strings with no tags.
     */
    protected constructor(parcel: Parcel) {
        action = parcel.readString()
        label = parcel.readString()
        url = parcel.readString()
    }

    override fun toString(): String {
        return "ProfileDetails{" +
                "action = '" + action + '\''.toString() +
                ",label = '" + label + '\''.toString() +
                ",url = '" + url + '\''.toString() +
                "}"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(label)
        dest.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileDetails> = object : Parcelable.Creator<ProfileDetails> {
            override fun createFromParcel(source: Parcel): ProfileDetails {
                return ProfileDetails(source)
            }

            override fun newArray(size: Int): Array<ProfileDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
