/*
 * Holds an error code and message, filled from JSON by Gson through the aliased SerializedName
 * annotation, and passed between Android components as a Parcelable or through Java serialization.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

class ResponseError : Parcelable, Serializable {
    @c(value = "errorCode")
    var errorCode : Int = 0
    @c(value = "errorMsg")
    var errorMsg : String? = ""

    constructor(){
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The code goes first and the message second; the Parcel constructor reads them back in this
     * same order, so changing one side alone would misalign the fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(errorCode)
        dest.writeString(errorMsg)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<ResponseError> = object :Parcelable.Creator<ResponseError>{
            override fun createFromParcel(source: Parcel): ResponseError {
                return ResponseError(source)
            }

            override fun newArray(size: Int): Array<ResponseError?> {
                return arrayOfNulls(size)
            }

        }
    }

    protected constructor( parcel : Parcel){
        errorCode = parcel.readInt()
        errorMsg = parcel.readString()
    }


}
