/*
 * Parcelable holder for one nullable message string, which Gson reads from the JSON key "message".
 */
package com.telmelia.android.videoprofile.upload

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UploadData(@SerializedName("message") val message: String?):Parcelable {
    /**
     * Reads the single string back in the order writeToParcel wrote it; a null message stays null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadData> {
        override fun createFromParcel(parcel: Parcel): UploadData {
            return UploadData(parcel)
        }

        override fun newArray(size: Int): Array<UploadData?> {
            return arrayOfNulls(size)
        }
    }


}
