/*
 * Response status header that Gson reads from JSON and that can travel through an Android Parcel.
 * errorObject is neither written nor read by the parcel code, so an unparcelled copy always has it
 * null.
 */
package com.telmelia.android.models.newmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Class to model generic header
 */
class GenericHeaderModel : Parcelable {

    @SerializedName("status")
    var statusCode: Int = 0

    @SerializedName("errorObj")
    var errorObject: Any? = null

    @SerializedName("errorMsg")
    var errorMessage: String? = ""

    @SerializedName("responseStatusCode")
    var responseStatusCode: Int = 0

    @SerializedName("responseStatusMsg")
    var responseErrorMessage: String? = ""

    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, string, int, string.
     * Changing one side alone misaligns every later field.
     */
    protected constructor(parcel: Parcel) {
        statusCode = parcel.readInt()
        errorMessage = parcel.readString()
        responseStatusCode = parcel.readInt()
        responseErrorMessage = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(statusCode)
        dest.writeString(errorMessage)
        dest.writeInt(responseStatusCode)
        dest.writeString(responseErrorMessage)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<GenericHeaderModel> = object : Parcelable.Creator<GenericHeaderModel> {
            override fun createFromParcel(source: Parcel): GenericHeaderModel {
                return GenericHeaderModel(source)
            }

            override fun newArray(size: Int): Array<GenericHeaderModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
