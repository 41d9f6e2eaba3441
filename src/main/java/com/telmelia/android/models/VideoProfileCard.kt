/*
 * Holds an upload flag read from the JSON key "flag" and a list of self-video tags, filled by Gson
 * and passed as a Parcelable. The flag is written as one byte before the tag list, and the Parcel
 * constructor reads them back in that order.
 */
package com.telmelia.android.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class VideoProfileCard : Serializable, Parcelable {

    @SerializedName("flag")
    var uploadVideoFlag = false

    @SerializedName("selfVideoTags")
    var selfVideoTags: ArrayList<String>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeByte((if (uploadVideoFlag) 1 else 0).toByte())
        dest.writeStringList(selfVideoTags)
    }

    /**
     * Empty constructor so instances can be made without a Parcel.
     */
    constructor()
    override fun toString(): String {
        return "TemplateProfile" +
        "{" +
                "uploadVideoFlag='" + uploadVideoFlag + '\'' +
                ", selfVideoTags='" + selfVideoTags + '\'' +
                "}"
    }

    protected constructor(parcel: Parcel) {
        // Any non-zero byte reads as true, matching the 1 or 0 written above.
        uploadVideoFlag = parcel.readByte().toInt() != 0
        selfVideoTags = parcel.createStringArrayList()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoProfileCard?> =
            object : Parcelable.Creator<VideoProfileCard?> {
                override fun createFromParcel(parcel: Parcel): VideoProfileCard {
                    return VideoProfileCard(parcel)
                }

                // Gives an array of nulls of the asked size for the framework to fill.
                override fun newArray(size: Int): Array<VideoProfileCard?> {
                    return arrayOfNulls(size)
                }
            }
        private const val serialVersionUID = 1906076600447917245L
    }
}
