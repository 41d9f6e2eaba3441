/*
 * Wraps a get-tags response: a VPItems data payload and a GenericHeaderModel header, taken from
 * the JSON keys data and header. It extends BaseModel to be parcelable. It writes data then header
 * with writeParcelable, and the Parcel constructor reads them back in that same order.
 */
package com.telmelia.android.videoprofile.tagselection.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName as c
import com.telmelia.android.models.newmodel.GenericHeaderModel

data class VPGetTagResponseModel(
    @c("data")
    val data: VPItems?,
    @c("header")
    val header: GenericHeaderModel?
) : BaseModel() {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(VPItems::class.java.classLoader),
        parcel.readParcelable(Header::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
        parcel.writeParcelable(header, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Lets Android rebuild instances from a Parcel through the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<VPGetTagResponseModel> {
        override fun createFromParcel(parcel: Parcel): VPGetTagResponseModel {
            return VPGetTagResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<VPGetTagResponseModel?> {
            return arrayOfNulls(size)
        }
    }

}
