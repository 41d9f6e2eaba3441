/*
 * Wraps the "items" array of a Gson-parsed response as a nullable list of TagResponse, and makes
 * it Parcelable by writing and reading that list through TagResponse's own creator.
 */
package com.telmelia.android.videoprofile.tagselection.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VPItems(@SerializedName("items") val vpItems: ArrayList<TagResponse>?) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(TagResponse)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(vpItems)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VPItems> {
        override fun createFromParcel(parcel: Parcel): VPItems {
            return VPItems(parcel)
        }

        override fun newArray(size: Int): Array<VPItems?> {
            return arrayOfNulls(size)
        }
    }
}
