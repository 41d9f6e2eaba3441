/*
 * Holds a status code and message that Gson reads from JSON or that a Parcel rebuilds.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class TemplateErrorBody() : Parcelable {
    @SerializedName("responseStatusCode")
    var responseStatusCode: String? = ""
    @SerializedName("responseMessage")
    var responseMessage: String? = ""

    /**
     * Reads the two strings in the order writeToParcel writes them; swapping either side swaps the
     * values.
     */
    constructor(parcel: Parcel) : this() {
        responseStatusCode = parcel.readString()
        responseMessage = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(responseStatusCode)
        parcel.writeString(responseMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion named CREATOR becomes the static CREATOR field that Android looks up when
     * unparcelling; newArray returns all nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<TemplateErrorBody> {
        override fun createFromParcel(parcel: Parcel): TemplateErrorBody {
            return TemplateErrorBody(parcel)
        }

        override fun newArray(size: Int): Array<TemplateErrorBody?> {
            return arrayOfNulls(size)
        }
    }

}
