/*
 * Carries an upload response's data and header parsed from JSON through the Gson field names, and
 * lets it pass between Android components as a Parcelable.
 */
package com.telmelia.android.videoprofile.upload

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.telmelia.android.videoprofile.tagselection.models.Header

class UploadResponseModel(@SerializedName("data") private val data: UploadData?,
                          @SerializedName("header") private val header: Header?) : Parcelable {

    /**
     * Reads the fields back in the order that writeToParcel writes them, data first and then
     * header, so the two must stay in step.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(UploadData::class.java.classLoader),
            parcel.readParcelable(Header::class.java.classLoader)) {
    }

    /**
     * Only the header is exposed, so callers cannot read data from outside the class.
     */
    fun getHeader(): Header? = header

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(data, flags)
        parcel.writeParcelable(header, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two models are equal when both fields are equal, with null matching null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadResponseModel) return false

        if (data != other.data) return false
        if (header != other.header) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so a model with both fields null hashes to 0.
        var result = data?.hashCode() ?: 0
        result = 31 * result + (header?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UploadResponseModel(data=$data, header=$header)"
    }

    /**
     * Android finds this creator by the name CREATOR when it rebuilds the model from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<UploadResponseModel> {
        override fun createFromParcel(parcel: Parcel): UploadResponseModel {
            return UploadResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<UploadResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
